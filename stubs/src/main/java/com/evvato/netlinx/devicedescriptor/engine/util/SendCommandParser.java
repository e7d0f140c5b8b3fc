package com.evvato.netlinx.devicedescriptor.engine.util;

/**
 * Stand-in for the controller's device-descriptor engine, which cannot be had here. Splits a device command "HEADER-value" into its header and value.
 */
public class SendCommandParser {

    private final String header;
    private final String value;

    public SendCommandParser(String command) {
        int dash = command.indexOf('-');
        header = dash < 0 ? command : command.substring(0, dash);
        value = dash < 0 ? "" : command.substring(dash + 1);
    }

    String getHeader() {
        return header;
    }

    String getValue() {
        return value;
    }
}
