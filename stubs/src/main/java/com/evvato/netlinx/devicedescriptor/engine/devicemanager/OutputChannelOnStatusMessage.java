package com.evvato.netlinx.devicedescriptor.engine.devicemanager;

/**
 * Stand-in for the controller's device-descriptor engine, which cannot be had here. A device's output channel that went on.
 */
public class OutputChannelOnStatusMessage extends BaseChannelIcspMessage {

    public OutputChannelOnStatusMessage(int device, Integer port, int channel) {
        super(device, port, channel);
    }
}
