package com.evvato.rms.tools.commons.util;

/**
 * Outcome of a connection attempt, with the message to show the user when it failed.
 */
public class ConnectionResult {

	private final boolean successful;
	private final String resultMessage;

	public ConnectionResult(boolean successful, String resultMessage) {
		this.successful = successful;
		this.resultMessage = resultMessage;
	}

	public boolean isSuccessful() {
		return successful;
	}

	public String getResultMessage() {
		return resultMessage;
	}
}
