/*
 * Carries the settings of one notification provider: a name and description, two long timing
 * values, an out-of-service flag and the time of the last attempt. Values enter through either
 * constructor or the setters, and leave through the getters and toString. The id-and-version
 * constructor also passes those two values up to BaseDto. The Date is copied on every way in and
 * out, so no caller ever holds the stored object.
 */
package com.evvato.rms.dto.notification;

import com.evvato.rms.dto.BaseDto;

import java.util.Date;
import java.util.Formatter;

public class NotificationProviderDto extends BaseDto {

	private static final long serialVersionUID = -1871042854316008240L;
	
	// define internal fields
	private String name;
	private String description;
	private long messageTtl;
	private long retryInterval;
	private boolean outOfService;
	private Date lastAttempt;
	

	// Constructors
	public NotificationProviderDto() {
	}
	
	
	public NotificationProviderDto(
	        String name,
            String description,
            long messageTtl,
            long retryInterval,
            boolean outOfService,
            Date lastAttempt) {
	    this.name = name;
	    this.description = description;
	    this.messageTtl = messageTtl;
	    this.retryInterval = retryInterval;
	    this.outOfService = outOfService;
	    // A null date stays null; any other date is cloned, so later changes to the caller's Date
	    // object leave this DTO unchanged.
	    this.lastAttempt = lastAttempt != null ? (Date) lastAttempt.clone() : null;
	}
	
	
	public NotificationProviderDto(
            long id,
            long version,
            String name,
            String description,
            long messageTtl,
            long retryInterval,
            boolean outOfService,
            Date lastAttempt) {
        // Passes id and version to the BaseDto constructor, which Java requires to run before any
        // field here is set.
        super(id, version);
        this.name = name;
        this.description = description;
        this.messageTtl = messageTtl;
        this.retryInterval = retryInterval;
        this.outOfService = outOfService;
        this.lastAttempt = lastAttempt != null ? (Date) lastAttempt.clone() : null;
    }
	
	
	// getters / setters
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
	
	public long getMessageTtl() {
	    return messageTtl;
	}
	
	public void setMessageTtl(long messageTtl) {
	    this.messageTtl = messageTtl;
	}
	
	public long getRetryInterval() {
	    return retryInterval;
	}
	
	public void setRetryInterval(long retryInterval) {
	    this.retryInterval = retryInterval;
	}
	
	public boolean isOutOfService() {
	    return outOfService;
	}
	
	public void setOutOfService(boolean outOfService) {
	    this.outOfService = outOfService;
	}
	
	public Date getLastAttempt() {
	    // Returns a fresh copy, so a caller that mutates the result leaves the stored time
	    // unchanged; null comes back as null.
	    return lastAttempt != null ? (Date) lastAttempt.clone() : null;
	}
	
	public void setLastAttempt(Date lastAttempt) {
	    this.lastAttempt = lastAttempt != null ? (Date) lastAttempt.clone() : null;
	}
	
	
	@Override
    public String toString() {
        try (Formatter f = new Formatter(new StringBuilder(500))){
            f.format("NotificationProvider.toString()\n");
            // Appends the superclass text as a format string, then writes one line per field with
            // the label right-aligned in 20 characters.
            f.format(super.toString());
            f.format("%20s = %s\n", "Name", this.getName());
            f.format("%20s = %s\n", "Description", this.getDescription());
            f.format("%20s = %d\n", "MessageTtl", this.getMessageTtl());
            f.format("%20s = %d\n", "RetryInterval", this.getRetryInterval());
            f.format("%20s = %s\n", "OutOfService", this.isOutOfService());
            // %tr prints only the time of day in 12-hour form, for example 02:05:09 PM, and drops
            // the date; a null lastAttempt prints as null.
            f.format("%20s = %tr\n", "Last attempt", lastAttempt);
            
            return f.toString();
        }
    }
}
