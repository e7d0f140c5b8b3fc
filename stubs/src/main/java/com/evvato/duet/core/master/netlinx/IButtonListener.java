package com.evvato.duet.core.master.netlinx;

/**
 * Stand-in for the controller runtime's button event listener of a device.
 */
public interface IButtonListener {

    void handleButtonEvent(Event event);
}
