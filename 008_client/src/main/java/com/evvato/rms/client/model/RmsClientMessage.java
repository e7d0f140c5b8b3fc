package com.evvato.rms.client.model;

/**
 * A message that the server queued for this client: a command name and its data (for most
 * commands an XML document of its own).
 */
public class RmsClientMessage extends RmsBaseDto {
    public static final String XML_ROOT_ELEMENT_NAME = "clientMessage";

    private String command;
    private String data;

    public RmsClientMessage() {
        super(XML_ROOT_ELEMENT_NAME);
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "RmsClientMessage [id=" + id + ", command=" + command + ", data=" + data + "]";
    }
}
