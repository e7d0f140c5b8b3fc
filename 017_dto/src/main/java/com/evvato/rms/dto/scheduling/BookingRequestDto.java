/*
 * Carries a client's request to act on a booking, bound to <bookingRequest>. The type field
 * selects the action from the CREATE, EXTEND and END codes, and requestType turns it into a label.
 * The other fields give the booking's external ID, start and end times in milliseconds, subject,
 * details, client gateway UID, location and resource profile. It implements Serializable directly
 * rather than extending BaseDto, so toString has no base section.
 */
package com.evvato.rms.dto.scheduling;

import java.io.Serializable;
import java.util.Formatter;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Data Transfer Object for booking request objects.
 * This is used by clients of the RMS system to create, extend and end a booking.
 *
 */
@XmlRootElement(name="bookingRequest")
@XmlAccessorType (XmlAccessType.NONE)
public class BookingRequestDto implements Serializable {

    private static final long serialVersionUID = -9088956670691673519L;
    
    // The codes are consecutive ints: CREATE 0, EXTEND 1, END 2. They are plain constants, so
    // setType accepts any int and nothing restricts the field to these three.
    public static final int CREATE = 0;
    public static final int EXTEND = CREATE + 1;
    public static final int END = EXTEND + 1;
    
    @XmlElement
    private int type = CREATE;
    
    @XmlElement
    private String externalBookingId;
    
    // A primitive long, so a missing element unmarshals as 0; toString labels it as milliseconds.
    @XmlElement
    private long startDateTime;
    
    @XmlElement
    private long endDateTime;
    
    @XmlElement
    private String subject;
    
    @XmlElement
    private String details;
    
    @XmlElement
    private String clientGatewayUid;
    
    
    @XmlElement
    private Long location;
    
    @XmlElement
    private Long resourceProfile;
    
    // Maps type to its name. Any value outside the three codes, such as 3 or -1, matches no case
    // and leaves "UNKNOWN".
    public String requestType() {
        String result = "UNKNOWN";
        switch(type) {
        	case CREATE : {
        		result = "CREATE";
        		break;
        	}
        	case EXTEND: {
        		result = "EXTEND";
        		break;
        	}
        	case END: {
        		result = "END";
        		break;
        	}
        }
        return result;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getExternalBookingId() {
        return externalBookingId;
    }

    public void setExternalBookingId(String externalBookingId) {
        this.externalBookingId = externalBookingId;
    }

    public long getStartDateTime() {
        return startDateTime;
    }

    public void setStartDateTime(long startDateTime) {
        this.startDateTime = startDateTime;
    }

    public long getEndDateTime() {
        return endDateTime;
    }

    public void setEndDateTime(long endDateTime) {
        this.endDateTime = endDateTime;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getClientGatewayUid() {
        return clientGatewayUid;
    }

    public void setClientGatewayUid(String clientGatewayUid) {
        this.clientGatewayUid = clientGatewayUid;
    }
    
    public Long getLocation() {
        return location;
    }

    public void setLocation(Long location) {
        this.location = location;
    }

    public Long getResourceProfile() {
        return resourceProfile;
    }

    public void setResourceProfile(Long resourceProfile) {
        this.resourceProfile = resourceProfile;
    }
    
    /**
     * @see  java.lang.Object#toString()
     */
    @Override
    public String toString() {
        
        // Prints the numeric type rather than requestType's label, for example 1 for an extend. %d
        // on the Long location and resource profile prints "null" when they are unset.
        try(Formatter f = new Formatter(new StringBuilder(500));) {
            f.format("BookingRequestDto.toString()\n");
            f.format("%20s = %d\n", "Type", getType());
            f.format("%20s = %s\n", "External ID", getExternalBookingId());
            f.format("%20s = %d\n", "Start Time (millis)", getStartDateTime());
            f.format("%20s = %d\n", "End Time (millis)", getEndDateTime());
            f.format("%20s = %s\n", "Subject", getSubject());
            f.format("%20s = %s\n", "Details", getDetails());
            f.format("%20s = %s\n", "Client UID", getClientGatewayUid());
            f.format("%20s = %d\n", "Location", getLocation());
            f.format("%20s = %d\n", "Resource Profile", getResourceProfile());
            
            return f.toString();
        }
    }
}
