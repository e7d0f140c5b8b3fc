/*
 * Classifies location messages by kind, each with a display label that toString returns, and
 * decodes integer codes 0 to 4 in declaration order.
 */
package com.evvato.rms.enumeration.messaging;

import java.io.Serializable;

public enum LocationMessageType implements Serializable
{
	INFORMATION("Information"),
	WARNING("Warning"),
	SECURITY("Security"),
	CRITICAL("Critical"),
	QUESTION("Question");
	
	private String name;
	
	private LocationMessageType(String name) 
	{
		this.name = name;
	}
	
	public String toString() { return name; };
	
	
	public static LocationMessageType valueOf(int ordinal)
	{
		switch (ordinal) 
		{
			case 0:		return INFORMATION;
			case 1: 	return WARNING;
			case 2:		return SECURITY;
			case 3:		return CRITICAL;
			case 4:		return QUESTION;
			
			// Unknown codes become INFORMATION rather than null.
			default:	return INFORMATION;
		}
	}
}
