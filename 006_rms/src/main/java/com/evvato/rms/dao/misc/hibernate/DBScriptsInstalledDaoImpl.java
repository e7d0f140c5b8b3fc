/*
 * Hibernate DAO for installed database script records; it adds nothing to the inherited generic
 * operations except a debug log line when it is constructed.
 */
package com.evvato.rms.dao.misc.hibernate;

import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.dao.misc.DBScriptsInstalledDao;
import com.evvato.rms.model.misc.DBScriptsInstalled;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DBScriptsInstalledDaoImpl extends GenericHibernateDao<DBScriptsInstalled, Long> implements
		DBScriptsInstalledDao {

	private Logger log = LoggerFactory.getLogger(getClass());

	/**
	 * Constructor
	 */
	public DBScriptsInstalledDaoImpl() {
		log.debug("DBScriptsInstalledDaoImpl constructed");
	}

}
