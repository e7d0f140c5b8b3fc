package com.evvato.duet.core.master.netlinx;

/**
 * Stand-in for the controller runtime's level event listener of a device.
 */
public interface ILevelListener {

    void handleLevelEvent(Event event);
}
