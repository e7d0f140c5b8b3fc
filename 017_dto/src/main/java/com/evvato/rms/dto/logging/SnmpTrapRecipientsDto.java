/*
 * Serializable wrapper that carries a list of SnmpTrapRecipientDto entries, stored and returned by
 * reference.
 */
package com.evvato.rms.dto.logging;

import java.io.Serializable;
import java.util.List;

public class SnmpTrapRecipientsDto implements Serializable{
	
	/**
	 * Shares its value with SnmpTrapRecipientDto; serialization checks the id only against the
	 * same class, so the overlap has no effect.
	 */
	private static final long serialVersionUID = 4515442521264555231L;
	
	private List<SnmpTrapRecipientDto> snmpTrapRecipientList;

	public List<SnmpTrapRecipientDto> getSnmpTrapRecipientList() {
		return snmpTrapRecipientList;
	}

	public void setSnmpTrapRecipientList(
			List<SnmpTrapRecipientDto> snmpTrapRecipientList) {
		this.snmpTrapRecipientList = snmpTrapRecipientList;
	}
	
}
