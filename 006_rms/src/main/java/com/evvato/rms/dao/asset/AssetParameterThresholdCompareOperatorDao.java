/*
 * Exposes the generic persistence operations for AssetParameterThresholdCompareOperator, keyed by
 * Long, with no queries of its own.
 */
package com.evvato.rms.dao.asset;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.enumeration.asset.AssetParameterThresholdCompareOperator;

public interface AssetParameterThresholdCompareOperatorDao extends GenericDao<AssetParameterThresholdCompareOperator, Long> {
}
