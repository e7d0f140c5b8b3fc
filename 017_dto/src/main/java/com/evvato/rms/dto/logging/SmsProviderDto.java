/*
 * Names an SMS provider and the SMTP address used to reach it, on top of the BaseDto id and
 * version.
 */
package com.evvato.rms.dto.logging;

import com.evvato.rms.dto.BaseDto;

import java.util.Formatter;

public class SmsProviderDto extends BaseDto {
	
	private static final long serialVersionUID = -7364947046518769814L;
	
	private String name;
	private String smtpAddress;

	public SmsProviderDto() {
	}

	/**
	 * Sets only the name and address; the BaseDto fields stay as its no-argument constructor
	 * leaves them.
	 */
	public SmsProviderDto(String name, String smtpAddress) {
		this.name = name;
		this.smtpAddress = smtpAddress;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSmtpAddress() {
		return smtpAddress;
	}
	public void setSmtpAddress(String smtpAddress) {
		this.smtpAddress = smtpAddress;
	}

	public String toString() {
		try (Formatter f = new Formatter(new StringBuilder(500));) {
			f.format("SmsProviderDto.toString()\n");
			// Unlike the log DTOs, this prints id and version one by one instead of through
			// super.toString; %d prints a null value as null.
			f.format("%20s = %d\n", "id", getId());
			f.format("%20s = %d\n", "version", getVersion());
			f.format("%20s = %s\n", "Name", getName());
			f.format("%20s = %s\n", "SMTP address", getSmtpAddress());
			return f.toString();
		}
	}
}
