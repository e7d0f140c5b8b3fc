package com.evvato.netlinx.devicedescriptor.engine.util;

import com.evvato.netlinx.devicedescriptor.engine.descriptor.DescriptorEvent;

/**
 * Stand-in for the controller's device-descriptor engine, which cannot be had here. Reads a command that a device sent against the event of a property: when the command's
 * header is the event's header (ignoring case), getHeader gives it and getValue the rest;
 * otherwise getHeader is null.
 */
public class CommandParser {

    private String header;
    private String value;

    public CommandParser(DescriptorScriptEngine engine, DescriptorEvent event, String command) {
        SendCommandParser parsed = new SendCommandParser(command);
        if (event.getHeader() != null && event.getHeader().equalsIgnoreCase(parsed.getHeader())) {
            header = parsed.getHeader();
            value = parsed.getValue();
        }
    }

    public String getHeader() {
        return header;
    }

    public String getValue() {
        return value;
    }
}
