/*
 * Looks up NotificationProvider entities in the current Hibernate session, either by name or by
 * the fixed SMTP id. All other persistence comes from GenericHibernateDao.
 */
package com.evvato.rms.dao.notification.hibernate;

import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.dao.notification.NotificationProviderDao;
import com.evvato.rms.model.notification.NotificationProvider;

import org.hibernate.Query;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NotificationProviderDaoImpl extends GenericHibernateDao<NotificationProvider,Long> implements NotificationProviderDao {
	
	private Logger  log = LoggerFactory.getLogger(getClass());
	
	/**
	 * Id of the SMTP provider row that findSmtp loads.
	 */
	public static final long SMTP_ID=1;
	
	public NotificationProviderDaoImpl() {
		log.trace("NotificationProviderDaoImpl constructed");		
	}
	
	public NotificationProvider findByName(String name) {
		
		log.debug("findByName(\"{}\")", name);
		
		Query q = factory.getCurrentSession().createQuery(
				"from NotificationProvider n where n.name=:name");
		q.setString("name", name);
		// Capping the query at one row means duplicate names yield an arbitrary match rather than
		// an error, and no match yields null.
		return (NotificationProvider) q.setMaxResults(1).uniqueResult();		
	}
	
	public NotificationProvider findSmtp() {
		return findById(SMTP_ID, false);
	}
}
