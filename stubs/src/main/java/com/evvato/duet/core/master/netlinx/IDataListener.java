package com.evvato.duet.core.master.netlinx;

/**
 * Stand-in for the controller runtime's data event listener of a device.
 */
public interface IDataListener {

    void handleDataEvent(Event event);
}
