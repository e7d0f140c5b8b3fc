package com.evvato.rms.dao.asset;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.model.asset.AssetType;
import com.evvato.rms.model.asset.NetlinxDeviceType;

import java.util.List;
import java.util.Set;

import org.springframework.transaction.annotation.Transactional;

/**
 * Of the methods declared here, only findRelatedToAtLeastOneFirmwareFile carries a read-only
 * transaction on the interface. The others run in whatever transaction the caller or
 * implementation provides.
 */
public interface NetlinxDeviceTypeDao extends GenericDao<NetlinxDeviceType, Long> {

    /**
     * Returns a List, while the firmware query below returns a Set.
     */
    List<NetlinxDeviceType> findByAssetType(AssetType assetType);

    /**
     * Finds all Netlinx device types that are associated to at least one firmware file.
     *
     * @return a set of Netlinx device types
     */
    @Transactional(readOnly = true)
    Set<NetlinxDeviceType> findRelatedToAtLeastOneFirmwareFile();

}
