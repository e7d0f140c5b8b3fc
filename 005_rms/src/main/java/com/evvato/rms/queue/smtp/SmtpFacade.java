package com.evvato.rms.queue.smtp;

import com.evvato.rms.dto.messaging.EmailMessage;
import com.evvato.rms.service.misc.SmtpSettings;

import java.io.UnsupportedEncodingException;

import javax.mail.MessagingException;

/**
 * The interface for integrated systems to send email messages.
 */
public interface SmtpFacade {

    /**
     * Sends a test email to the SMTP server with the provided settings.
     * 
     * @param smtpSettings
     *            the SMTP server settings to use to connect and authenticate to the 
     *            SMTP server
     * @param to
     *            the comma-separated list of To: addresses for the email message
     * @param subject
     *            the subject of the email message
     * @param messageBody
     *            the body of the email message
     * @throws MessagingException
     *             if an error occurs while building the email message
     * @throws UnsupportedEncodingException
     *             if an error occurs while building the email message
     */
    public void sendTestEmail(SmtpSettings smtpSettings, String to, String subject, String messageBody) throws MessagingException, UnsupportedEncodingException;

    /**
     * Sends an email message.  If the SMTP subsystem is enabled, the message is queued to the
     * SMTP queue.  Message target(s) are listed in the EmailMessage object.
     * 
     * @param email
     *            the email message to send
     * @return true if SMTP is enabled and the message was successfully queued; false otherwise
     */
    public boolean sendEmail(EmailMessage email);
    
    /**
     * Returns true if SMTP has been enabled in the configuration settings.  This may be used by
     * callers to determine if they should queue an SMTP message or simply log the information
     * about the failure.
     * 
     * @return true if SMTP has been enabled
     */
    boolean isSmtpEnabled();
}
