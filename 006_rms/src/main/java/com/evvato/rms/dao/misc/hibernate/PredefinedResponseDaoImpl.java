/*
 * Hibernate DAO for predefined responses; it adds nothing to the inherited generic operations
 * except a debug log line when it is constructed.
 */
package com.evvato.rms.dao.misc.hibernate;

import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.dao.misc.PredefinedResponseDao;
import com.evvato.rms.model.misc.PredefinedResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PredefinedResponseDaoImpl extends GenericHibernateDao<PredefinedResponse, Long> implements
		PredefinedResponseDao {

	private Logger log = LoggerFactory.getLogger(getClass());

	/**
	 * Constructor
	 */
	public PredefinedResponseDaoImpl() {
		log.debug("PredefinedResponseDaoImpl constructed");
	}

}
