package com.evvato.rms.dao.asset;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.model.asset.NetlinxDevice;
import com.evvato.rms.model.asset.NetlinxDeviceType;
import com.evvato.rms.model.client.ClientGateway;

import java.util.List;

/**
 * NetlinxDevice entities keyed by Long, looked up per gateway and device type, optionally with a
 * firmware id.
 */
public interface NetlinxDeviceDao extends GenericDao<NetlinxDevice, Long> {

    /**
     * Scoped to one gateway and one device type, and returns a list rather than a single device.
     */
    List<NetlinxDevice> findByGatewayAndNetlinxDeviceType(ClientGateway clientGateway, NetlinxDeviceType netlinxDeviceType);

    /**
     * Same scope as the method above, further narrowed by an int firmware id.
     */
    List<NetlinxDevice> findByGatewayAndNetlinxDeviceTypeAndFirmwareId(ClientGateway clientGateway, NetlinxDeviceType netlinxDeviceType, int firmwareId);

    /**
     * Returns Long values rather than NetlinxDevice entities, so callers get ids, not loaded
     * objects.
     */
    List<Long> queryDistinctDeviceIds();

    /**
     * Find all Amx devices with the passed in type
     *
     * @return all devices of the passed in NetlinxDeviceType
     */
    List<NetlinxDevice> findAmxDevicesByNetlinxDeviceType(NetlinxDeviceType netlinxDeviceType);

}
