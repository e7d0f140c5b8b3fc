/*
 * Provides Hibernate access to AssetParameterHistorySummaryState with no methods of its own beyond
 * the generic operations inherited from GenericHibernateDao with a Long key. The constructor only
 * logs at debug level.
 */
package com.evvato.rms.dao.asset.hibernate;

import com.evvato.rms.dao.asset.AssetParameterHistorySummaryStateDao;
import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.model.asset.AssetParameterHistorySummaryState;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AssetParameterHistorySummaryStateDaoImpl extends GenericHibernateDao<AssetParameterHistorySummaryState, Long> implements AssetParameterHistorySummaryStateDao {

	private Logger log = LoggerFactory.getLogger(getClass());

	public AssetParameterHistorySummaryStateDaoImpl() {
		log.debug("AssetParameterHistorySummaryStateDaoImpl constructed");
	}

}
