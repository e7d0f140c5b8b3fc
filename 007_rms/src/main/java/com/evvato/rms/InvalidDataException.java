/*
 * Unchecked RmsException for a bad value, resolved under a fixed key with the field name as the
 * only message argument, which getField also returns.
 */
package com.evvato.rms;

import org.springframework.context.MessageSource;

public class InvalidDataException extends RmsException {

	private static final long serialVersionUID = 6344392535259163599L;
	public static final String KEY = "invalid.data";
	private String field;
	
	public InvalidDataException(MessageSource messageSource, String field) {
		super(messageSource, KEY, new Object[] {field});
		this.field = field;
	}

	public String getField() {
		return field;
	}
}
