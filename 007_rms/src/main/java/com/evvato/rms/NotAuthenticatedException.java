/*
 * Has only a no-argument constructor, so its message is always the fixed text below.
 */
package com.evvato.rms;

public class NotAuthenticatedException extends RuntimeException {

	private static final long serialVersionUID = 7543237818069706167L;
	public static final String NOT_AUTHENTICATED_ERROR = "The user is not authenticated!";

	public NotAuthenticatedException() {
		super(NOT_AUTHENTICATED_ERROR);
	}


}
