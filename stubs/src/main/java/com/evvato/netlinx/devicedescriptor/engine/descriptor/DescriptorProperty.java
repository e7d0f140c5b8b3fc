package com.evvato.netlinx.devicedescriptor.engine.descriptor;

import java.util.List;

import org.w3c.dom.Element;

/**
 * Stand-in for the controller's device-descriptor engine, which cannot be had here. A parameter of a device (element &lt;property key= name= description= dataType= units= min=
 * max= allowReset= resetValue= stockParam= trackChanges= reportingType= bargraph= port= poll=&gt;
 * with &lt;enumeration&gt;, &lt;threshold&gt;, &lt;event&gt;, &lt;accessor&gt; and &lt;function&gt;
 * (its mutator) children).
 */
public class DescriptorProperty extends DescriptorElement {

    DescriptorProperty(Element element) {
        super(element);
    }

    public String getKey() {
        return text("key");
    }

    public String getName() {
        return text("name");
    }

    public String getDescription() {
        return text("description");
    }

    public boolean isAllowReset() {
        return flag("allowReset");
    }

    public String getResetValue() {
        return text("resetValue");
    }

    public boolean isStockParam() {
        return flag("stockParam");
    }

    public String getUnits() {
        return text("units");
    }

    public Integer getMin() {
        return integer("min");
    }

    public Integer getMax() {
        return integer("max");
    }

    public boolean isTrackChanges() {
        return flag("trackChanges");
    }

    public String getReportingType() {
        return text("reportingType") == null ? "NONE" : text("reportingType");
    }

    public Bargraph getBargraphType() {
        return text("bargraph") == null ? null : new Bargraph(text("bargraph"));
    }

    public PropertyDataType getDataType() {
        return constant(PropertyDataType.class, "dataType");
    }

    public List<PropertyEnumeration> getEnumeration() {
        return list("enumeration", PropertyEnumeration::new);
    }

    public Integer getPort() {
        return integer("port");
    }

    public boolean isPoll() {
        return flag("poll");
    }

    public List<DescriptorThreshold> getThresholds() {
        return list("threshold", DescriptorThreshold::new);
    }

    public DescriptorEvent getEvent() {
        return child("event", DescriptorEvent::new);
    }

    public DescriptorAccessor getAccessor() {
        return child("accessor", DescriptorAccessor::new);
    }

    public DescriptorPropertyMutator getMutator() {
        return child("function", DescriptorPropertyMutator::new);
    }

    /** The bargraph that shows the property. */
    public static class Bargraph {

        private final String displayValue;

        Bargraph(String displayValue) {
            this.displayValue = displayValue;
        }

        public String getDisplayValue() {
            return displayValue;
        }
    }
}
