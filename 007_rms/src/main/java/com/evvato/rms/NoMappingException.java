/*
 * Mapping failure that carries either a literal message, optionally with a cause, or a message key
 * that a MessageSource resolves later.
 */
package com.evvato.rms;

import org.springframework.context.MessageSource;

public class NoMappingException extends RmsException {

	private static final long serialVersionUID = 2928966525777816442L;
	public static final String KEY = "no.mapping";

	public NoMappingException(String message) {
		super(message);
	}

	public NoMappingException(String message, Throwable t) {
		super(message, t);
	}

	/**
	 * The key-only form leaves args null, so the message is resolved without placeholder values.
	 */
	public NoMappingException(MessageSource messageSource, String key) {
		super(messageSource, key);
	}

	public NoMappingException(MessageSource messageSource, String key, Object[] args) {
		super(messageSource, key, args);
	}
}
