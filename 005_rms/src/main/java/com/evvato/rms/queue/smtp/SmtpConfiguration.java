package com.evvato.rms.queue.smtp;

import com.evvato.rms.service.misc.SmtpSettings;

import java.io.UnsupportedEncodingException;

import javax.mail.MessagingException;

/**
 * The interface for SMTP configuration operations.
 */
public interface SmtpConfiguration {

    /**
     * Sends a test email to the list of email addresses specified in to using the
     * <code>SmtpSettings</code> provided.
     * 
     * @param smtpSettings
     *            the settings to use when configuring the test delivery
     * @param to
     *            the comma separate list of email addresses to use as the
     *            recipients of the email message
     * @param subject
     *            the subject to use for the email message
     * @param messageBody
     *            the body to use for the email message
     * @throws MessagingException
     *             on unrecoverable email library errors
     * @throws UnsupportedEncodingException
     *             on encoding format errors
     */
    public void sendTestEmail(SmtpSettings smtpSettings, String to, String subject,
            String messageBody) throws MessagingException, UnsupportedEncodingException;

    /**
     * Performs a connectivity test of the SmtpSettings currently in use.
     * 
     * @return true if the SMTP gateway can be contacted; false otherwise
     */
    public boolean testSmtpConnectivity();

    /**
     * Initializes the SMTP gateway with the provided settings.
     * 
     * @param smtpSettings
     *            the settings to use to start the SMTP gateway
     * @return true if the gateway is initialized
     */
    public boolean initializeSmtp(SmtpSettings smtpSettings);

    /**
     * Returns true if SMTP has been enabled in the configuration settings.  This may be used by
     * other modules to determine if they should queue an SMTP message or simply log the
     * information about the failure.
     * 
     * @return true if SMTP has been enabled
     */
    public boolean isSmtpEnabled();

    /**
     * Enables the SMTP listener so the queue is processed.
     */
    public void startSmtpListener();

    /**
     * Disables the SMTP listener so the queue is not processed.  Items queued to the 
     * SMTP queue while the listener is disabled will remain in the queue until the
     * listener is re-enabled.
     */
    public void stopSmtpListener();
}
