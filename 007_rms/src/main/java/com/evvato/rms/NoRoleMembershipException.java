/*
 * Unchecked RmsException for a missing role membership, resolved under a fixed key with the field
 * as the only argument, which getField also returns.
 */
package com.evvato.rms;

import org.springframework.context.MessageSource;

public class NoRoleMembershipException extends RmsException {

	private static final long serialVersionUID = 6961126799810691071L;
	public static final String KEY = "no.role.membership";
	private String field;
	
	public NoRoleMembershipException(MessageSource messageSource, String field) {
		super(messageSource, KEY, new Object[] {field});
		this.field = field;
	}

	public String getField() {
		return field;
	}
}
