package com.evvato.netlinx.devicedescriptor.engine.devicemanager;

/**
 * Stand-in for the controller's device-descriptor engine, which cannot be had here. A level value that a device sent to the controller.
 */
public class LevelValueToMasterMessage {

    private final int device;

    private final Integer port;

    private final int level;

    private final Object value;

    public LevelValueToMasterMessage(int device, Integer port, int level, Object value) {
        this.device = device;
        this.port = port;
        this.level = level;
        this.value = value;
    }

    public int getDevice() {
        return device;
    }

    public Integer getPort() {
        return port;
    }

    public int getLevel() {
        return level;
    }

    public Object getValue() {
        return value;
    }
}
