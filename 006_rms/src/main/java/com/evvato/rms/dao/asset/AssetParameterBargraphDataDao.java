/*
 * Declares persistence access to AssetParameterBargraphData by Long id, using only the inherited
 * GenericDao operations.
 */
package com.evvato.rms.dao.asset;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.model.asset.AssetParameterBargraphData;

public interface AssetParameterBargraphDataDao extends GenericDao<AssetParameterBargraphData, Long> {

}
