package com.evvato.rms.dao.asset;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.model.asset.AssetParameterBargraph;

/**
 * The data access object for interacting with bargraph data.
 */
public interface AssetParameterBargraphDao extends GenericDao<AssetParameterBargraph, Long> {

    /**
     * Looks up by a String key and returns a single bargraph, not a list.
     */
    AssetParameterBargraph findByKey(String key);

}
