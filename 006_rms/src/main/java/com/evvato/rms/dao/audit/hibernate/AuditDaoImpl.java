/*
 * Removes Audit records created before a given moment with one HQL bulk delete in the current
 * session, and otherwise inherits generic Hibernate DAO behaviour.
 */
package com.evvato.rms.dao.audit.hibernate;

import com.evvato.rms.dao.audit.AuditDao;
import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.model.audit.Audit;

import java.util.Date;

import org.hibernate.Query;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AuditDaoImpl
	extends GenericHibernateDao<Audit, Long>
	implements AuditDao
{

	//---------------------------------------------------------------------------------------------//
	// Instance Fields
	private Logger log = LoggerFactory.getLogger(getClass());

	//---------------------------------------------------------------------------------------------//
	// Constructors

	/**
	 * Default public constructor.
	 */
	public AuditDaoImpl()
	{
		super();
		log.trace("AuditDaoImpl constructed");
	}

	//---------------------------------------------------------------------------------------------//
	// Overridden Methods

	@Override
	public int deleteBefore(Date date)
	{
		log.debug("deleteBefore({})", date);

		// An HQL bulk delete goes straight to the database, so Audit objects already loaded in the
		// session are not removed from it, and entity cascades are not applied.
		Query q = factory.getCurrentSession().createQuery(
				"delete Audit a where a.created < :date");
		// setTimestamp binds both date and time, so the cutoff is exact to the time, and the
		// strict "<" keeps records created at that exact moment.
		q.setTimestamp("date", date);
		// Returns the number of rows deleted, which is 0 when no record is older than the cutoff.
		return q.executeUpdate();
	}
}
