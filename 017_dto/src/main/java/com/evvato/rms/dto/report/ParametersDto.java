/*
 * Root of the report parameters XML: a <parameters> element whose repeated <tab> children JAXB
 * binds through the tab list property rather than the field.
 */
package com.evvato.rms.dto.report;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The parameter tabs of a report.
 */
@XmlRootElement(name = "parameters")
@XmlAccessorType(XmlAccessType.NONE)
public class ParametersDto implements Serializable {

    private static final long serialVersionUID = 6328612992308267921L;

    private List<TabDto> tabs;

    public ParametersDto() {
    }

    @XmlElement(name = "tab")
    public List<TabDto> getTabs() {
        // The list is created on first access, so the getter never returns null; after
        // setTabs(null), the next call starts a new empty list.
        if (tabs == null) {
            tabs = new ArrayList<>();
        }
        return tabs;
    }

    public void setTabs(List<TabDto> tabs) {
        this.tabs = tabs;
    }
}
