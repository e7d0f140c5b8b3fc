package com.evvato.netlinx.devicedescriptor.engine.descriptor;

/**
 * Stand-in for the controller's device-descriptor engine, which cannot be had here. The kinds of the data type of descriptor metadata.
 */
public enum MetadataType {
    BOOLEAN, STRING, NUMBER, ENUMERATION, HYPERLINK
}
