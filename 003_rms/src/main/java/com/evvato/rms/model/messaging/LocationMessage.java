package com.evvato.rms.model.messaging;

import com.evvato.rms.enumeration.messaging.LocationMessageType;
import com.evvato.rms.model.BaseEntity;
import com.evvato.rms.model.location.Location;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * Message concerning a {@link Set} of {@link Location}s.
 * <p>
 * The {@link Set} of {@link Location}s may be empty or populated; what that
 * means depends on the {@link LocationMessageType} of the message.
 */
public class LocationMessage extends BaseEntity implements Serializable {

	// --------------------------------------------------------------
	// STATICS

	/** UID. */
	private static final long serialVersionUID = 7262109546220115694L;

	// --------------------------------------------------------------
	// DATA MEMBERS

	/** Message text. */
	private String message;

	/** Title. */
	private String title;
	
	/** Whether message dialog should be modal. */
	private boolean modal;

	/** Timeout. */
	private int timeout;
	
	/** Whether this message is a response. */
	private transient boolean response = false;
	
	/** The location message type. */
	private LocationMessageType locationMessageType;

	// -------------------------------------------------------------------------
    // PUBLIC METHODS

	/**
	 * @param message the message to set
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * @param timeout the timeout to set
	 */
	public void setTimeout(int timeout) {
		// No range check; any int, including zero or a negative value, is stored as given.
		this.timeout = timeout;
	}

	/**
	 * @return the timeout
	 */
	public int getTimeout() { return timeout; }
	
	/**
	 * Set the {@link LocationMessageType} to use.
	 * 
	 * @param locationMessageType the {@link LocationMessageType} to use
	 */
	public void setLocationMessageType(LocationMessageType locationMessageType) {
		this.locationMessageType = locationMessageType;
	}

	/**
	 * Return the {@link LocationMessageType} to use.
	 * 
	 * @return the {@link LocationMessageType} to use
	 */
	public LocationMessageType getLocationMessageType() {
		return locationMessageType;
	}

    // ---------------------------------------------------------[ Locations ]  
    
	/** The {@link Set} of {@link Location}s. */
    private Set<Location> locations = new HashSet<>(0);
    
	/**
	 * Set the given {@link Set} of {@link Location}s.
	 * 
	 * @param locations the {@link Set} of {@link Location}s
	 */
	public void setLocations(Set<Location> locations) {
		// Stores the caller's set itself, not a copy, so later changes to it show up here. Passing
		// null replaces the initial empty set.
		this.locations = locations;
	}
	
	/**
	 * Return the {@link Set} of {@link Location}s.
	 * 
	 * @return the {@link Set} of {@link Location}s
	 */
	public Set<Location> getLocations() {
		// Returns the live set, so adding or removing through it changes this message directly.
		return this.locations;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getTitle() {
		return title;
	}
	
	/**
	 * Set if it's modal or not.
	 * 
	 * @param modal flag, whether is modal or not
	 */
	public void setModal(boolean modal) {
		this.modal = modal;
	}

	/**
	 * Return whether this is modal or not.
	 * 
	 * @return whether modal or not
	 */
	public boolean isModal() {
		return modal;
	}
	
	/**
	 * Return whether this message is a response.
	 * <p>
	 * NOTE: This is a transient flag and is not serialized.
	 * 
	 * @return whether message is a response
	 */
	public boolean isResponse() {
		// After Java deserialization this reads false whatever the sender had set, because
		// transient fields are not restored and the initializer does not run.
		return response;
	}

	/**
	 * Set whether this message is a response.
	 * <p>
	 * NOTE: This is a transient flag and is not serialized.
	 * 
	 * @param response true if is a response, else false
	 */
	public void setResponse(boolean response) {
		this.response = response;
	}
	
}
