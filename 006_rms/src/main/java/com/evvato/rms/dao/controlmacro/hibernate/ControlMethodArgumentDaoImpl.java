/*
 * Hibernate lookup of a control method's arguments, done with a Criteria query on the current
 * session.
 */
package com.evvato.rms.dao.controlmacro.hibernate;

import com.evvato.rms.dao.controlmacro.ControlMethodArgumentDao;
import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.model.controlmacro.ControlMethod;
import com.evvato.rms.model.controlmacro.ControlMethodArgument;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ControlMethodArgumentDaoImpl extends
		GenericHibernateDao<ControlMethodArgument, Long> implements
		ControlMethodArgumentDao {

	private Logger log = LoggerFactory.getLogger(getClass());

	public ControlMethodArgumentDaoImpl() {
		log.debug("ControlMethodArgumentDaoImpl constructed");
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<ControlMethodArgument> findByControlMethod(
			ControlMethod controlMethod) {
		// controlMethod must be non-null because its name is logged first.
		log.debug("findByControlMethod({})", controlMethod.getName());
		Criteria crit = factory.getCurrentSession().createCriteria(
				getPersistentClass());
		crit.add(Restrictions.eq("controlMethod", controlMethod));
		// Sorting ascending by ordinal fixes the list order, so rows with ordinals 2, 0 and 1 come
		// back as 0, 1, 2.
		crit.addOrder(Order.asc("ordinal"));
		return crit.list();
	}


}
