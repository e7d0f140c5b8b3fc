package com.evvato.rms.dao.notification;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.enumeration.notification.EventType;
import com.evvato.rms.model.notification.NotificationTemplate;

import java.util.List;

/**
 * Contract for a NotificationTemplate-related persistence subsystem
 * @see com.evvato.rms.model.notification.NotificationTemplate NotificationTemplate
 *  */
public interface NotificationTemplateDao extends GenericDao<NotificationTemplate, Long> {
    
    /**
     * 
     * @param name
     *      The name of the notification template to search for.
     * @return
     *      The notification template found or {@code null} if not found.
     */
	public NotificationTemplate findByTemplateName(String name);

	/**
	 * 
	 * @param eventType
	 * 		The type of the event which will be triggered.
	 * @return
	 * 		A Collection of notification templates that for the provided event type.
	 */
	public List<NotificationTemplate> findByEventType(EventType eventType);
	
	/**
	 * 
	 * @param eventType
	 * 		The event type which will be triggered.
	 * @return
	 * 		The NotificationTemplate marked as default for the event type.
	 */
	public NotificationTemplate findDefaultTemplateByEventType(EventType eventType);

	/**
	 * @return
	 *       A Collection of NotificationTemplates ordered by type.
	 */
	public List<NotificationTemplate> findAllOrderedByType();
}
