/*
 * Unchecked exception for a missing server license: the no-argument form uses the fixed default
 * text, and the others pass caller text and cause through.
 */
package com.evvato.rms;

public class ServerLicenseException extends RuntimeException {

	private static final long serialVersionUID = -7008675731032094264L;
	public static final String SERVER_LICENSE_ERROR = "RMS is not Server licensed!";

	public ServerLicenseException() {
		super(SERVER_LICENSE_ERROR);
	}

	public ServerLicenseException(String message) {
		super(message);
	}

	public ServerLicenseException(String message, Throwable t) {
		super(message, t);
	}
}
