/*
 * Persistence access for NetlinxDeviceAddressType by Long id, with two single-result lookups, one
 * by name and one by an int value.
 */
package com.evvato.rms.dao.asset;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.enumeration.asset.NetlinxDeviceAddressType;

public interface NetlinxDeviceAddressTypeDao extends GenericDao<NetlinxDeviceAddressType, Long> {

    NetlinxDeviceAddressType findByNetlinxDeviceAddressTypeName(String name);

    /**
     * The int argument is separate from the Long primary key used by the inherited findById and
     * getById.
     */
    NetlinxDeviceAddressType findByNetlinxDeviceAddressTypeID(int address);

}
