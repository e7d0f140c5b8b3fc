/*
 * Provides Hibernate access to AssetParameterThresholdCompareOperator, which is treated as a
 * mapped entity keyed by Long even though it lives in the enumeration package. It relies entirely
 * on the inherited GenericHibernateDao operations.
 */
package com.evvato.rms.dao.asset.hibernate;

import com.evvato.rms.dao.asset.AssetParameterThresholdCompareOperatorDao;
import com.evvato.rms.dao.hibernate.GenericHibernateDao;
import com.evvato.rms.enumeration.asset.AssetParameterThresholdCompareOperator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AssetParameterThresholdCompareOperatorDaoImpl extends GenericHibernateDao<AssetParameterThresholdCompareOperator, Long>
		implements AssetParameterThresholdCompareOperatorDao {

	private Logger log = LoggerFactory.getLogger(getClass());

	public AssetParameterThresholdCompareOperatorDaoImpl() {
		log.debug("AssetParameterThresholdCompareOperatorDaoImpl constructed");
	}
}
