package com.evvato.rms.dao.notification;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.model.notification.NotificationTemplate;
import com.evvato.rms.model.notification.NotificationTemplateMessageFormat;

import java.util.List;

/**
 * Contract for a NotificationTemplateMessageFormat-related persistence subsystem
 * @see com.evvato.rms.model.notification.NotificationTemplateMessageFormat NotificationTemplateMessageFormat
 *  */
public interface NotificationTemplateMessageFormatDao extends GenericDao<NotificationTemplateMessageFormat, Long> {

    /**
     * @param template
     *      The template for which message formats should be returned.
     * @return
     *      The message formats of the template.
     */
    List<NotificationTemplateMessageFormat> findByNotificationTemplate(NotificationTemplate template);
}
