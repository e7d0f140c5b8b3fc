package com.evvato.duet.devicesdk.type;

/**
 * Stand-in for the device SDK of the controller runtime, which cannot be had here. The power state of a device.
 */
public enum PowerState {
    ON, OFF
}
