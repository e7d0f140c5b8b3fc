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

    public PrestigeDto() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        try (Formatter f = new Formatter(new StringBuilder(500))) {
            f.format("PrestigeDto.toString()\n");
            f.format("%s", super.toString());
            f.format("%20s = %s\n", "Name", name);
            return f.toString();
        }
    }
}
