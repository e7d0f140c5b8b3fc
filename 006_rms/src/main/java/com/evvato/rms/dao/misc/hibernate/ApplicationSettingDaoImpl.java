/*
 * Looks up application settings through the current Hibernate session from the inherited factory.
 * It uses HQL for a single name and a Criteria IN restriction for several names. It also overrides
 * findAll so that settings come back sorted by name. Every query runs on the session current at
 * call time, so a current session has to be available.
 */
package com.evvato.rms.dao.misc.hibernate;

import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.dao.misc.ApplicationSettingDao;
import com.evvato.rms.model.misc.ApplicationSetting;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.transaction.annotation.Transactional;

/**
 * Hibernate implementation of {@link ApplicationSettingDao}.
 *  
 */
public class ApplicationSettingDaoImpl extends GenericHibernateDao<ApplicationSetting, Long> implements
		ApplicationSettingDao {

	private Logger log = LoggerFactory.getLogger(getClass());

	/**
	 * Constructor
	 */
	public ApplicationSettingDaoImpl() {
		log.trace("ApplicationSettingDaoImpl constructed");
	}

	@Override
	public ApplicationSetting findByAppSettingName(String appName) {
		log.debug("findByAppSettingName(\"{}\")", appName);
		final Query q = factory.getCurrentSession().createQuery(
				"from ApplicationSetting a where a.name=:name");
		q.setString("name", appName);
		// Capping the result at one row keeps uniqueResult from failing on duplicate names. No
		// order is set, so which duplicate is returned is not fixed, and no match gives null.
		return (ApplicationSetting) q.setMaxResults(1).uniqueResult();
	}

	@Override
	public List<ApplicationSetting> findByNames(List<String> appNames) {
		log.debug("findByNames({})", appNames);
		// A null or empty list returns an empty list without querying, so no IN clause with zero
		// values is ever built.
		if(appNames != null && appNames.size() > 0) {
			Criteria crit = factory.getCurrentSession().createCriteria(getPersistentClass());
			crit.add(Restrictions.in("name", appNames));	
			return crit.list();
		} else {
			return new ArrayList<ApplicationSetting>(0);
		}
	}


	@Override
	@Transactional(readOnly=true)
	public List<ApplicationSetting> findAll() {
		log.debug("findAll()");
		return findByCriteria(Order.asc("name"));
	}

}
