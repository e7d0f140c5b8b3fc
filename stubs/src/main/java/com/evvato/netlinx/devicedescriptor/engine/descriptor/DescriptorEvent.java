package com.evvato.netlinx.devicedescriptor.engine.descriptor;

import org.w3c.dom.Element;

/**
 * Stand-in for the controller's device-descriptor engine, which cannot be had here. The device event that reports a value (element &lt;event type= id= customValueKey= level=
 * channel= header=&gt;); header is the command header that a SEND_COMMAND event starts with.
 */
public class DescriptorEvent extends DescriptorElement {

    DescriptorEvent(Element element) {
        super(element);
    }

    public int getId() {
        return number("id");
    }

    public int getCustomValueKey() {
        return number("customValueKey");
    }

    public EventType getType() {
        return constant(EventType.class, "type");
    }

    public int getLevel() {
        return number("level");
    }

    public int getChannel() {
        return number("channel");
    }

    public String getHeader() {
        return text("header");
    }
}
