package com.evvato.netlinx.devicedescriptor.engine.devicemanager;

/**
 * Stand-in for the controller's device-descriptor engine, which cannot be had here. Whether a device came onto or left the bus.
 */
public enum DeviceManagerEventType {
    ADDED, REMOVED
}
