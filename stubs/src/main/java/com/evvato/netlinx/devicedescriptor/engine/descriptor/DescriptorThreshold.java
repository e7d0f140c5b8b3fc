package com.evvato.netlinx.devicedescriptor.engine.descriptor;

import org.w3c.dom.Element;

/**
 * Stand-in for the controller's device-descriptor engine, which cannot be had here. An alarm threshold of a property (element &lt;threshold name= comparisonOperator= value=
 * statusType= enabled= notifyOnRestore= notifyOnTrip= delayed= delayInterval=&gt;).
 */
public class DescriptorThreshold extends DescriptorElement {

    DescriptorThreshold(Element element) {
        super(element);
    }

    public String getName() {
        return text("name");
    }

    public String getComparisonOperator() {
        return text("comparisonOperator");
    }

    public String getValue() {
        return text("value");
    }

    public String getStatusType() {
        return text("statusType");
    }

    public boolean isEnabled() {
        return flag("enabled");
    }

    public boolean isNotifyOnRestore() {
        return flag("notifyOnRestore");
    }

    public boolean isNotifyOnTrip() {
        return flag("notifyOnTrip");
    }

    public boolean isDelayed() {
        return flag("delayed");
    }

    public int getDelayInterval() {
        return number("delayInterval");
    }
}
