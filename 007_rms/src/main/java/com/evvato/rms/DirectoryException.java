/*
 * Directory error whose text RmsException resolves from a message key and arguments, and which
 * also exposes the name of the offending field.
 */
package com.evvato.rms;

import org.springframework.context.MessageSource;

public class DirectoryException extends RmsException {

	private static final long serialVersionUID = 6588908425537682294L;
	public static final String DIR_KEY = "directory.error";
	/**
	 * Set only by the single-field constructor, so getField returns null when the key-and-args
	 * form is used.
	 */
	private String field;
	
	public DirectoryException(MessageSource messageSource, String field) {
		super(messageSource, DIR_KEY, new Object[] {field});
		this.field = field;
	}

	public DirectoryException(MessageSource messageSource, String key, Object[] args) {
		super(messageSource, key, args);
	}

	public String getField() {
		return field;
	}

}
