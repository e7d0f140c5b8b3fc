package com.evvato.netlinx.devicedescriptor.engine.descriptor;

import org.w3c.dom.Element;

/**
 * Stand-in for the controller's device-descriptor engine, which cannot be had here. One entry of an enumeration: its name, the device's value for it and its ordinal
 * (element &lt;enumeration name= value= ordinal=/&gt;).
 */
public class PropertyEnumeration extends DescriptorElement {

    PropertyEnumeration(Element element) {
        super(element);
    }

    public String getName() {
        return text("name");
    }

    public String getValue() {
        return text("value");
    }

    public int getOrdinal() {
        return number("ordinal");
    }
}
