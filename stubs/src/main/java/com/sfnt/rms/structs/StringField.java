package com.sfnt.rms.structs;

/**
 * Stand-in for a text field of the licence SDK's structures. The refusing SDK stand-in never
 * fills one, so each reads empty.
 */
public class StringField {
	private final String value;

	StringField(String value) {
		this.value = value;
	}

	StringField() {
		this("");
	}

	public String get() {
		return value;
	}
}
