package com.evvato.netlinx.devicedescriptor.engine.descriptor;

import java.util.List;

import org.w3c.dom.Element;

/**
 * Stand-in for the controller's device-descriptor engine, which cannot be had here. An argument of a device function (element &lt;argument ordinal= name= description= dataType=
 * min= max= step= defaultValue= trueValue= falseValue=&gt; with &lt;enumeration&gt; children).
 */
public class CommandArgument extends DescriptorElement {

    CommandArgument(Element element) {
        super(element);
    }

    public int getOrdinal() {
        return number("ordinal");
    }

    public String getName() {
        return text("name");
    }

    public String getDescription() {
        return text("description");
    }

    public Integer getMin() {
        return integer("min");
    }

    public Integer getMax() {
        return integer("max");
    }

    public Integer getStep() {
        return integer("step");
    }

    public String getDefaultValue() {
        return text("defaultValue");
    }

    public PropertyDataType getDataType() {
        return constant(PropertyDataType.class, "dataType");
    }

    public List<PropertyEnumeration> getEnumeration() {
        return list("enumeration", PropertyEnumeration::new);
    }

    String getTrueValue() {
        return text("trueValue");
    }

    String getFalseValue() {
        return text("falseValue");
    }
}
