/*
 * Serializable holder for a list of NotificationTemplateDto objects; the getter returns the same
 * list the setter stored, or null if none was set.
 */
package com.evvato.rms.dto.notification;

import java.io.Serializable;
import java.util.List;

public class NotificationTemplatesDto implements Serializable {

	private static final long serialVersionUID = -6840930718217251349L;
	
	private List<NotificationTemplateDto> notificationTemplateList;
	
	public List<NotificationTemplateDto> getNotificationTemplateList() {
		return notificationTemplateList;
	}

	public void setNotificationTemplateList(List<NotificationTemplateDto> notificationTemplateList) {
		this.notificationTemplateList = notificationTemplateList;
	}
}
