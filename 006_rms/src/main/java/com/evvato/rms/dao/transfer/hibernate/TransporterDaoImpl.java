/*
 * Data access for Transporter rows through the current session. It finds one by trimmed name,
 * lists transporters with a given communicationActive flag, and sets that flag on every row with a
 * single versioned bulk update whose row count it returns.
 */
package com.evvato.rms.dao.transfer.hibernate;

import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.dao.transfer.TransporterDao;
import com.evvato.rms.model.transfer.Transporter;

import java.util.List;

import org.hibernate.Query;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.transaction.annotation.Transactional;

public class TransporterDaoImpl extends GenericHibernateDao<Transporter, Long> implements TransporterDao {
	private Logger log = LoggerFactory.getLogger(getClass());

	@Override
	public Transporter findByName(String name){
		log.debug("findByName(\"{}\")", name);
		Query q = factory.getCurrentSession().createQuery("from Transporter t where t.name=:transporterName");
		// The argument is trimmed before binding, so spaces around it are ignored, but the stored
		// name must match exactly. A null name throws NullPointerException here.
		q.setString("transporterName", name.trim());
		// When several transporters share a name, the first row comes back instead of uniqueResult
		// throwing.
		return (Transporter) q.setMaxResults(1).uniqueResult();
	}
	
	@Override
	@Transactional(readOnly = true)
	public List<Transporter> findByCommunicationStatus(boolean communicationActive) {
		log.debug("findByCommunicationStatus()");
		Query q = factory.getCurrentSession().createQuery("from Transporter t where t.communicationActive=:commActive");
		q.setBoolean("commActive", communicationActive);
		return q.list();
	}

	@Override
	public int updateCommunicationActiveForAll(boolean communicationActive) {
		log.debug("updateCommunicationActiveForAll({})", communicationActive);
		// The versioned keyword makes Hibernate increment each row's version. Copies loaded before
		// this update then fail optimistic version checks when they are saved.
		Query q = factory.getCurrentSession().createQuery("update versioned Transporter t set t.communicationActive = :commActive");
		q.setBoolean("commActive", communicationActive);
		int count = q.executeUpdate();
		log.debug("Updated {} Transporters.", count);
		return count;
	}
}
