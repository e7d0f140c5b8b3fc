/*
 * Describes one NetLinx device under the netlinxDevice element through plain getters and setters.
 * Several public accessor names differ from the fields they use: getDeviceTypeId reads
 * netlinxDeviceType and getDeviceManufacturerId reads netlinxDeviceMfgId. getProperties copies
 * five of the string fields into a map keyed by the netlinx.* constants declared at the top.
 */
package com.evvato.rms.client.model;

import java.util.HashMap;
import java.util.Map;

public class RmsNetLinxDevice extends RmsBaseDto {
    /**
     * These are the keys getProperties fills, so changing one changes the map keys that callers
     * look up.
     */
    public static final transient String NETLINX_DPS_PROPERTY = "netlinx.dps";
    public static final transient String NETLINX_DEVICE_VERSION_PROPERTY = "netlinx.deviceVersion";
    public static final transient String NETLINX_FIRMWARE_ID_PROPERTY = "netlinx.firmwareId";
    public static final transient String NETLINX_ADDRESS_PROPERTY = "netlinx.address";
    public static final transient String NETLINX_SERIAL_NUMBER_PROPERTY = "netlinx.serialNumber";

    private static final String XML_ROOT_ELEMENT_NAME = "netlinxDevice";

    private int netlinxDeviceType;
    private String netlinxDeviceTypeName;
    private int netlinxDeviceMfgId;
    private String netlinxDeviceVersion;
    private String serialNumber;
    private String dps;
    private String address;
    private int netlinxDeviceAddressType;
    private String firmwareId;

    public RmsNetLinxDevice() {
        super(XML_ROOT_ELEMENT_NAME);
    }

    public int getDeviceTypeId() {
        return netlinxDeviceType;
    }

    public void setDeviceTypeId(int value) {
        netlinxDeviceType = value;
    }

    public String getDeviceTypeName() {
        return netlinxDeviceTypeName;
    }

    public void setDeviceTypeName(String value) {
        netlinxDeviceTypeName = value;
    }

    public int getDeviceManufacturerId() {
        return netlinxDeviceMfgId;
    }

    public void setDeviceManufacturerId(int value) {
        netlinxDeviceMfgId = value;
    }

    public String getDeviceVersion() {
        return netlinxDeviceVersion;
    }

    public void setDeviceVersion(String value) {
        netlinxDeviceVersion = value;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String value) {
        serialNumber = value;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String value) {
        address = value;
    }

    public int getAddressTypeId() {
        return netlinxDeviceAddressType;
    }

    public void setAddressTypeId(int value) {
        netlinxDeviceAddressType = value;
    }

    public String getDPS() {
        return dps;
    }

    public void setDPS(String value) {
        dps = value;
    }

    public String getFirmwareId() {
        return firmwareId;
    }

    public void setFirmwareId(String value) {
        firmwareId = value;
    }

    public Map getProperties() {
        // A new HashMap is built on every call, so edits to it do not reach the device. Unset
        // fields appear as null values and not as missing keys.
        Map properties = new HashMap();
        // The integer fields and the device type name are not put in the map; only these five
        // strings are copied.
        properties.put(NETLINX_DPS_PROPERTY, getDPS());
        properties.put(NETLINX_DEVICE_VERSION_PROPERTY, getDeviceVersion());
        properties.put(NETLINX_FIRMWARE_ID_PROPERTY, getFirmwareId());
        properties.put(NETLINX_ADDRESS_PROPERTY, getAddress());
        properties.put(NETLINX_SERIAL_NUMBER_PROPERTY, getSerialNumber());
        return properties;
    }
}
