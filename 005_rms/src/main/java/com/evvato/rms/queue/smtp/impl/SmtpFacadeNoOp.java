package com.evvato.rms.queue.smtp.impl;

import com.evvato.rms.dto.messaging.EmailMessage;
import com.evvato.rms.queue.smtp.SmtpFacade;
import com.evvato.rms.service.misc.SmtpSettings;

import java.io.UnsupportedEncodingException;

import javax.mail.MessagingException;

/**
 * A No-Op implementation of the interface to the SMTP queue.
 */
public class SmtpFacadeNoOp implements SmtpFacade {

    /**
     * Constructs a new <code>SmtpFacadeNoOp</code> object.
     */
    public SmtpFacadeNoOp() {
        // Do nothing here.
    }
    /**
     * 
     * @see com.evvato.rms.queue.smtp.SmtpFacade#sendTestEmail
     */

    @Override
    public void sendTestEmail(SmtpSettings smtpSettings, String to, String subject,
                    String messageBody) throws MessagingException, UnsupportedEncodingException {
        // Do nothing here.
    }

    /**
     * @see com.evvato.rms.queue.smtp.SmtpFacade#sendEmail(com.evvato.rms.dto.messaging.EmailMessage)
     */
    @Override
    public boolean sendEmail(EmailMessage email) {
        // Do nothing here.
        return true;
    }

    /**
     * Reports SMTP as enabled, matching sendEmail returning true, so callers take the send path
     * and every message is silently dropped.
     */
    @Override
    public boolean isSmtpEnabled() {
        // Do nothing here.
        return true;
    }
}
