/*
 * Enumerates the kinds of value a metadata field can hold. getName exposes the display label,
 * while toString keeps the enum default and returns the constant name, e.g. DATETIME rather than
 * Date/Time.
 */
package com.evvato.rms.enumeration.metadata;

import java.io.Serializable;

public enum MetadataDataType implements Serializable
{
	STRING("String"),
	MEMO("Memo"),
	BOOLEAN("Boolean"),
	NUMBER("Number"),
	NUMERIC_RANGE("Numeric Range"),
	DECIMAL("Decimal"),
	DATE("Date"),
	TIME("Time"),
	ENUMERATION("Enumeration"),
	HYPERLINK("Hyperlink"),
	DATETIME("Date/Time");
	
	private String name;
	
	private MetadataDataType(String name)
	{
		this.name = name;
	}
	
	public String getName()
	{
		return name;
	}
	
	/**
	 * Codes 0 to 10 follow declaration order; anything else yields null, so a decoded value must
	 * be checked before use.
	 */
	public static MetadataDataType valueOf(int ordinal)
	{
		switch (ordinal) 
		{
			case 0: 	return STRING;
			case 1: 	return MEMO;
			case 2: 	return BOOLEAN;
			case 3: 	return NUMBER;
			case 4: 	return NUMERIC_RANGE;
			case 5: 	return DECIMAL;
			case 6: 	return DATE;
			case 7: 	return TIME;
			case 8: 	return ENUMERATION;
			case 9: 	return HYPERLINK;
			case 10: 	return DATETIME;
			
			default:	return null;
		}
	}
}
