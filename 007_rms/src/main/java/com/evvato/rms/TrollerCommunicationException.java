/*
 * Unchecked exception for an ad-hoc booking rejected while the Scheduling Troller is not
 * communicating: the no-argument form uses the default, and the others pass caller text and cause
 * through.
 */
package com.evvato.rms;

public class TrollerCommunicationException extends RuntimeException {

	private static final long serialVersionUID = 2928966525338164420L;
	public static final String DEFAULT_MESSAGE = "Ad-hoc Booking rejected because Scheduling Troller is not communicating!";

	public TrollerCommunicationException() {
		super(DEFAULT_MESSAGE);
	}

	public TrollerCommunicationException(String message) {
		super(message);
	}

	public TrollerCommunicationException(String message, Throwable t) {
		super(message, t);
	}
	
}
