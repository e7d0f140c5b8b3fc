package com.evvato.rms.dao.notification;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.model.notification.NotificationProvider;

/**
 * Contract for a NotificationProvider-related persistence subsystem
 * @see com.evvato.rms.model.notification.NotificationProvider NotificationProvider
 *  */
public interface NotificationProviderDao extends GenericDao<NotificationProvider, Long> {
    
	/**
	 * 
	 * @param name
	 * 		The name of the provider to load.
	 * @return
	 * 		The provider by name or {@code null} if not found.
	 */
	public NotificationProvider findByName(String name);

	/**
	 * @return a NotificationProvider for SMTP
	 */
	public NotificationProvider findSmtp();
}
