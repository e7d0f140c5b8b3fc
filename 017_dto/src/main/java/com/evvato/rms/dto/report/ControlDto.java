/*
 * Describes one input control of a report parameter tab and is read from and written to XML
 * through JAXB. With XmlAccessType.NONE only annotated members are bound, and each of the ten data
 * fields carries @XmlElement, so each maps to a child element named after the field, such as
 * <resourceName>. Every value, including required and defaultValue, is kept as raw text, and
 * nothing here parses or checks it. TabDto holds these objects in its control list.
 */
package com.evvato.rms.dto.report;

import java.io.Serializable;
import java.util.Formatter;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * One control of a report parameter tab, as read from reports.xml.
 */
@XmlRootElement(name = "control")
@XmlAccessorType(XmlAccessType.NONE)
public class ControlDto implements Serializable {

    private static final long serialVersionUID = 5775906235626457564L;

    @XmlElement
    private String id;

    /**
     * Stored as plain text; nothing in this class resolves it against id or against any other
     * control.
     */
    @XmlElement
    private String ref;

    @XmlElement
    private String name;

    /**
     * Free text; this class enforces no set of allowed values.
     */
    @XmlElement
    private String type;

    @XmlElement
    private String description;

    @XmlElement
    private String resourceName;

    @XmlElement
    private String parameter;

    @XmlElement
    private String persistenceKey;

    /**
     * The default in text form; its meaning depends on type, and this class does not convert it.
     */
    @XmlElement
    private String defaultValue;

    /**
     * Kept as the raw element text, so values like "true", "yes" or an empty string are all stored
     * as given; the reader decides how to interpret them.
     */
    @XmlElement
    private String required;

    public ControlDto() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getParameter() {
        return parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    public String getPersistenceKey() {
        return persistenceKey;
    }

    public void setPersistenceKey(String persistenceKey) {
        this.persistenceKey = persistenceKey;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getRequired() {
        return required;
    }

    public void setRequired(String required) {
        this.required = required;
    }

    @Override
    public String toString() {
        // Lists all ten fields in declaration order, one per line; a null field prints as null.
        try (Formatter f = new Formatter(new StringBuilder(500))) {
            f.format("ControlDto.toString()\n");
            f.format("%20s = %s\n", "Id", id);
            f.format("%20s = %s\n", "Ref", ref);
            f.format("%20s = %s\n", "Name", name);
            f.format("%20s = %s\n", "Type", type);
            f.format("%20s = %s\n", "Description", description);
            f.format("%20s = %s\n", "ResourceName", resourceName);
            f.format("%20s = %s\n", "Parameter", parameter);
            f.format("%20s = %s\n", "PersistenceKey", persistenceKey);
            f.format("%20s = %s\n", "DefaultValue", defaultValue);
            f.format("%20s = %s\n", "Required", required);
            return f.toString();
        }
    }
}
