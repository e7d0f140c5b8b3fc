/*
 * Unchecked RmsException for an absent value, resolved under a fixed key with the field name as
 * the only message argument, which getField also returns.
 */
package com.evvato.rms;

import org.springframework.context.MessageSource;

public class MissingDataException extends RmsException {

	private static final long serialVersionUID = -1659274069380408040L;
	public static final String KEY = "missing.data";
	private String field;
	
	public MissingDataException(MessageSource messageSource, String field) {
		super(messageSource, KEY, new Object[] {field});
		this.field = field;
	}

	public String getField() {
		return field;
	}
}
