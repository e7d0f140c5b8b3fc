/*
 * Reads NotificationTemplate entities from the current Hibernate session: by name, by event type,
 * all of them sorted, or the single default template of an event type. The name lookup uses HQL;
 * the other lookups build Criteria on the persistent class and sort by event type, then by name.
 */
package com.evvato.rms.dao.notification.hibernate;

import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.dao.notification.NotificationTemplateDao;
import com.evvato.rms.enumeration.notification.EventType;
import com.evvato.rms.model.notification.NotificationTemplate;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NotificationTemplateDaoImpl extends GenericHibernateDao<NotificationTemplate,Long> 
	implements NotificationTemplateDao {
	
	private Logger log = LoggerFactory.getLogger(getClass());
	
	public NotificationTemplateDaoImpl() {
		log.trace("NotificationTemplateDaoImpl() constructed");
	}
	
	public NotificationTemplate findByTemplateName(String name) {
		
		log.debug("findByTemplateName(\"{}\")", name);
		
		Query q = factory.getCurrentSession().createQuery(
				"from NotificationTemplate n where n.name=:name");
		q.setString("name", name);
		// Limiting the query to one row means duplicate names return an arbitrary template, and no
		// match returns null.
		return (NotificationTemplate) q.setMaxResults(1).uniqueResult();		
	}
	
	public List<NotificationTemplate> findByEventType(EventType eventType) {
		
		// A null eventType throws NullPointerException here, before any query runs.
		log.debug("findByEventType({})", eventType.name());
		
		Criteria crit = factory.getCurrentSession().createCriteria(
				getPersistentClass());
		crit.add(Restrictions.eq("eventType", eventType));
		// Every row already shares the filtered event type, so in effect this list is sorted by
		// name.
		crit.addOrder(Order.asc("eventType"));
		crit.addOrder(Order.asc("name"));
		
		return (List<NotificationTemplate>)crit.list();
	}
	
	public List<NotificationTemplate> findAllOrderedByType() {
		
		log.debug("findAllOrderedByType()");

		Criteria crit = factory.getCurrentSession().createCriteria(getPersistentClass());
		crit.addOrder(Order.asc("eventType"));
		crit.addOrder(Order.asc("name"));
		
		return (List<NotificationTemplate>)crit.list();
	}
	
	public NotificationTemplate findDefaultTemplateByEventType(EventType eventType) {
		
		log.debug("findDefaultTemplateByEventType(\"{}\")", eventType);
		
		Criteria crit = factory.getCurrentSession().createCriteria(getPersistentClass());
		
		crit.add(Restrictions.eq("eventType", eventType));
		crit.add(Restrictions.eq("defaultTemplate", true));
		
		// Returns null when no template of this type is flagged default. If more than one is
		// flagged default, uniqueResult throws NonUniqueResultException.
		return (NotificationTemplate) crit.uniqueResult();
	}
}
