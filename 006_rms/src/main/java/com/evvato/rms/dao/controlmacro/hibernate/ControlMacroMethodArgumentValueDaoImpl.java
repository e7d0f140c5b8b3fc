/*
 * Hibernate implementation of the argument value DAO that adds nothing to the generic Hibernate
 * base and only logs its construction at trace level.
 */
package com.evvato.rms.dao.controlmacro.hibernate;

import com.evvato.rms.dao.controlmacro.ControlMacroMethodArgumentValueDao;
import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.model.controlmacro.ControlMacroMethodArgumentValue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ControlMacroMethodArgumentValueDaoImpl extends
		GenericHibernateDao<ControlMacroMethodArgumentValue, Long> implements
		ControlMacroMethodArgumentValueDao {

	/**
	 * Logger named after the runtime class, created for each instance.
	 */
	private Logger log = LoggerFactory.getLogger(getClass());

	public ControlMacroMethodArgumentValueDaoImpl() {
		log.trace("ControlMacroMethodArgumentValueDaoImpl constructed");
	}

}
