/*
 * Names parameter value data types and maps integer codes 0 to 5 to them.
 */
package com.evvato.rms.enumeration.asset;

import java.io.Serializable;

public enum ParameterDataType implements Serializable{

	NUMBER("Number"), STRING("String"), ENUMERATION("Enumeration"), LEVEL(
			"Level"), BOOLEAN("Boolean"), DECIMAL("Decimal");

	private String name;

	ParameterDataType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public static ParameterDataType valueOf(int ordinal) {
		switch (ordinal) {
		case 0:
			return NUMBER;
		case 1:
			return STRING;
		case 2:
			return ENUMERATION;
		case 3:
			return LEVEL;
		case 4:
			return BOOLEAN;
		case 5:
			return DECIMAL;
		}
		return null;
	}

	/**
	 * Gives the constant name, e.g. "DECIMAL" for 5 rather than the label "Decimal"; an unknown
	 * code, for which valueOf returns null, yields the text "null".
	 */
	public static String nameOf(int ordinal) {

		ParameterDataType pdt = valueOf(ordinal);

		return pdt != null ? pdt.name() : "null";
	}
}
