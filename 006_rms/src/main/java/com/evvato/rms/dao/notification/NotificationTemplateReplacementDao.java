package com.evvato.rms.dao.notification;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.enumeration.notification.EventType;
import com.evvato.rms.model.notification.NotificationTemplateReplacement;

import java.util.List;

/**
 * Contract for a NotificationTemplateReplacement-related persistence subsystem
 * @see com.evvato.rms.model.notification.NotificationTemplateReplacement NotificationTemplateReplacement
 *  */
public interface NotificationTemplateReplacementDao extends GenericDao<NotificationTemplateReplacement, Long> {
	
    /**
     * 
     * @param key
     *      The key of the NotificationTemplateReplacement which should be returned.
     * @return
     *      The NotificationTemplateReplacement, {@code null} if it could not be found.
     */
	public NotificationTemplateReplacement findByKey(String key);
	
	/**
	 * @param eventType
	 * 		The event type which will be triggered.
	 * @return
	 * 		The placeholders that can be substituted for the provided event.
	 */
	public List<NotificationTemplateReplacement> findByEventType(EventType eventType);
}
