/*
 * Carries one tblSNMPTrapRecipients source row: a boxed id that is null until set, and the
 * recipient text stored exactly as given.
 */
package com.evvato.rms.tools.database.migrator.entries;
/**
 * One source tblSNMPTrapRecipients row.
 */
public class TblSnmpTrapRecipientsEntry {
	private Integer recipientID;
	private String recipient;

	public Integer getRecipientID() {
		return recipientID;
	}

	public void setRecipientID(Integer recipientID) {
		this.recipientID = recipientID;
	}

	public String getRecipient() {
		return recipient;
	}

	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}
}
