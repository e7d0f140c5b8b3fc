/*
 * Hibernate-backed SmsProvider data access whose only added query finds a provider by its exact
 * name through the inherited factory's current session.
 */
package com.evvato.rms.dao.logging.hibernate;

import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.dao.logging.SmsProviderDao;
import com.evvato.rms.model.logging.SmsProvider;

import org.hibernate.Query;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SmsProviderDaoImpl extends GenericHibernateDao<SmsProvider, Long> implements SmsProviderDao {
	
	private Logger log = LoggerFactory.getLogger(getClass());
	
	public SmsProviderDaoImpl() {
		log.debug("SmsProviderDaoImpl constructed");
	}

	@Override
	public SmsProvider findByName(String name) {
		log.debug("findByName(\"{}\")", name);
		Query q = factory.getCurrentSession().createQuery("from SmsProvider s where s.name=:name");
		q.setString("name", name);		
		// If several providers share a name, setMaxResults(1) keeps uniqueResult from throwing;
		// null means no provider has that name.
		return (SmsProvider) q.setMaxResults(1).uniqueResult();
	}

	
}
