/*
 * Holds one SNMP trap recipient as a single string, alongside the BaseDto id and version.
 */
package com.evvato.rms.dto.logging;

import com.evvato.rms.dto.BaseDto;

import java.util.Formatter;

public class SnmpTrapRecipientDto  extends BaseDto {

	private static final long serialVersionUID = 4515442521264555231L;
	
	private String recipient;

	public SnmpTrapRecipientDto() {
	}

	/**
	 * Sets only the recipient; id and version keep whatever BaseDto's no-argument constructor
	 * sets.
	 */
	public SnmpTrapRecipientDto(String recipient) {
		this.recipient = recipient;
	}

	// Getters & Setters
	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}
	public String getRecipient() {
		return recipient;
	}
	
	public String toString() {
		try (Formatter f = new Formatter(new StringBuilder(500));) {
			f.format("SnmpTrapRecipientDto.toString()\n");
			// The %d conversions need getId and getVersion to return integral values or null.
			f.format("%20s = %d\n", "id", getId());
			f.format("%20s = %d\n", "version", getVersion());
			f.format("%20s = %s\n", "Recipient", getRecipient());
			return f.toString();
		}
	}
}
