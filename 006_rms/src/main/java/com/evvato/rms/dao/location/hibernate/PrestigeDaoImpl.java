/*
 * Hibernate-backed PrestigeDao that adds a lookup by exact name and an ordered listing to the
 * operations inherited from GenericHibernateDao.
 */
package com.evvato.rms.dao.location.hibernate;

import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.dao.location.PrestigeDao;
import com.evvato.rms.model.location.Prestige;

import java.util.List;

import org.hibernate.Query;
import org.hibernate.criterion.Order;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PrestigeDaoImpl extends GenericHibernateDao<Prestige, Long>
		implements PrestigeDao {

	private Logger log = LoggerFactory.getLogger(this.getClass());

	public PrestigeDaoImpl() {
		
		log.trace("PrestigeDaoImpl constructed");
	}

	@Override
	public Prestige findByPrestigeName(String name) {
		log.debug("findByPrestigeName(\"{}\")", name);
		Query q = factory.getCurrentSession().createQuery("from Prestige p where p.name=:name");
		q.setString("name", name);
		// The name must match exactly. setMaxResults(1) returns one row even if several share the
		// name, and the result is null when none match.
		return (Prestige) q.setMaxResults(1).uniqueResult();
	}

	@Override
	public List<Prestige> findAllOrderedByOrdinal() {
		// Delegates to the inherited findByCriteria, passing an ascending order on ordinal.
		return findByCriteria(Order.asc("ordinal"));
	}

}
