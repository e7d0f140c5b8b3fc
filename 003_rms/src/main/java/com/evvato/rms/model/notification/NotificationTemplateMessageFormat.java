/*
 * Holds the subject and body of one template rendered in one message format. Identity is the pair
 * of format and template id, not the text, so a hash set keeps one entry per format per template
 * and editing the subject or message does not change the hash. Both the format and the template
 * must be set before hashing or comparing, otherwise NullPointerException is thrown.
 */
package com.evvato.rms.model.notification;

import com.evvato.rms.enumeration.notification.NotificationMessageFormat;
import com.evvato.rms.model.BaseEntity;

import java.io.Serializable;
import java.util.Formatter;

public class NotificationTemplateMessageFormat extends BaseEntity implements Serializable {

	private static final long serialVersionUID = -609906488396551155L;
	private NotificationMessageFormat notificationMessageFormat;
	private NotificationTemplate notificationTemplate;
	private String subject;
	private String message;

	public NotificationTemplateMessageFormat() {
	}

	/**
	 * The template comes before the format here, the reverse of the field declaration order.
	 */
	public NotificationTemplateMessageFormat(NotificationTemplate notificationTemplate, NotificationMessageFormat notificationMessageFormat, String subject, String message) {
		this.notificationTemplate = notificationTemplate;
		this.notificationMessageFormat = notificationMessageFormat;
		this.subject = subject;
		this.message = message;
	}

	public NotificationMessageFormat getNotificationMessageFormat() {
		return this.notificationMessageFormat;
	}

	public void setNotificationMessageFormat(NotificationMessageFormat notificationMessageFormat) {
		this.notificationMessageFormat = notificationMessageFormat;
	}

	public NotificationTemplate getNotificationTemplate() {
		return this.notificationTemplate;
	}

	public void setNotificationTemplate(NotificationTemplate notificationTemplate) {
		this.notificationTemplate = notificationTemplate;
	}

	public String getSubject() {
		return this.subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getMessage() {
		return this.message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Uses the same fields as equals: message format and template id.
	 */
	@Override
	public int hashCode() {
		// Format ordinal 2 with template id 10 gives 31 * 2 + Long.hashCode(10), which is 62 + 10
		// = 72.
		return 31 * this.notificationMessageFormat.ordinal() + Long.hashCode(this.notificationTemplate.getId());
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (!(obj instanceof NotificationTemplateMessageFormat)) return false;
		NotificationTemplateMessageFormat other = (NotificationTemplateMessageFormat) obj;
		// Comparing ordinals of the same enum type picks out the same constant; templates match by
		// id, so two distinct template objects carrying the same id count as the same template.
		return this.notificationMessageFormat.ordinal() == other.notificationMessageFormat.ordinal() &&
			this.notificationTemplate.getId() == other.notificationTemplate.getId() ;
	}

	@Override
	public String toString() {
		try (Formatter f = new Formatter(new StringBuilder(500))) {
			f.format("NotificationTemplateMessageFormat.toString()\n");
			f.format("%20s = %s\n", "id", getId());
			f.format("%20s = %d\n", "version", getVersion());
			f.format("%20s = %s\n", "Message", getMessage());
			return f.toString();
		}
	}

}
