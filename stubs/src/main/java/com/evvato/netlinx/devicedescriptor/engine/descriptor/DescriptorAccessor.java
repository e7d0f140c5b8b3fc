package com.evvato.netlinx.devicedescriptor.engine.descriptor;

import org.w3c.dom.Element;

/**
 * Stand-in for the controller's device-descriptor engine, which cannot be had here. How a value is requested from a device (element &lt;accessor commandType= command= level=
 * channel= trueValue= falseValue= staticValue=&gt;).
 */
public class DescriptorAccessor extends DescriptorElement {

    DescriptorAccessor(Element element) {
        super(element);
    }

    public CommandType getCommandType() {
        return constant(CommandType.class, "commandType");
    }

    public String getCommand() {
        return text("command");
    }

    public Integer getLevel() {
        return integer("level");
    }

    public Integer getChannel() {
        return integer("channel");
    }

    public String getTrueValue() {
        return text("trueValue");
    }

    public String getFalseValue() {
        return text("falseValue");
    }

    public String getStaticValue() {
        return text("staticValue");
    }
}
