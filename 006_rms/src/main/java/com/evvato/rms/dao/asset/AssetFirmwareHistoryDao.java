package com.evvato.rms.dao.asset;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.asset.AssetFirmwareHistory;

import java.util.List;

/**
 * Firmware history rows keyed by Long. The only addition to GenericDao is the lookup by asset.
 */
public interface AssetFirmwareHistoryDao extends GenericDao<AssetFirmwareHistory, Long> {

    /**
     * Retrieves all instances of firmware for a given asset's history.
     *
     * @param asset The asset to get firmware history for.
     * @return All instances of firmware for the asset's existance
     */
    List<AssetFirmwareHistory> getFirmwareHistoryByAsset(Asset asset);

}
