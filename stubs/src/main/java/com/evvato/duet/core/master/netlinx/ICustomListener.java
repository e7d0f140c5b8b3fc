package com.evvato.duet.core.master.netlinx;

/**
 * Stand-in for the controller runtime's custom event listener of a device.
 */
public interface ICustomListener {

    void handleCustomEvent(Event event);
}
