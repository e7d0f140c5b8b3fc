package com.evvato.netlinx.devicedescriptor.engine.descriptor;

import java.util.List;

import org.w3c.dom.Element;

/**
 * Stand-in for the controller's device-descriptor engine, which cannot be had here. The description of one device type, read from a descriptor file: root element
 * &lt;descriptor deviceId= connectionType=&gt; with &lt;property&gt;, &lt;metadata&gt; and
 * &lt;function&gt; children.
 */
public class Descriptor extends DescriptorElement {

    Descriptor(Element element) {
        super(element);
    }

    int getDeviceId() {
        return number("deviceId");
    }

    public Device getDevice() {
        return new Device(constant(DeviceConnectionType.class, "connectionType"));
    }

    public List<DescriptorProperty> getProperties() {
        return list("property", DescriptorProperty::new);
    }

    public List<DescriptorMetadata> getMetadata() {
        return list("metadata", DescriptorMetadata::new);
    }

    public List<DescriptorPropertyMutator> getFunctions() {
        return list("function", DescriptorPropertyMutator::new);
    }

    /** The device part of a descriptor. */
    public static class Device {

        private final DeviceConnectionType connectionType;

        Device(DeviceConnectionType connectionType) {
            this.connectionType = connectionType;
        }

        public DeviceConnectionType getConnectionType() {
            return connectionType == null ? DeviceConnectionType.EXTERNAL : connectionType;
        }
    }
}
