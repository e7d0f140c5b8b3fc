/*
 * Hibernate queries for control macros, run on the session factory's current session, so a session
 * must already be bound when they are called.
 */
package com.evvato.rms.dao.controlmacro.hibernate;

import com.evvato.rms.dao.controlmacro.ControlMacroDao;
import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.model.controlmacro.ControlMacro;
import com.evvato.rms.model.location.Location;

import java.util.List;

import org.hibernate.Query;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ControlMacroDaoImpl extends GenericHibernateDao<ControlMacro, Long>
		implements ControlMacroDao {

	private Logger log = LoggerFactory.getLogger(getClass());

	public ControlMacroDaoImpl() {
		log.debug("ControlMacroDaoImpl constructed");
	}

	@Override
	public ControlMacro findByName(String name) {
		log.debug("findByName(\"{}\")", name);
		Query q = factory.getCurrentSession().createQuery(
				"from ControlMacro c where c.name=:name");
		q.setString("name", name);
		// setMaxResults(1) makes uniqueResult return the first matching row, or null if none,
		// instead of throwing when several macros share a name; with no order clause, which one is
		// returned is unspecified.
		return (ControlMacro)q.setMaxResults(1).uniqueResult();
		
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<ControlMacro> findByLocation(Location location) {
		// location must be non-null, since its name is read for logging before the query runs.
		log.debug("findByLocation(\"{}\")", location.getName());
		// The WHERE test on the joined member drops methods without members, so only macros with a
		// method member at the location are returned; distinct collapses a macro reached through
		// several methods or members.
		Query q = factory
				.getCurrentSession()
				.createQuery(
						"SELECT  distinct mm.controlMacro  FROM ControlMacroMethod mm "
								+" left join mm.controlMacroMethodMembers mmm  "
								+" WHERE (mmm.location = :location)");

		q.setEntity("location", location);
		return q.list();
	}
}
