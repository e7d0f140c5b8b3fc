/*
 * Lookup failure resolved through a MessageSource, either under the generic key with the entity
 * name as the argument or under any key the caller gives.
 */
package com.evvato.rms;

import org.springframework.context.MessageSource;

public class ObjectNotFoundException extends RmsException {

	private static final long serialVersionUID = 4522839507673737951L;
	public static final String KEY = "object.not.found";
	/**
	 * Null when the key-and-args constructor is used.
	 */
	private String entity;
	
	public ObjectNotFoundException(MessageSource messageSource, String key, Object[] args) {
		super(messageSource, key, args);
	}

	public ObjectNotFoundException(MessageSource messageSource, String entity) {
		super(messageSource, KEY, new Object[] {entity});
		this.entity = entity;
	}

	public String getEntity() {
		return entity;
	}
}
