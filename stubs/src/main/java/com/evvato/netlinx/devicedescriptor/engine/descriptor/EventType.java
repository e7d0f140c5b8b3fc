package com.evvato.netlinx.devicedescriptor.engine.descriptor;

/**
 * Stand-in for the controller's device-descriptor engine, which cannot be had here. The kinds of the kind of device event that reports a value.
 */
public enum EventType {
    SEND_COMMAND, CHANNEL, LEVEL, CUSTOM
}
