package com.evvato.netlinx.devicedescriptor.engine.devicemanager;

/**
 * Stand-in for the controller's device-descriptor engine, which cannot be had here. A command that a device sent to the controller.
 */
public class CommandToMasterMessage {

    private final int device;

    private final Integer port;

    private final String command;

    private final int type;

    public CommandToMasterMessage(int device, Integer port, String command, int type) {
        this.device = device;
        this.port = port;
        this.command = command;
        this.type = type;
    }

    public int getDevice() {
        return device;
    }

    public Integer getPort() {
        return port;
    }

    public String getCommand() {
        return command;
    }

    public int getType() {
        return type;
    }
}
