/*
 * Unchecked exception carrying only a caller-supplied message, with no localization.
 */
package com.evvato.rms;

public class AlreadyExistsException extends RuntimeException {

	private static final long serialVersionUID = 159656077268405839L;

	public AlreadyExistsException(String message) {
		super(message);
	}

}
