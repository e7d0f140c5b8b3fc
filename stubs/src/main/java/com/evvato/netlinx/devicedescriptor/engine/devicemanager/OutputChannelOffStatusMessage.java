package com.evvato.netlinx.devicedescriptor.engine.devicemanager;

/**
 * Stand-in for the controller's device-descriptor engine, which cannot be had here. A device's output channel that went off.
 */
public class OutputChannelOffStatusMessage extends BaseChannelIcspMessage {

    public OutputChannelOffStatusMessage(int device, Integer port, int channel) {
        super(device, port, channel);
    }
}
