package com.evvato.netlinx.devicedescriptor.engine.descriptor;

/**
 * Stand-in for the controller's device-descriptor engine, which cannot be had here. The kinds of the data type of a descriptor property or argument.
 */
public enum PropertyDataType {
    NUMBER, STRING, ENUMERATION, LEVEL, BOOLEAN, DECIMAL
}
