package com.evvato.netlinx.devicedescriptor.engine.devicemanager;

/**
 * Stand-in for the controller's device-descriptor engine, which cannot be had here. A custom event that a device sent to the controller: its type, text and numbered values
 * (1, 2, 3).
 */
public class CustomEventMessage {

    private final int device;
    private final Integer port;
    private final int type;
    private final String text;
    private final int[] values;

    public CustomEventMessage(int device, Integer port, int type, String text, int... values) {
        this.device = device;
        this.port = port;
        this.type = type;
        this.text = text;
        this.values = values;
    }

    public int getDevice() {
        return device;
    }

    public Integer getPort() {
        return port;
    }

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public int getCustomEventValue(int key) {
        return key >= 1 && key <= values.length ? values[key - 1] : 0;
    }
}
