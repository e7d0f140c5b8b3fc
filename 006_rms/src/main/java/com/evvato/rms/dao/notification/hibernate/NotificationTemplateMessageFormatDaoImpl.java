/*
 * Lists the NotificationTemplateMessageFormat rows that belong to one NotificationTemplate, sorted
 * ascending by message format, using a Criteria on the current Hibernate session. All other
 * persistence is inherited from GenericHibernateDao.
 */
package com.evvato.rms.dao.notification.hibernate;

import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.dao.notification.NotificationTemplateMessageFormatDao;
import com.evvato.rms.model.notification.NotificationTemplate;
import com.evvato.rms.model.notification.NotificationTemplateMessageFormat;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NotificationTemplateMessageFormatDaoImpl extends
	GenericHibernateDao<NotificationTemplateMessageFormat,Long> 
		implements NotificationTemplateMessageFormatDao {
	
	private Logger log = LoggerFactory.getLogger(getClass());
	
	public NotificationTemplateMessageFormatDaoImpl() {
		log.debug("NotificationTemplateMessageFormatDaoImpl constructed");
	}
	
	public List<NotificationTemplateMessageFormat> findByNotificationTemplate(
			NotificationTemplate notificationTemplate) {
		
		// The template is dereferenced for logging, so a null argument throws NullPointerException
		// before the query runs. The restriction below matches the association by the template
		// entity's identifier.
		log.debug("findByNotificationTemplate({})", notificationTemplate.getName());
		
		Criteria crit = factory.getCurrentSession().createCriteria(getPersistentClass());
		crit.add(Restrictions.eq("notificationTemplate", notificationTemplate));
		crit.addOrder(Order.asc("notificationMessageFormat"));
		
		return (List<NotificationTemplateMessageFormat>)crit.list();
	}
}
