/*
 * Hibernate queries for control macro schedules on the current session: all schedules of one
 * macro, in no set order, or every schedule whose enabled flag is true.
 */
package com.evvato.rms.dao.controlmacro.hibernate;

import com.evvato.rms.dao.controlmacro.ControlMacroScheduleDao;
import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.model.controlmacro.ControlMacro;
import com.evvato.rms.model.controlmacro.ControlMacroSchedule;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ControlMacroScheduleDaoImpl extends
		GenericHibernateDao<ControlMacroSchedule, Long> implements
		ControlMacroScheduleDao {

	private Logger log = LoggerFactory.getLogger(getClass());

	public ControlMacroScheduleDaoImpl() {
		log.debug("ControlMacroScheduleDaoImpl constructed");
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<ControlMacroSchedule> findByControlMacro(
			ControlMacro controlMacro) {
		// controlMacro must be non-null because its name is logged. The query has no order clause,
		// so rows come back in whatever order the database returns them.
		log.debug("findByControlMacro(\"{}\")", controlMacro.getName());
		Query q = factory.getCurrentSession().createQuery(
				"from ControlMacroSchedule where :controlMacro = controlMacro");
		q.setEntity("controlMacro", controlMacro);
		return q.list();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<ControlMacroSchedule> findAllEnabledControlMacroSchedules() {
		log.debug("findAllEnabledControlMacroSchedules");
		
		Session session = this.factory.getCurrentSession();
		
		Criteria criteria = session.createCriteria(ControlMacroSchedule.class);
		// Only rows whose enabled value is exactly true match; a schedule with a null flag is left
		// out, just like one set to false.
		criteria.add(Restrictions.eq("enabled", true));
		
		return criteria.list();
	}
	
}
