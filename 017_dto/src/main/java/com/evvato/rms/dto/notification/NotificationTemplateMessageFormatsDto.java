/*
 * Wraps a list of NotificationTemplateMessageFormatDto objects so the whole collection can be
 * passed or serialized as one value; the list is stored and returned as the same reference and is
 * null until set.
 */
package com.evvato.rms.dto.notification;

import java.io.Serializable;
import java.util.List;

public class NotificationTemplateMessageFormatsDto implements Serializable {

	private static final long serialVersionUID = -6134677764508855180L;
	
	List<NotificationTemplateMessageFormatDto> notificationTemplateMessageFormats;
	
	public List<NotificationTemplateMessageFormatDto> getNotificationTemplateMessageFormats() {
		return notificationTemplateMessageFormats;
	}
	
	public void setNotificationTemplateMessageFormats(List<NotificationTemplateMessageFormatDto> notificationTemplateMessageFormats) {
		this.notificationTemplateMessageFormats = notificationTemplateMessageFormats;
	}
}
