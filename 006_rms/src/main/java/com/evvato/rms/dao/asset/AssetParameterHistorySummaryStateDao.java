/*
 * Declares persistence access to AssetParameterHistorySummaryState by Long id, adding nothing
 * beyond the inherited GenericDao operations.
 */
package com.evvato.rms.dao.asset;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.model.asset.AssetParameterHistorySummaryState;

public interface AssetParameterHistorySummaryStateDao extends GenericDao<AssetParameterHistorySummaryState, Long> {

}
