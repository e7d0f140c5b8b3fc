package com.evvato.duet.devicesdk.type;

/**
 * Stand-in for the device SDK of the controller runtime, which cannot be had here. The transport state of a disc player.
 */
public enum DiscTransport {
    PLAY, STOP
}
