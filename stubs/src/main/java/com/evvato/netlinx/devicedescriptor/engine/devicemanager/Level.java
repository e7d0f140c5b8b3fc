package com.evvato.netlinx.devicedescriptor.engine.devicemanager;

/**
 * Stand-in for the controller's device-descriptor engine, which cannot be had here. The value of a device's level.
 */
public class Level {

    private final Object value;

    public Level(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
