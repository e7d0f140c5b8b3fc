/*
 * Data access for NotificationMessageQueue entities keyed by Long. Every query and persistence
 * method comes from GenericHibernateDao; this class only fixes the entity and id types and logs
 * its construction.
 */
package com.evvato.rms.dao.notification.hibernate;

import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.dao.notification.NotificationMessageQueueDao;
import com.evvato.rms.model.notification.NotificationMessageQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NotificationMessageQueueDaoImpl extends 
	GenericHibernateDao<NotificationMessageQueue,Long> implements 
		NotificationMessageQueueDao {
	
	private Logger log = LoggerFactory.getLogger(getClass());
			
	public NotificationMessageQueueDaoImpl() {
		log.debug("NotificationMessageQueueDaoImpl constructed");
	}
	
}
