/*
 * Reports the outcome of a booking request, bound to <bookingResponse>. It holds the request type,
 * a success flag with an error message, and the booking's client gateway UID, times, subject,
 * external ID and location. It reuses BookingRequestDto's type codes rather than defining its own
 * and, like the request, implements Serializable without BaseDto.
 */
package com.evvato.rms.dto.scheduling;

import java.io.Serializable;
import java.util.Formatter;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Data Transfer Object for booking response objects.
 * This is used by the RMS system for responding to a booking request.
 * 
 *
 */
@XmlRootElement(name="bookingResponse")
@XmlAccessorType (XmlAccessType.NONE)
public class BookingResponseDto implements Serializable {

    private static final long serialVersionUID = -7137859043225494597L;
    
    @XmlElement
    private int type = BookingRequestDto.CREATE;
    
    @XmlElement
    private boolean success = false;
    
    @XmlElement
    private String errorMessage;

    @XmlElement
    private String clientGatewayUid;
      
    // Primitive long, so it marshals as 0 when never set, as does endDateTime.
    @XmlElement
    private long startDateTime;
    
    @XmlElement
    private long endDateTime;
    
    @XmlElement
    private String subject;
    
    @XmlElement
    private String externalBookingId;
    
    // Boxed, so an unset location is left out of the XML rather than sent as 0.
    @XmlElement
    private Long location;

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getClientGatewayUid() {
        return clientGatewayUid;
    }

    public void setClientGatewayUid(String clientGatewayUid) {
        this.clientGatewayUid = clientGatewayUid;
    }
    
    /**
     * @return the startDateTime
     */
    public long getStartDateTime() {
        return startDateTime;
    }

    /**
     * @param startDateTime the startDateTime to set
     */
    public void setStartDateTime(long startDateTime) {
        this.startDateTime = startDateTime;
    }

    /**
     * @return the endDateTime
     */
    public long getEndDateTime() {
        return endDateTime;
    }

    /**
     * @param endDateTime the endDateTime to set
     */
    public void setEndDateTime(long endDateTime) {
        this.endDateTime = endDateTime;
    }

    /**
     * @return the subject
     */
    public String getSubject() {
        return subject;
    }

    /**
     * @param subject the subject to set
     */
    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * @return the location
     */
    public Long getLocation() {
        return location;
    }

    /**
     * @param location the location to set
     */
    public void setLocation(Long location) {
        this.location = location;
    }

    public void setExternalBookingId(String externalBookingId) {
        this.externalBookingId = externalBookingId;
    }

    public String getExternalBookingId() {
        return externalBookingId;
    }
    
    /**
     * @see  java.lang.Object#toString()
     */
    @Override
    public String toString() {
        
        // Only success, error message, client UID and external ID are printed; type, times,
        // subject and location do not appear in the dump. A null message prints as "null".
        try(Formatter f = new Formatter(new StringBuilder(500));) {
            f.format("BookingResponseDto.toString()\n");
            f.format("%20s = %s\n", "Success", isSuccess());
            f.format("%20s = %s\n", "Error Message", getErrorMessage());
            f.format("%20s = %s\n", "Client UID", getClientGatewayUid());
            f.format("%20s = %s\n", "ExternalID", getExternalBookingId());
            
            return f.toString();
        }
    }
   
}
