package com.evvato.duet.core.master.netlinx;

/**
 * Stand-in for the controller runtime's channel event listener of a device.
 */
public interface IChannelListener {

    void handleChannelEvent(Event event);
}
