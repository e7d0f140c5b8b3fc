package com.evvato.rms.client.netlinx.platform.model;

import com.evvato.duet.core.master.netlinx.DPS;
import com.evvato.rms.client.RmsClientConstants;
import com.evvato.rms.client.model.RmsAsset;
import com.evvato.rms.client.util.StringUtil;

/**
 * An asset for a device on the NetLinx bus, described by the master's device information for its
 * DPS. A device the master can't describe throws DeviceNotAccessibleException.
 */
public class RmsAssetAmxDevice extends RmsAsset {

    public RmsAssetAmxDevice(DPS dps, String clientKey) {
        NLPlatformNetLinxDevice device = new NLPlatformNetLinxDevice(dps);
        setNetlinxDevice(device);

        // A null or empty key falls back to the device's DPS string.
        if (StringUtil.isNotNullorEmpty(clientKey)) {
            setClientKey(clientKey);
        }
        else {
            setClientKey(device.getDPS());
        }
        setName(device.getDeviceTypeName());
        setSerialNumber(device.getSerialNumber());

        // manufacturer ids 1 and 2 are the platform vendor's own devices
        if (device.getDeviceManufacturerId() == 1 || device.getDeviceManufacturerId() == 2) {
            setManufacturerName("ExampleCo");
            setManufacturerUrl("http://www.manufacturer.example");
        }

        setModelName(device.getDeviceTypeName());
        setFirmwareVersion(device.getDeviceVersion());

        setModuleName("RMS Client");
        setModuleVersion(RmsClientConstants.getClientVersion());
    }
}
