/*
 * Holds one queued message with subject, recipient and body, its creation time, and references to
 * an SMS, an SNPP and a general notification provider. The timestamp is copied on the way in and
 * on the way out, so no caller shares the stored Date object. The class has no equals or hashCode
 * of its own, and its toString leaves out the providers and the timestamp.
 */
package com.evvato.rms.model.notification;

import com.evvato.rms.model.BaseEntity;
import com.evvato.rms.model.logging.SmsProvider;
import com.evvato.rms.model.logging.SnppProvider;

import java.io.Serializable;
import java.util.Date;
import java.util.Formatter;

public class NotificationMessageQueue extends BaseEntity implements Serializable {

	private static final long serialVersionUID = 5503525286368939033L;

	private SmsProvider smsProvider;
	private NotificationProvider notificationProvider;
	private SnppProvider snppProvider;
	/**
	 * Defaults to the moment of construction; setCreated(null) clears it, after which getCreated
	 * returns null.
	 */
	private Date created = new Date();
	private String subject;
	private String to;
	private String message;

	public SmsProvider getSmsProvider() {
		return this.smsProvider;
	}

	public void setSmsProvider(SmsProvider smsProvider) {
		this.smsProvider = smsProvider;
	}

	public NotificationProvider getNotificationProvider() {
		return this.notificationProvider;
	}

	public void setNotificationProvider(NotificationProvider notificationProvider) {
		this.notificationProvider = notificationProvider;
	}

	public SnppProvider getSnppProvider() {
		return this.snppProvider;
	}

	public void setSnppProvider(SnppProvider snppProvider) {
		this.snppProvider = snppProvider;
	}

	public Date getCreated() {
		// Returns a clone, so changing the returned Date leaves the stored time untouched.
		return this.created != null ? (Date) created.clone() : null;
	}

	public void setCreated(Date created) {
		this.created = created != null ? (Date) created.clone() : null;
	}

	public String getSubject() {
		return this.subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getTo() {
		return this.to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getMessage() {
		return this.message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		try (Formatter f = new Formatter(new StringBuilder(500))) {
			f.format("NotificationMessageQueue.toString()\n");
			f.format(super.toString());
			f.format("%20s = %s\n", "Subject", getSubject());
			f.format("%20s = %s\n", "To", getTo());
			f.format("%20s = %s\n", "Message", getMessage());
			return f.toString();
		}
	}

}
