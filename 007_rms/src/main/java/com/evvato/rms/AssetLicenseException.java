/*
 * Unchecked exception for a missing asset license: the no-argument form uses the fixed default
 * text, and the others pass caller text and an optional cause through.
 */
package com.evvato.rms;

public class AssetLicenseException extends RuntimeException {

	private static final long serialVersionUID = 737099860422542383L;
	public static final String ASSET_LICENSE_ERROR = "RMS is not Asset licensed!";

	public AssetLicenseException() {
		super(ASSET_LICENSE_ERROR);
	}

	public AssetLicenseException(String message) {
		super(message);
	}

	public AssetLicenseException(String message, Throwable t) {
		super(message, t);
	}
}
