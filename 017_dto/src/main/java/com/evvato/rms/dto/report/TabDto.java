/*
 * Binds one <tab> element: three text fields mapped by their own names, plus repeated <control>
 * children bound through the getter and setter pair. The control list is created lazily, so
 * callers can add to it directly. toString reports only the three text fields, not the controls.
 */
package com.evvato.rms.dto.report;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * One tab of report parameters with its controls.
 */
@XmlRootElement(name = "tab")
@XmlAccessorType(XmlAccessType.NONE)
public class TabDto implements Serializable {

    private static final long serialVersionUID = 7513542030805932800L;

    @XmlElement
    private String ref;

    @XmlElement
    private String name;

    @XmlElement
    private String resourceName;

    /**
     * The field has no annotation, so with access type NONE it is bound only through getControls.
     */
    private List<ControlDto> controls;

    public TabDto() {
    }

    public String getRef() {
        return ref;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    @XmlElement(name = "control")
    public List<ControlDto> getControls() {
        // Created lazily, as in ParametersDto.getTabs: never null, and a null stored through
        // setControls is replaced with a new list on the next call.
        if (controls == null) {
            controls = new ArrayList<>();
        }
        return controls;
    }

    public void setControls(List<ControlDto> controls) {
        this.controls = controls;
    }

    @Override
    public String toString() {
        try (Formatter f = new Formatter(new StringBuilder(500))) {
            f.format("TabDto.toString()\n");
            f.format("%20s = %s\n", "Ref", ref);
            f.format("%20s = %s\n", "Name", name);
            f.format("%20s = %s\n", "ResourceName", resourceName);
            return f.toString();
        }
    }
}
