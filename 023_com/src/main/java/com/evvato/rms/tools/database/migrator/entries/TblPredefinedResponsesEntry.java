/*
 * Carries one tblPredefinedResponses source row: a response id, a type code and the message text,
 * each of which is null until set.
 */
package com.evvato.rms.tools.database.migrator.entries;
/**
 * One source tblPredefinedResponses row.
 */
public class TblPredefinedResponsesEntry {
	/**
	 * Boxed, so a missing id reads as null and must be checked before it is unboxed.
	 */
	private Integer responseID;
	private Integer type;
	private String message;

	public Integer getResponseID() {
		return responseID;
	}

	public void setResponseID(Integer responseID) {
		this.responseID = responseID;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
