package com.evvato.netlinx.devicedescriptor.engine.devicemanager;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the controller's device-descriptor engine, which cannot be had here. A device on the controller's bus with its identity and the last levels and output channels
 * it reported, per port.
 */
public class DeviceInfo {

    private final int[] dps;
    private final int deviceId;
    private final String deviceIdString;
    private final String serialNumber;
    private final String version;
    private final int mfgId;
    private final int fwId;
    private final String manufacturer;
    private final Map<Integer, Map<Integer, Level>> levels = new ConcurrentHashMap<>();
    private final Map<Integer, Map<Integer, Boolean>> channels = new ConcurrentHashMap<>();

    public DeviceInfo(int[] dps, int deviceId, String deviceIdString, String serialNumber, String version, int mfgId,
            int fwId, String manufacturer) {
        this.dps = dps.clone();
        this.deviceId = deviceId;
        this.deviceIdString = deviceIdString;
        this.serialNumber = serialNumber;
        this.version = version;
        this.mfgId = mfgId;
        this.fwId = fwId;
        this.manufacturer = manufacturer;
    }

    /** A copy, which callers may change. */
    public int[] getDps() {
        return dps.clone();
    }

    public String getDpsString() {
        return dps[0] + ":" + dps[1] + ":" + dps[2];
    }

    public int getDevice() {
        return dps[0];
    }

    public int getDeviceId() {
        return deviceId;
    }

    public String getDeviceIdString() {
        return deviceIdString;
    }

    public byte[] getSerialNumber() {
        return serialNumber.getBytes(StandardCharsets.ISO_8859_1);
    }

    public String getVersion() {
        return version;
    }

    public int getMfgId() {
        return mfgId;
    }

    public int getFwId() {
        return fwId;
    }

    public String getManufacturerString() {
        return manufacturer;
    }

    public ExtendedAddress getExtendedAddress() {
        return null;
    }

    public Map<Integer, Level> getLevels(int port) {
        return levels.computeIfAbsent(port, p -> new ConcurrentHashMap<>());
    }

    public Map<Integer, Boolean> getOutputChannels(int port) {
        return channels.computeIfAbsent(port, p -> new ConcurrentHashMap<>());
    }

    /** The extended (network) address of a device, for devices that have one. */
    public static class ExtendedAddress {

        private final Type type;
        private final String formatted;

        public ExtendedAddress(int type, String formatted) {
            this.type = new Type(type);
            this.formatted = formatted;
        }

        public Type getType() {
            return type;
        }

        public String getFormattedExtendedAddress() {
            return formatted;
        }
    }

    /** The kind of an extended address. */
    public static class Type {

        private final Integer value;

        Type(Integer value) {
            this.value = value;
        }

        public Integer value() {
            return value;
        }
    }
}
