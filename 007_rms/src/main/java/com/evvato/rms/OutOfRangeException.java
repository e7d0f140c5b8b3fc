/*
 * Range violation whose text comes from a MessageSource key, with or without arguments.
 */
package com.evvato.rms;

import org.springframework.context.MessageSource;

public class OutOfRangeException extends RmsException {

	private static final long serialVersionUID = 4552397331946357810L;

	/**
	 * Key for a result set that is too large, and callers pass it to either constructor.
	 */
	public static final String RESULTSET_TOOLARGE_KEY = "resultset.too.large";

	public OutOfRangeException(MessageSource messageSource, String key) {
		super(messageSource, key);
	}

	public OutOfRangeException(MessageSource messageSource, String key, Object[] args) {
		super(messageSource, key, args);
	}
}
