/*
 * Describes a troller, but only its name is bound: with access type NONE and a single @XmlElement,
 * a <troller> document carries just <name>, while host, the timestamps and communicationActive
 * stay on the Java side. toString prints BaseDto's text first and shortens the two timestamps with
 * DateTimeDto.shortToString.
 */
package com.evvato.rms.dto.scheduling;

import com.evvato.rms.dto.BaseDto;
import com.evvato.rms.dto.misc.DateTimeDto;

import java.util.Formatter;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A troller (scheduling connector). Only the name is bound to XML; the host is taken from the request.
 */
@XmlRootElement(name = "troller")
@XmlAccessorType(XmlAccessType.NONE)
public class TrollerDto extends BaseDto {

    private static final long serialVersionUID = 3803137962384989106L;

    @XmlElement
    private String name;

    /**
     * Not bound to XML, so after unmarshalling, host is null until code sets it.
     */
    private String host;

    /**
     * Both timestamps are DateTimeDto objects rather than Date, and either may be null.
     */
    private DateTimeDto created;

    private DateTimeDto modified;

    /**
     * Defaults to false and is not part of the XML.
     */
    private boolean communicationActive;

    public TrollerDto() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public DateTimeDto getCreated() {
        return created;
    }

    public void setCreated(DateTimeDto created) {
        this.created = created;
    }

    public DateTimeDto getModified() {
        return modified;
    }

    public void setModified(DateTimeDto modified) {
        this.modified = modified;
    }

    public boolean isCommunicationActive() {
        return communicationActive;
    }

    public void setCommunicationActive(boolean communicationActive) {
        this.communicationActive = communicationActive;
    }

    @Override
    public String toString() {
        try (Formatter f = new Formatter(new StringBuilder(500))) {
            f.format("TrollerDto.toString()\n");
            f.format("%s", super.toString());
            f.format("%20s = %s\n", "Name", name);
            f.format("%20s = %s\n", "Host", host);
            // The null check means a troller without timestamps prints null instead of throwing;
            // shortToString is called only on a value that is set.
            f.format("%20s = %s\n", "Created", created != null ? created.shortToString() : null);
            f.format("%20s = %s\n", "Modified", modified != null ? modified.shortToString() : null);
            f.format("%20s = %s\n", "CommunicationActive", communicationActive);
            return f.toString();
        }
    }
}
