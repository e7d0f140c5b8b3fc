package com.evvato.netlinx.devicedescriptor.engine.devicemanager;

/**
 * Stand-in for the controller's device-descriptor engine, which cannot be had here. A device's output channel that went on or off.
 */
public class BaseChannelIcspMessage {

    private final int device;
    private final Integer port;
    private final int channel;

    public BaseChannelIcspMessage(int device, Integer port, int channel) {
        this.device = device;
        this.port = port;
        this.channel = channel;
    }

    public int getDevice() {
        return device;
    }

    public Integer getPort() {
        return port;
    }

    public int getChannel() {
        return channel;
    }
}
