/*
 * Hibernate lookup of the enumeration entries attached to a control method argument, done with one
 * HQL query on the current session.
 */
package com.evvato.rms.dao.controlmacro.hibernate;

import com.evvato.rms.dao.controlmacro.ControlMethodArgumentEnumerationDao;
import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.model.controlmacro.ControlMethodArgument;
import com.evvato.rms.model.controlmacro.ControlMethodArgumentEnumeration;

import java.util.List;

import org.hibernate.Query;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ControlMethodArgumentEnumerationDaoImpl extends
		GenericHibernateDao<ControlMethodArgumentEnumeration, Long> implements
		ControlMethodArgumentEnumerationDao {

	private Logger log = LoggerFactory.getLogger(getClass());

	public ControlMethodArgumentEnumerationDaoImpl() {
		log.debug("ControlMethodArgumentEnumerationDaoImpl constructed");
	}
	@SuppressWarnings("unchecked")
	@Override
	public List<ControlMethodArgumentEnumeration> findByArgumentId(ControlMethodArgument argument) {
		// setEntity binds the argument entity, so Hibernate compares its identifier with the
		// controlMethodArgument association; no ordering is applied and no log line is written.
		Query q = factory.getCurrentSession().createQuery("from ControlMethodArgumentEnumeration where :argid = controlMethodArgument");
		q.setEntity("argid", argument);
		return q.list();
	}
}
