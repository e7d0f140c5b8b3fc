/*
 * Finds the ConnectLinxDescription linked to a ClientGateway with one HQL query in the current
 * Hibernate session.
 */
package com.evvato.rms.dao.client.hibernate;

import com.evvato.rms.dao.client.ConnectLinxDescriptionDao;
import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.model.client.ClientGateway;
import com.evvato.rms.model.client.ConnectLinxDescription;

import org.hibernate.Query;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConnectLinxDescriptionDaoImpl
		extends GenericHibernateDao<ConnectLinxDescription, Long>
		implements ConnectLinxDescriptionDao
{
	private Logger log = LoggerFactory.getLogger(getClass());

	public ConnectLinxDescriptionDaoImpl()
	{
		super();
		log.trace("ConnectLinxDescriptionDaoImpl constructed");
	}

	@Override
	public ConnectLinxDescription findByClientGateway(ClientGateway cg)
	{
		// A null gateway throws NullPointerException while logging, before the query runs.
		log.debug("findByClientGateway(\"{}\")", cg.getClientUid());
		Query q = factory.getCurrentSession().createQuery(
				"from ConnectLinxDescription where clientGateway=:cg");
		q.setEntity("cg", cg);
		// setMaxResults(1) stops uniqueResult from throwing when several descriptions match. With
		// no ordering, which one is returned is left to the database, and null is returned when
		// there are none.
		return (ConnectLinxDescription) q.setMaxResults(1).uniqueResult();
	}
}
