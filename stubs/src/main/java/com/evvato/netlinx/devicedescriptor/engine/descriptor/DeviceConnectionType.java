package com.evvato.netlinx.devicedescriptor.engine.descriptor;

/**
 * Stand-in for the controller's device-descriptor engine, which cannot be had here. The kinds of how a device is connected to the controller.
 */
public enum DeviceConnectionType {
    INTEGRATED, EXTERNAL
}
