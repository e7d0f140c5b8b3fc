/*
 * Signals stale data, with the message resolved from a fixed key with no arguments.
 */
package com.evvato.rms;

import org.springframework.context.MessageSource;

public class StaleDataException extends RmsException {

	private static final long serialVersionUID = 1428067430139016240L;
	public static final String KEY = "stale.data";

	public StaleDataException(MessageSource messageSource) {
		super(messageSource, KEY);
	}
}
