package com.evvato.rms.queue.smtp.impl;

import com.evvato.rms.dto.messaging.EmailMessage;
import com.evvato.rms.queue.smtp.SmtpConfiguration;
import com.evvato.rms.queue.smtp.SmtpFacade;
import com.evvato.rms.service.misc.SmtpSettings;

import java.io.UnsupportedEncodingException;

import javax.mail.MessagingException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jms.core.JmsTemplate;

/**
 * The implementation of the SmtpFacade.  Email messages are posted to the SMTP queue through
 * the configured JmsTemplate when SMTP is enabled.
 */
public class SmtpFacadeImpl implements SmtpFacade {
	private Logger log = LoggerFactory.getLogger(this.getClass());

	/**
	 * Both dependencies are injected through setters and must be set before any send or enabled
	 * check; no null checks are made.
	 */
	private SmtpConfiguration smtpConfiguration;
	private JmsTemplate jmsTemplate;

    /**
     * Constructs a new <code>SmtpFacadeImpl</code> object.
     */
    public SmtpFacadeImpl() {
    	if (log.isTraceEnabled()) {
    		log.trace("SmtpFacadeImpl constructed");
    	}
    }

    /**
     * @see com.evvato.rms.queue.smtp.SmtpFacade#sendTestEmail(com.evvato.rms.service.misc.SmtpSettings,
     *      java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    public void sendTestEmail(SmtpSettings smtpSettings, String to, String subject, String messageBody) throws MessagingException, UnsupportedEncodingException {
    	// Delegates directly instead of queueing, so the test email's exceptions reach the caller.
    	smtpConfiguration.sendTestEmail(smtpSettings, to, subject, messageBody);
    }

    /**
     * @see com.evvato.rms.queue.smtp.SmtpFacade#sendEmail(com.evvato.rms.dto.messaging.EmailMessage)
     */
    @Override
    public boolean sendEmail(EmailMessage email) {
    	log.debug("sendEmail() entered");
    	
    	boolean result = false;
    	// The enabled flag is read at every call, so toggling SMTP affects the next message
    	// without rebuilding this facade.
    	if(smtpConfiguration.isSmtpEnabled()) {
    		log.debug("Enqueueing and sending email message to {}", email.getTo());
    		// True means handed to the JMS template, not delivered; delivery errors surface later
    		// in the queue consumer.
    		jmsTemplate.convertAndSend(email);
    		result = true;
    	} else {
    		log.debug("SMTP is disabled.  Not enqueueing email message to {}", email.getTo());
    		result = false;
    	}

    	log.debug("sendEmail() exiting");
    	return result;
    }
    
    @Override
    public boolean isSmtpEnabled() {
    	return smtpConfiguration.isSmtpEnabled();
    }

	/**
	 * Returns the smtpConfiguration dependency.
	 *
	 * @return the smtpConfiguration.
	 */
	public SmtpConfiguration getSmtpConfiguration() {
		return smtpConfiguration;
	}
	/**
	 * Sets the smtpConfiguration to the specified value.
	 *
	 * @param smtpConfiguration the new smtpConfiguration.
	 */
	public void setSmtpConfiguration(SmtpConfiguration smtpConfiguration) {
		this.smtpConfiguration = smtpConfiguration;
	}
	/**
	 * Returns the jmsTemplate dependency.
	 *
	 * @return the jmsTemplate.
	 */
	public JmsTemplate getJmsTemplate() {
		return jmsTemplate;
	}
	/**
	 * Sets the jmsTemplate to the specified value.
	 *
	 * @param jmsTemplate the new jmsTemplate.
	 */
	public void setJmsTemplate(JmsTemplate jmsTemplate) {
		this.jmsTemplate = jmsTemplate;
	}
}
