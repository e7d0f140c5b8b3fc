/*
 * Holds one attendee's friendly name and external ID for XML binding and Java serialization. Under
 * NONE access, only the two annotated fields become child elements of <attendee>. toString prints
 * a header, the BaseDto dump, then each field as a labelled line.
 */
package com.evvato.rms.dto.scheduling;

import com.evvato.rms.dto.BaseDto;

import java.util.Formatter;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Data Transfer Object for attendee objects. These objects are child elements of booking
 * details.
 *
 */
@XmlRootElement(name="attendee")
@XmlAccessorType (XmlAccessType.NONE)
public class AttendeeDto extends BaseDto {

    private static final long serialVersionUID = -1729863933320793939L;

    @XmlElement
    private String friendlyName;
    
    @XmlElement
    private String externalId;
    
    /**
     * Null constructor
     */
    public AttendeeDto() {
    
    }
    
    public AttendeeDto(String friendlyName, String externalId) {
        this.friendlyName = friendlyName;
        this.externalId = externalId;
    }
    
    // Leaves externalId null, so it is left out of the marshalled XML and prints as "null" in
    // toString.
    public AttendeeDto(String friendlyName) {
        this.friendlyName = friendlyName;
             
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public void setFriendlyName(String friendlyName) {
        this.friendlyName = friendlyName;
    }
    
    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    /**
     * @see  java.lang.Object#toString()
     */
    @Override
    public String toString() {
        
        // The Formatter writes into a StringBuilder, and its text is read before the try block
        // closes it. The %20s pattern right-aligns each label in 20 characters, so "External ID"
        // (11 characters) gets nine leading spaces.
        try(Formatter f = new Formatter(new StringBuilder(500));) {
            f.format("AttendeeDto.toString()\n");
            f.format(super.toString());
            f.format("%20s = %s\n", "Friendly Name", getFriendlyName());
            f.format("%20s = %s\n", "External ID", getExternalId());
            
            return f.toString();
        }
    }
}
