/*
 * Hibernate lookup and bulk delete of control method groups on the current session, where groups
 * are matched by name, parent group and asset together.
 */
package com.evvato.rms.dao.controlmacro.hibernate;

import com.evvato.rms.dao.controlmacro.ControlMethodGroupDao;
import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.controlmacro.ControlMethodGroup;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Restrictions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ControlMethodGroupDaoImpl extends
		GenericHibernateDao<ControlMethodGroup, Long> implements
		ControlMethodGroupDao {

	private Logger log = LoggerFactory.getLogger(getClass());

	public ControlMethodGroupDaoImpl() {
		log.debug("ControlMethodGroupDaoImpl constructed");
	}

	@Override
	public ControlMethodGroup findByNameParentAndAsset(String name,
			ControlMethodGroup controlMethodGroup, Asset asset) {
		log.debug("findByNameParentAndAsset({}) -- {}", name, controlMethodGroup);
		Criteria crit = factory.getCurrentSession().createCriteria(
				getPersistentClass());
		crit.add(Restrictions.eq("name", name));
		// A null parent becomes an IS NULL test, since an equality check against null matches no
		// rows in SQL; this is how groups without a parent are found.
		if (controlMethodGroup == null ) {
			crit.add(Restrictions.isNull("parentControlMethodGroup"));
		} else {
			crit.add(Restrictions.eq("parentControlMethodGroup", controlMethodGroup));
		}
		crit.add(Restrictions.eq("asset", asset));
		// uniqueResult returns null if no group matches and throws if two groups share the same
		// name, parent and asset.
		return (ControlMethodGroup) crit.uniqueResult();
	}

	@Override
	public int deleteByAsset(Asset asset) {
		log.debug("deleteByAsset: {}", asset.getName());
		Query q = factory
				.getCurrentSession()
				.createQuery("delete ControlMethodGroup cmg where cmg.asset = :asset");
		q.setEntity("asset", asset);
		// Bulk HQL delete that returns the removed row count; it bypasses the session, so groups
		// already loaded stay in memory unchanged.
		return q.executeUpdate();
	}

}
