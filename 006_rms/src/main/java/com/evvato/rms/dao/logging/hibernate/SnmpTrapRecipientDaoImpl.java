/*
 * Hibernate-backed SnmpTrapRecipient data access that inherits every query from
 * GenericHibernateDao, adding only a logger and a constructor that logs at trace level.
 */
package com.evvato.rms.dao.logging.hibernate;

import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.dao.logging.SnmpTrapRecipientDao;
import com.evvato.rms.model.logging.SnmpTrapRecipient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SnmpTrapRecipientDaoImpl extends GenericHibernateDao<SnmpTrapRecipient, Long> implements SnmpTrapRecipientDao {

	private Logger log = LoggerFactory.getLogger(getClass());
	
	public SnmpTrapRecipientDaoImpl() {
		log.trace("SnmpTrapRecipientDaoImpl constructed");		
	}

	
}
