/*
 * Builds an RMS asset description from a DeviceInfo by filling the client key, names, serial,
 * manufacturer, firmware and module fields from the device. The one-argument constructor also
 * attaches a NlPlatformNetLinxDevice built from the same DeviceInfo.
 */
package com.evvato.rms.client.netlinx.devicedescriptor.adapter.model;

import com.evvato.netlinx.devicedescriptor.engine.devicemanager.DeviceInfo;
import com.evvato.rms.client.RmsClientConstants;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.model.RmsAsset;
import com.evvato.rms.client.util.StringUtil;

public class RmsAssetAmxDevice extends RmsAsset {
    private Logger logger = Log.getLogger(this.getClass().getName());

    public RmsAssetAmxDevice(DeviceInfo deviceInfo) {
        // Passing null makes the two-argument constructor fall back to the device's DPS string as
        // the client key.
        this(deviceInfo, null);

        // If building the NetLinx device fails, the error is logged and the asset is still
        // created, only without a NetLinx device.
        try {
            super.setNetlinxDevice(new NlPlatformNetLinxDevice(deviceInfo));
        } catch (Throwable throwable) {
            logger.error(throwable);
        }
    }

    public RmsAssetAmxDevice(DeviceInfo deviceInfo, String clientKey) {
        // A supplied key is used only when it is non-null and non-empty; otherwise the trimmed DPS
        // string becomes the key.
        if (StringUtil.isNotNullorEmpty(clientKey)) {
            this.setClientKey(clientKey);
        }
        else {
            this.setClientKey(StringUtil.trimString(deviceInfo.getDpsString()));
        }
        this.setName(StringUtil.trimString(deviceInfo.getDeviceIdString()));
        this.setSerialNumber(StringUtil.convertByteArrayToString(deviceInfo.getSerialNumber()));

        // manufacturer ids 1 and 2 are the platform vendor's own devices
        if (deviceInfo.getMfgId() == 1 || deviceInfo.getMfgId() == 2) {
            this.setManufacturerName(StringUtil.trimString("ExampleCo"));
            this.setManufacturerUrl(StringUtil.trimString("http://www.manufacturer.example"));
        }
        else {
            // Other manufacturers take their name from the DeviceInfo, and no manufacturer URL is
            // set for them.
            this.setManufacturerName(StringUtil.trimString(deviceInfo.getManufacturerString()));
        }

        this.setModelName(StringUtil.trimString(deviceInfo.getDeviceIdString()));
        this.setFirmwareVersion(StringUtil.trimString(deviceInfo.getVersion()));

        this.setModuleName(StringUtil.trimString("RMS Client"));
        this.setModuleVersion(StringUtil.trimString(RmsClientConstants.getClientVersion()));
    }

}
