package com.evvato.rms.dao.asset;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.asset.AssetLocationHistory;

import java.util.Date;
import java.util.List;

/**
 * Asset record of where the asset was scanned.
 */
public interface AssetLocationHistoryDao extends GenericDao<AssetLocationHistory, Long> {

    /**
     * Returns one record, whereas getHistoryByAsset returns all of them for the same asset.
     */
    AssetLocationHistory getLastLocation(Asset asset);

    /**
     * Retrieves all instances of AssetLocationHistory for a given asset.
     *
     * @param asset The asset to get the history for.
     * @return All instances of AssetLocationHistory for the asset's existance
     */
    List<AssetLocationHistory> getHistoryByAsset(Asset asset);

    /**
     * Deletes all records that were created before the provided date
     *
     * @param date the date to delete records before/on
     * @return the number of records deleted
     */
    int deleteBefore(Date date);

}
