package com.sfnt.rms.exception;

/**
 * Stand-in for the licence SDK's error (the SDK is not served): a checked exception carrying the
 * SDK's numeric error code.
 */
public class LicenseEnforcementException extends Exception {
	private static final long serialVersionUID = 1L;

	private final int errorCode;

	public LicenseEnforcementException(int errorCode, String errorMessage) {
		super(errorMessage);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return getMessage();
	}
}
