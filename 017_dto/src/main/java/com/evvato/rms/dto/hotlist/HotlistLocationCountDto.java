/*
 * Pairs a location id with its hotlist count and maps to an XML element named location through
 * JAXB. With XmlAccessType.NONE, only the two XmlElement-annotated fields are bound. JAXB
 * therefore does not read the getters and setters, and any new field needs its own annotation to
 * appear in the XML.
 */
package com.evvato.rms.dto.hotlist;

import java.io.Serializable;
import java.util.Formatter;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The hotlist count of one location (id), sent to the client in its messages.
 */
@XmlRootElement(name = "location")
@XmlAccessorType(XmlAccessType.NONE)
public class HotlistLocationCountDto implements Serializable {

    private static final long serialVersionUID = -3415973889306801227L;

    /**
     * Boxed types let a missing value be null, and JAXB then leaves that element out of the XML.
     */
    @XmlElement
    private Long id;

    @XmlElement
    private Integer count;

    /**
     * JAXB needs this no-argument constructor to create instances when unmarshalling.
     */
    public HotlistLocationCountDto() {
    }

    public HotlistLocationCountDto(Long id, Integer count) {
        this.id = id;
        this.count = count;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    @Override
    public String toString() {
        try (Formatter f = new Formatter(new StringBuilder(500))) {
            f.format("HotlistLocationCountDto.toString()\n");
            f.format("%20s = %s\n", "Id", id);
            f.format("%20s = %s\n", "Count", count);
            return f.toString();
        }
    }
}
