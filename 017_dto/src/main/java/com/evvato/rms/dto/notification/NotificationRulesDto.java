/*
 * Holds a list of NotificationRuleDto objects; the getter returns the list last passed to the
 * setter, or null before any set.
 */
package com.evvato.rms.dto.notification;

import java.util.List;

public class NotificationRulesDto {

	private List<NotificationRuleDto> notificationRules;
	
	public List<NotificationRuleDto> getNotificationRules() {
		return notificationRules;
	}
	
	public void setNotificationRules(List<NotificationRuleDto> notificationRules) {
		this.notificationRules = notificationRules;
	}
}
