/*
 * Directory exception resolved under the invalid-name key, with the field as the only message
 * argument.
 */
package com.evvato.rms;

import org.springframework.context.MessageSource;

// The directory name was invalid for the given directory
public class DirectoryInvalidNameException extends DirectoryException {
	
	private static final long serialVersionUID = 5931355137056241282L;
	public static final String KEY = "directory.name.invalid";
	/**
	 * Hides the parent's field, which stays null because the key-and-args parent constructor is
	 * used; the getField override returns this copy.
	 */
	private String field;
	
	public DirectoryInvalidNameException(MessageSource messageSource, String field) {
		super(messageSource, KEY, new Object[] {field});
		this.field = field;
	}

	@Override
	public String getField() {
		return field;
	}
}
