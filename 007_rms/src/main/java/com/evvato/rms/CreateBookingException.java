/*
 * Unchecked exception for a rejected ad-hoc booking: the no-argument form supplies the default
 * date-rule text, and the others pass the caller's message and cause through unchanged.
 */
package com.evvato.rms;

public class CreateBookingException extends RuntimeException {

	private static final long serialVersionUID = 7602501876811149844L;
	public static final String DEFAULT_MESSAGE = "Ad-hoc Booking must be for today and not in the past!";

	public CreateBookingException() {
		super(DEFAULT_MESSAGE);
	}

	public CreateBookingException(String message) {
		super(message);
	}

	public CreateBookingException(String message, Throwable t) {
		super(message, t);
	}
	
}
