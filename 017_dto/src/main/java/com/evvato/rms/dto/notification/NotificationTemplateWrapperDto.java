/*
 * Pairs one NotificationTemplateDto with its list of NotificationTemplateMessageFormatDto entries,
 * so a template and its formats travel together as a single Serializable object.
 */
package com.evvato.rms.dto.notification;

import java.io.Serializable;
import java.util.List;

public class NotificationTemplateWrapperDto implements Serializable {

	private static final long serialVersionUID = 8941533979975557290L;
	
	private NotificationTemplateDto notificationTemplate;
	/**
	 * Holds the message formats as given; this stays null until setMessageFormats is called.
	 */
	private List<NotificationTemplateMessageFormatDto> messageFormats;
	
	public NotificationTemplateDto getNotificationTemplate() {
		return notificationTemplate;
	}
	public void setNotificationTemplate(NotificationTemplateDto notificationTemplate) {
		this.notificationTemplate = notificationTemplate;
	}
	public List<NotificationTemplateMessageFormatDto> getMessageFormats() {
		return messageFormats;
	}
	public void setMessageFormats(List<NotificationTemplateMessageFormatDto> messageFormats) {
		this.messageFormats = messageFormats;
	}
}
