package com.evvato.rms.tools.database.migrator.entries;
/**
 * One source tblPredefinedResponses row.
 */
public class TblPredefinedResponsesEntry {
	private int responseID;
	private int type;
	private String message;

	public int getResponseID() {
		return responseID;
	}

	public void setResponseID(int responseID) {
		this.responseID = responseID;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
