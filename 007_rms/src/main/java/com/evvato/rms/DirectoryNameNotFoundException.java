/*
 * Directory exception resolved under the name-not-found key, with the field as the only message
 * argument.
 */
package com.evvato.rms;

import org.springframework.context.MessageSource;

// The directory name was not found in the given directory
public class DirectoryNameNotFoundException extends DirectoryException {
	
	private static final long serialVersionUID = 3373976542324368098L;
	public static final String KEY = "directory.name.not.found";
	/**
	 * Hides the parent's field, which stays null because the key-and-args parent constructor is
	 * used; the getField override returns this copy.
	 */
	private String field;
	
	public DirectoryNameNotFoundException(MessageSource messageSource, String field) {
		super(messageSource, KEY, new Object[] {field});
		this.field = field;
	}

	@Override
	public String getField() {
		return field;
	}
}
