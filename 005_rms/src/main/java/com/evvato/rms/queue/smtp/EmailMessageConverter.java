/*
 * Converts email DTOs to and from JMS map messages for the SMTP queue. toMessage writes each field
 * of a plain EmailMessage or an EmailMessageAttachment under a named key, and fromMessage reads
 * those keys back. fromMessage picks the DTO type by whether a fileContent entry is present, so
 * the key names must match on both sides.
 */
package com.evvato.rms.queue.smtp;

import com.evvato.rms.dto.messaging.EmailMessage;
import com.evvato.rms.dto.messaging.EmailMessageAttachment;

import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.Session;

import org.apache.activemq.command.ActiveMQMapMessage;
import org.springframework.jms.support.converter.MessageConversionException;
import org.springframework.jms.support.converter.MessageConverter;

public class EmailMessageConverter implements MessageConverter {

	@Override
	public Object fromMessage(Message message) throws JMSException, MessageConversionException {
		// Expects a MapMessage; any other message type fails this cast with a ClassCastException.
		MapMessage mapMessage = (MapMessage) message;
		// Only attachments get a fileContent entry, so its absence marks a plain email with cc,
		// bcc and HTML fields.
		if (!mapMessage.itemExists("fileContent")) {
			EmailMessage email = new EmailMessage();
			email.setSubject(mapMessage.getString("subject"));
			email.setTextMessage(mapMessage.getString("textMessage"));
			email.setHtmlMessage(mapMessage.getString("htmlMessage"));
			email.setTo(mapMessage.getString("to"));
			email.setCc(mapMessage.getString("cc"));
			email.setBcc(mapMessage.getString("bcc"));
			return email;
		} else {
			// The attachment form has no cc, bcc or HTML body, matching the keys toMessage writes
			// for it.
			EmailMessageAttachment emailMessageAttachment = new EmailMessageAttachment();
			emailMessageAttachment.setTo(mapMessage.getString("to"));
			emailMessageAttachment.setSubject(mapMessage.getString("subject"));
			emailMessageAttachment.setTextMessage(mapMessage.getString("textMessage"));
			emailMessageAttachment.setFileName(mapMessage.getString("fileName"));
			emailMessageAttachment.setFileContent(mapMessage.getBytes("fileContent"));
			return emailMessageAttachment;
		}
	}

	@Override
	public Message toMessage(Object object, Session session) throws JMSException, MessageConversionException {
		// The message is built directly and not from the session; an object matching neither
		// branch comes back as an empty map message.
		MapMessage message = new ActiveMQMapMessage();
		// The exact class check keeps an EmailMessageAttachment, which also passes instanceof
		// EmailMessage, out of this branch.
		if (object instanceof EmailMessage && ((EmailMessage) object).getClass() == EmailMessage.class) {
			EmailMessage email = (EmailMessage) object;
			message.setString("to", email.getTo());
			message.setString("cc", email.getCc());
			message.setString("bcc", email.getBcc());
			message.setString("subject", email.getSubject());
			message.setString("textMessage", email.getTextMessage());
			message.setString("htmlMessage", email.getHtmlMessage());
		} else if (object instanceof EmailMessage
				&& ((EmailMessageAttachment) object).getClass() == EmailMessageAttachment.class) {
			EmailMessageAttachment emailMessageAttachment = (EmailMessageAttachment) object;
			message.setString("to", emailMessageAttachment.getTo());
			message.setString("subject", emailMessageAttachment.getSubject());
			message.setString("textMessage", emailMessageAttachment.getTextMessage());
			message.setString("fileName", emailMessageAttachment.getFileName());
			message.setBytes("fileContent", emailMessageAttachment.getFileContent());
		}
		return message;
	}

}
