/*
 * Hibernate-backed SnppProvider data access that inherits every query from GenericHibernateDao,
 * adding only a logger and a constructor that logs at debug level.
 */
package com.evvato.rms.dao.logging.hibernate;

import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.dao.logging.SnppProviderDao;
import com.evvato.rms.model.logging.SnppProvider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SnppProviderDaoImpl extends GenericHibernateDao<SnppProvider, Long> implements SnppProviderDao {
	
	private Logger log = LoggerFactory.getLogger(getClass());
	
	public SnppProviderDaoImpl() {
		log.debug("SnppProviderDaoImpl constructed");
	}
	 
}
