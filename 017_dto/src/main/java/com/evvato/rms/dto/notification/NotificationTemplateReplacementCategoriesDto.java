/*
 * Serializable holder for a list of replacement categories, each a
 * NotificationTemplateReplacementCategoryDto with its own child replacements; the setter stores
 * the given list as is, and the getter returns it, null until first set.
 */
package com.evvato.rms.dto.notification;

import java.io.Serializable;
import java.util.List;

public class NotificationTemplateReplacementCategoriesDto implements Serializable {

	private static final long serialVersionUID = -2221275800943958676L;

	private List<NotificationTemplateReplacementCategoryDto> notificationTemplateReplacementCategories;
	
	public List<NotificationTemplateReplacementCategoryDto> getNotificationTemplateReplacementCategories() {
		return notificationTemplateReplacementCategories;
	}
	
	public void setNotificationTemplateReplacementCategories(List<NotificationTemplateReplacementCategoryDto> notificationTemplateReplacementCategories) {
		this.notificationTemplateReplacementCategories = notificationTemplateReplacementCategories;
	}
}
