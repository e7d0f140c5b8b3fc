package com.evvato.netlinx.devicedescriptor.engine.descriptor;

/**
 * Stand-in for the controller's device-descriptor engine, which cannot be had here. The kinds of how a value is read from or sent to a device.
 */
public enum CommandType {
    SEND_COMMAND, CHANNEL, LEVEL, STATIC
}
