package com.evvato.rms.dao.notification;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.model.notification.NotificationMessageQueue;

/**
 * Contract for a NotificationMessageQueue-related persistence subsystem
 * @see com.evvato.rms.model.notification.NotificationMessageQueue NotificationMessageQueue
 *  */
public interface NotificationMessageQueueDao extends GenericDao<NotificationMessageQueue, Long> {

}
