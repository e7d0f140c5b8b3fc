/*
 * Looks up NotificationTemplateReplacement entities by key, by an event type held in their
 * eventTypes collection, or all of them. The event-type query needs the injected TypeHelper to
 * build a custom Hibernate type for the enum parameter. setTypeHelper must therefore be called
 * before findByEventType, or that method throws NullPointerException.
 */
package com.evvato.rms.dao.notification.hibernate;

import com.evvato.rms.dao.hibernate.GenericEnumUserType;
import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.dao.notification.NotificationTemplateReplacementDao;
import com.evvato.rms.enumeration.notification.EventType;
import com.evvato.rms.model.notification.NotificationTemplateReplacement;

import java.util.List;
import java.util.Properties;

import org.hibernate.Query;
import org.hibernate.TypeHelper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.transaction.annotation.Transactional;

public class NotificationTemplateReplacementDaoImpl extends
	GenericHibernateDao<NotificationTemplateReplacement,Long> 
		implements NotificationTemplateReplacementDao {
	
	private Logger log = LoggerFactory.getLogger(getClass());
	
	private TypeHelper typeHelper;
	
	public NotificationTemplateReplacementDaoImpl() {
		log.trace("NotificationTemplateReplacementDaoImpl() constructed");
	}
	
	public NotificationTemplateReplacement findByKey(String key) {
		
		log.debug("findByKey(\"{}\")", key);
		
		Query q = factory.getCurrentSession().createQuery(
				"from NotificationTemplateReplacement n where n.key=:key");
		q.setString("key", key);
		// With at most one row, duplicate keys give an arbitrary match, and no match gives null.
		return (NotificationTemplateReplacement) q.setMaxResults(1).uniqueResult();		
	}
	
	public List<NotificationTemplateReplacement> findByEventType(EventType eventType) {
		
		log.debug("findByEventType");
		
		// Bind the event type through the custom enum user type, by ordinal
		Properties params = new Properties();
		params.put("enumClassName", "com.evvato.rms.enumeration.notification.EventType");
		params.put("identifierMethod","ordinal");			
		
		// Matches a replacement when the given event type is one of the elements of its eventTypes
		// collection, so one replacement can serve several event types.
		Query q = factory.getCurrentSession().createQuery("from " + 
				"NotificationTemplateReplacement ntr where " +				
				":ntt in elements(ntr.eventTypes)");				
		q.setParameter("ntt", eventType, typeHelper.custom(GenericEnumUserType.class, params));
		
		return q.list();
	}
	
	/**
	 * When the call goes through a Spring proxy, this lookup runs in a read-only transaction.
	 */
	@Transactional(readOnly=true)
	public List<NotificationTemplateReplacement> findAll() {

		log.debug("findAll()");
		 
		return findByCriteria(null);
	}
	
	public TypeHelper getTypeHelper() {
		return typeHelper;
	}
	
	public void setTypeHelper(TypeHelper typeHelper) {
		this.typeHelper = typeHelper;
	}
}
