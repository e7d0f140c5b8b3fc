/*
 * Describes a prestige level by name, description and enabled flag, on top of BaseDto's fields,
 * with JAXB bound to fields. Under XmlAccessType.NONE, only fields marked XmlElement are written
 * to XML, so the accessors are ignored by JAXB. A new field needs its own annotation to be
 * included.
 */
package com.evvato.rms.dto.location;

import com.evvato.rms.dto.BaseDto;

import java.util.Formatter;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * A prestige level of locations.
 */
@XmlAccessorType(XmlAccessType.NONE)
public class PrestigeDto extends BaseDto {

    private static final long serialVersionUID = -2554687778166137961L;

    @XmlElement
    private String name;

    @XmlElement
    private String description;

    /**
     * A primitive boolean, so it is always written to XML, as false when it was never set.
     */
    @XmlElement
    private boolean enabled;

    /**
     * JAXB uses this no-argument constructor when reading XML.
     */
    public PrestigeDto() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public String toString() {
        try (Formatter f = new Formatter(new StringBuilder(500))) {
            f.format("PrestigeDto.toString()\n");
            // Places BaseDto's text between the header and this class's three fields.
            f.format("%s", super.toString());
            f.format("%20s = %s\n", "Name", name);
            f.format("%20s = %s\n", "Description", description);
            f.format("%20s = %s\n", "Enabled", enabled);
            return f.toString();
        }
    }
}
