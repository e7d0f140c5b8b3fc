package com.evvato.netlinx.devicedescriptor.engine.descriptor;

import java.util.List;

import org.w3c.dom.Element;

/**
 * Stand-in for the controller's device-descriptor engine, which cannot be had here. A metadata value of a device (element &lt;metadata key= name= readOnly= dataType= value= port=
 * poll=&gt; with &lt;event&gt;, &lt;accessor&gt; and &lt;enumeration&gt; children).
 */
public class DescriptorMetadata extends DescriptorElement {

    DescriptorMetadata(Element element) {
        super(element);
    }

    public String getKey() {
        return text("key");
    }

    public String getName() {
        return text("name");
    }

    public boolean isReadOnly() {
        return text("readOnly") == null || flag("readOnly");
    }

    public MetadataType getDataType() {
        return constant(MetadataType.class, "dataType");
    }

    public String getValue() {
        return text("value");
    }

    public Integer getPort() {
        return integer("port");
    }

    public boolean isPoll() {
        return flag("poll");
    }

    public DescriptorEvent getEvent() {
        return child("event", DescriptorEvent::new);
    }

    public DescriptorAccessor getAccessor() {
        return child("accessor", DescriptorAccessor::new);
    }

    public List<PropertyEnumeration> getEnumeration() {
        return list("enumeration", PropertyEnumeration::new);
    }
}
