/*
 * Hibernate lookups of macro methods on the current session: either all methods of one macro in
 * ordinal order, or the single method that links a macro to a control method.
 */
package com.evvato.rms.dao.controlmacro.hibernate;

import com.evvato.rms.dao.controlmacro.ControlMacroMethodDao;
import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.model.controlmacro.ControlMacro;
import com.evvato.rms.model.controlmacro.ControlMacroMethod;
import com.evvato.rms.model.controlmacro.ControlMethod;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Restrictions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ControlMacroMethodDaoImpl extends
		GenericHibernateDao<ControlMacroMethod, Long> implements
		ControlMacroMethodDao {

	private Logger log = LoggerFactory.getLogger(getClass());

	public ControlMacroMethodDaoImpl() {
		log.debug("ControlMacroMethodDaoImpl constructed");
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<ControlMacroMethod> findByControlMacro(
			ControlMacro controlMacro) {
		// controlMacro must be non-null because its name is logged. Rows are sorted ascending by
		// the ordinal property, so list order follows that field.
		log.debug("findByControlMacro(\"{}\")", controlMacro.getName());
		Query q = factory
				.getCurrentSession()
				.createQuery(
						"from ControlMacroMethod where :controlMacro = controlMacro order by ordinal");
		q.setEntity("controlMacro", controlMacro);
		return q.list();
	}

	@Override
	public ControlMacroMethod findByControlMacroAndMethod(
			ControlMacro controlMacro, ControlMethod controlMethod) {
		// Both arguments must be non-null because their ids are logged before the query runs.
		log.debug("findByControlMacroAndMethod({}:{})",
				controlMacro.getId(), controlMethod.getId());
		Criteria crit = factory.getCurrentSession().createCriteria(getPersistentClass());
		crit.add(Restrictions.eq("controlMacro", controlMacro));
		crit.add(Restrictions.eq("controlMethod", controlMethod));
		// uniqueResult returns null when no row matches and throws a NonUniqueResultException if
		// the same macro and method pair occurs more than once.
		return (ControlMacroMethod)crit.uniqueResult();
	}

}
