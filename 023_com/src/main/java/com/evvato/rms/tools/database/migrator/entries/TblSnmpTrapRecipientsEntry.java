package com.evvato.rms.tools.database.migrator.entries;
/**
 * One source tblSNMPTrapRecipients row.
 */
public class TblSnmpTrapRecipientsEntry {
	private int recipientID;
	private String recipient;

	public int getRecipientID() {
		return recipientID;
	}

	public void setRecipientID(int recipientID) {
		this.recipientID = recipientID;
	}

	public String getRecipient() {
		return recipient;
	}

	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}
}
