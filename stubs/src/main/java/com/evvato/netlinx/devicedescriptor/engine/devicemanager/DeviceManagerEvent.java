package com.evvato.netlinx.devicedescriptor.engine.devicemanager;

/**
 * Stand-in for the controller's device-descriptor engine, which cannot be had here. A device that came onto or left the bus.
 */
public class DeviceManagerEvent {

    private final DeviceManagerEventType eventType;
    private final DeviceInfo deviceInfo;

    public DeviceManagerEvent(DeviceManagerEventType eventType, DeviceInfo deviceInfo) {
        this.eventType = eventType;
        this.deviceInfo = deviceInfo;
    }

    public DeviceManagerEventType getEventType() {
        return eventType;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }
}
