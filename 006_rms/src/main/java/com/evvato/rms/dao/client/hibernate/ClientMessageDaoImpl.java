/*
 * Queries ClientMessage rows belonging to one ClientGateway in the current Hibernate session,
 * whether to take the oldest, count them, or list them all.
 */
package com.evvato.rms.dao.client.hibernate;

import com.evvato.rms.dao.client.ClientMessageDao;
import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.model.client.ClientGateway;
import com.evvato.rms.model.client.ClientMessage;

import java.util.List;

import org.hibernate.Query;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClientMessageDaoImpl extends GenericHibernateDao<ClientMessage, Long>
		implements ClientMessageDao
{
	private Logger log = LoggerFactory.getLogger(getClass());

	public ClientMessageDaoImpl()
	{
		super();
		log.debug("ClientMessageDaoImpl constructed");
	}

	@Override
	public ClientMessage findNextByClientGateway(ClientGateway clientGateway)
	{
		// Logging reads the gateway's name first, so a null gateway throws NullPointerException
		// before any query runs.
		log.debug("findNextByClientGateway({})", clientGateway.getName());
		Query q = factory.getCurrentSession().createQuery(
				"from ClientMessage cm where :cg = cm.clientGateway order by cm.created");
		q.setEntity("cg", clientGateway);
		// setMaxResults(1) keeps uniqueResult from throwing when several messages exist. It
		// returns null when the gateway has none.
		return (ClientMessage) q.setMaxResults(1).uniqueResult();
	}

	@Override
	public int countByClientGateway(ClientGateway clientGateway)
	{
		log.debug("countByClientGateway({})", clientGateway.getName());
		Query q = factory.getCurrentSession().createQuery(
				"select count(cm) from ClientMessage cm where :cg = cm.clientGateway");
		q.setEntity("cg", clientGateway);
		// The count always comes back as one row, converted through Number to an int.
		int count = ((Number) q.uniqueResult()).intValue();
		log.debug("Total ClientMessage count is {} for client gateway {}", count, clientGateway.getName());
		return count;
	}

	@Override
	public List<ClientMessage> findAllByClientGateway(ClientGateway clientGateway)
	{
		// No ordering is applied, so the list order is whatever the database returns.
		Query q = factory.getCurrentSession().createQuery(
				"from ClientMessage where :cg = clientGateway"
				);
		q.setEntity("cg", clientGateway);
		return q.list();
	}
}
