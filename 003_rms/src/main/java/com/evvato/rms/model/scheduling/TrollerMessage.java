/*
 * Holds one command string with optional message text, a link back to the owning Troller and a
 * creation time. Troller's add and remove methods set and clear the troller field; this class
 * never changes it on its own.
 */
package com.evvato.rms.model.scheduling;

import com.evvato.rms.model.BaseEntity;

import java.io.Serializable;
import java.util.Date;
import java.util.Formatter;

public class TrollerMessage extends BaseEntity implements Serializable {
	private static final long serialVersionUID = 6468907501158686886L;
	
	/**
	 * Public string constants; nothing in this class reads them.
	 */
	public static final String RESOURCE_PROFILE_MAPPED = "resource_profile_mapped";
	public static final String RESOURCE_PROFILE_UNMAPPED = "resource_profile_unmapped";
	public static final String BOOKING_REQUEST = "booking_request";

	private Troller troller;
	private String command;
	private String message;
	/**
	 * Defaults to the moment of construction, so a message has a time even if setCreated is never
	 * called.
	 */
	private Date created = new Date();
	
	public TrollerMessage() {}

	public TrollerMessage(String command) {
		this.command = command;
	}

	public TrollerMessage(String command, String message) {
		this.command = command;
		this.message = message;
	}

	public Troller getTroller() {
		return this.troller;
	}

	public void setTroller(Troller troller) {
		this.troller = troller;
	}

	public String getCommand() {
		return this.command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public String getMessage() {
		return this.message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Both accessors clone the date, so neither the caller's copy nor the returned one can change
	 * the stored value; null passes through as null.
	 */
	public Date getCreated() {
        return (Date)(created != null ? created.clone() : null);
    }

    public void setCreated(Date created) {
        this.created = (Date)(created != null ? created.clone() : null);
    }

    @Override
	public String toString() {
		try (Formatter f = new Formatter(new StringBuilder(500))) {
			f.format("TrollerMessage.toString()\n");
			f.format(super.toString());
			// Prints only the owner's name, or an empty string when unlinked, instead of the whole
			// Troller.
			f.format("%20s = %s\n", "Troller", troller != null ? troller.getName() : "");
			f.format("%20s = %s\n", "Command", getCommand());
			f.format("%20s = %s\n", "Message", getMessage());
			f.format("%20s = %s\n", "Created", created);
			return f.toString();
		}
	}
}
