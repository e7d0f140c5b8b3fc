/*
 * Hibernate implementation of the member DAO that relies wholly on the generic Hibernate base
 * class and only logs its construction.
 */
package com.evvato.rms.dao.controlmacro.hibernate;

import com.evvato.rms.dao.controlmacro.ControlMacroMethodMemberDao;
import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.model.controlmacro.ControlMacroMethodMember;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ControlMacroMethodMemberDaoImpl extends
		GenericHibernateDao<ControlMacroMethodMember, Long> implements
		ControlMacroMethodMemberDao {

	private Logger log = LoggerFactory.getLogger(getClass());

	public ControlMacroMethodMemberDaoImpl() {
		log.debug("ControlMacroMethodMemberDaoImpl constructed");
	}

}
