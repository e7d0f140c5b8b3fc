package com.evvato.rms.queue.smtp.impl;

import com.evvato.rms.queue.smtp.SmtpConfiguration;
import com.evvato.rms.service.misc.SmtpSettings;

import java.io.UnsupportedEncodingException;

import javax.mail.MessagingException;

/**
 * A No-Op implementation of the SMTP Configuration.
 */
public class SmtpMessageMdpNoOp implements SmtpConfiguration {

    /**
     * Constructs a new <code>SmtpMessageMdpNoOp</code> object.
     */
    public SmtpMessageMdpNoOp() {
        // Do nothing here.
    }

    /**
     * @see com.evvato.rms.queue.smtp.SmtpConfiguration#initializeSmtp(com.evvato.rms.service.misc.SmtpSettings)
     */
    @Override
    public boolean initializeSmtp(SmtpSettings smtpSettings) {
        // Reports success without storing the settings. isSmtpEnabled and testSmtpConnectivity
        // also always return true, so callers see a working gateway that sends nothing.
        return true;
    }

    /**
     * @see com.evvato.rms.queue.smtp.SmtpConfiguration#isSmtpEnabled()
     */
    @Override
    public boolean isSmtpEnabled() {
        return true;
    }

    /**
     * @see com.evvato.rms.queue.smtp.SmtpConfiguration#sendTestEmail(com.evvato.rms.service.misc.SmtpSettings,
     *      java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    public void sendTestEmail(SmtpSettings smtpSettings, String to, String subject, String messageBody) throws MessagingException, UnsupportedEncodingException
                    {
                    }

    /**
     * @see com.evvato.rms.queue.smtp.SmtpConfiguration#testSmtpConnectivity()
     */
    @Override
    public boolean testSmtpConnectivity() {
        // Do nothing here.
        return true;
    }

    /**
     * Listener control has no effect in this implementation.
     */
    @Override
    public void startSmtpListener() {
        // Do nothing here.
    }

    @Override
    public void stopSmtpListener() {
        // Do nothing here.
    }
}
