/*
 * Describes an SNPP paging provider: the server and port to connect to, the longest message it
 * accepts, whether it is enabled or marked out of service, and when it was last tried. lastAttempt
 * is copied on the way in and on the way out, so the DTO owns its Date instance. Every other field
 * is a primitive or a String.
 */
package com.evvato.rms.dto.logging;

import com.evvato.rms.dto.BaseDto;

import java.util.Date;
import java.util.Formatter;

public class SnppProviderDto extends BaseDto {
	
	private static final long serialVersionUID = 7907490100745406563L;

	private boolean enabled;
	private String name;
	private String server;
	private int port;
	private int maxMessageLength;
	private boolean outOfService;
	private Date lastAttempt;

	public SnppProviderDto() {
	}

	/**
	 * Leaves enabled and outOfService false and lastAttempt null, the Java defaults, so a provider
	 * built this way starts disabled and in service.
	 */
	public SnppProviderDto(String name,String server,int port,int maxMessageLength) {
		this.name = name;
		this.server = server;
		this.port = port;
		this.maxMessageLength = maxMessageLength;
	}

	// Getters & Setters
	public boolean isEnabled() {
		return enabled;
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getServer() {
		return server;
	}
	public void setServer(String server) {
		this.server = server;
	}
	public int getPort() {
		return port;
	}
	public void setPort(int port) {
		this.port = port;
	}
	public int getMaxMessageLength() {
		return maxMessageLength;
	}
	public void setMaxMessageLength(int maxMessageLength) {
		this.maxMessageLength = maxMessageLength;
	}
	public boolean isOutOfService() {
		return outOfService;
	}
	public void setOutOfService(boolean outOfService) {
		this.outOfService = outOfService;
	}
	public Date getLastAttempt() {
		// Returns a copy, so a caller that changes the Date cannot alter this DTO; null passes
		// through as null.
		return (Date) (lastAttempt != null ? lastAttempt.clone() : null);
	}
	public void setLastAttempt(Date lastAttempt) {
		this.lastAttempt = (Date) (lastAttempt != null ? lastAttempt.clone() : null);
	}


	public String toString() {
		try (Formatter f = new Formatter(new StringBuilder(500));) {
			f.format("SnppProviderDto.toString()\n");
			f.format("%20s = %d\n", "id", getId());
			f.format("%20s = %d\n", "version", getVersion());
			f.format("%20s = %s\n", "Name", getName());
			f.format("%20s = %s\n", "Server", getServer());
			f.format("%20s = %d\n", "Port", getPort());
			f.format("%20s = %d\n", "Max message length", getMaxMessageLength());

			f.format("%20s = %s\n", "Enabled", isEnabled());
			f.format("%20s = %s\n", "Out of service", isOutOfService());
			// %tr shows only the time of day as hh:mm:ss with AM/PM and drops the date; a null
			// lastAttempt prints as null.
			f.format("%20s = %tr\n", "Last attempt", lastAttempt);
			return f.toString();
		}
	}

}
