package com.evvato.rms.queue.smtp;

import com.evvato.rms.dto.messaging.EmailMessage;

import java.io.UnsupportedEncodingException;

import javax.mail.MessagingException;

import org.springframework.transaction.annotation.Transactional;

/**
 * The interface for consuming SMTP messages posted to the SMTP message queue.
 */
public interface SmtpMessageMdp {

    /**
     * Called to process a posted message to the SMTP message queue.
     * 
     * @param emailMessage
     *            the email message to be sent
     * @throws UnsupportedEncodingException
     *             on encoding format errors
     * @throws MessagingException 
     *             on general mail send errors
     */
    @Transactional
    public void processEmailMessage(EmailMessage emailMessage) throws UnsupportedEncodingException, MessagingException;
}
