/*
 * Copies the fields of a device-descriptor DeviceInfo into an RMS NetLinx device record, trimming
 * the strings and turning the serial bytes into text. Any failure while reading the DeviceInfo is
 * logged and turned into a DeviceNotAccessibleException, so a caller gets either a fully filled
 * object or an exception.
 */
package com.evvato.rms.client.netlinx.devicedescriptor.adapter.model;

import com.evvato.netlinx.devicedescriptor.engine.devicemanager.DeviceInfo;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.model.RmsNetLinxDevice;
import com.evvato.rms.client.netlinx.platform.exception.DeviceNotAccessibleException;
import com.evvato.rms.client.util.StringUtil;

public class NlPlatformNetLinxDevice extends RmsNetLinxDevice {
    private Logger logger = Log.getLogger(this.getClass().getName());

    public NlPlatformNetLinxDevice(DeviceInfo deviceInfo) {
        try {
            // The DPS is built from the first two entries of getDps() plus a fixed third part,
            // e.g. {5001, 1} gives "5001:1:0"; an array with fewer than two entries throws and
            // ends in the catch below.
            this.setDPS(StringUtil.trimString(deviceInfo.getDps()[0]
                            + ":"
                            + deviceInfo.getDps()[1]
                            + ":0")); //Device Port/Addr is always 0 for this type

            this.setDeviceTypeId(deviceInfo.getDeviceId());
            this.setDeviceTypeName(StringUtil.trimString(deviceInfo.getDeviceIdString()));
            this.setDeviceManufacturerId(deviceInfo.getMfgId());
            this.setDeviceVersion(StringUtil.trimString(deviceInfo.getVersion()));

            this.setSerialNumber(StringUtil.convertByteArrayToString(deviceInfo.getSerialNumber()));
            this.setFirmwareId(StringUtil.trimString(Integer.toString(deviceInfo.getFwId())));

            // Both the extended address and its type must be non-null; an address whose type is
            // null also takes the else branch.
            if (deviceInfo.getExtendedAddress() != null && deviceInfo.getExtendedAddress().getType() != null) {
                this.setAddressTypeId(deviceInfo.getExtendedAddress().getType().value().shortValue());
                this.setAddress(StringUtil.trimString(deviceInfo.getExtendedAddress().getFormattedExtendedAddress()));
            }
            else {
                // no extended address: treated as an internal device
                this.setAddressTypeId(20);
                this.setAddress("Internal");
            }

        } catch (Exception e) {
            logger.error("Error while constructing device", e);
            throw new DeviceNotAccessibleException();
        }
    }
}
