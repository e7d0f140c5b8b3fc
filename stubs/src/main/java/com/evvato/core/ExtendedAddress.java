package com.evvato.core;

/**
 * Stand-in for the controller runtime's extended device address (type and raw bytes), which
 * cannot be had here. Only the members that the client calls.
 */
public class ExtendedAddress {

    public int addrType;
    public byte[] addrData;
}
