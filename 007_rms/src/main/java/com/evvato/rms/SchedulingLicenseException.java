/*
 * Unchecked exception for a missing scheduling license: the no-argument form uses the fixed
 * default, and the others pass the caller's message and cause through.
 */
package com.evvato.rms;

public class SchedulingLicenseException extends RuntimeException {

	private static final long serialVersionUID = -8035393501595848671L;
	public static final String SCHEDULING_LICENSE_ERROR = "RMS is not Scheduling licensed!";

	public SchedulingLicenseException() {
		super(SCHEDULING_LICENSE_ERROR);
	}

	public SchedulingLicenseException(String message) {
		super(message);
	}

	public SchedulingLicenseException(String message, Throwable t) {
		super(message, t);
	}
}
