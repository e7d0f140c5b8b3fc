/*
 * Enumerates hotlist categories and converts between them and integer codes. valueOf(int) maps
 * codes 0 to 14 onto declaration order, so each constant's code equals its ordinal(). toString
 * returns a label identical to the constant name.
 */
package com.evvato.rms.enumeration.hotlist;

import java.io.Serializable;

public enum HotlistType implements Serializable
{
	CLIENT_GATEWAY("CLIENT_GATEWAY"),
	PARAMETER_TRIP("PARAMETER_TRIP"),
	SERVICE_PROVIDER("SERVICE_PROVIDER"),
	ASSET_MAINTENANCE("ASSET_MAINTENANCE"),
	LOCATION_MAINTENANCE("LOCATION_MAINTENANCE"),
	USER_CONTACT("USER_CONTACT"),
	NOTIFICATION_PROVIDER("NOTIFICATION_PROVIDER"),
	LOG_PROVIDER("LOG_PROVIDER"),
	SCHEDULING("SCHEDULING"),
	MESSAGE("MESSAGE"),
	TROLLER("TROLLER"),
	RESOURCE_PROFILE("RESOURCE_PROFILE"),
	SYSTEM_MAINTENANCE("SYSTEM_MAINTENANCE"),
	TRANSPORTER("TRANSPORTER"),
	FILE_TRANSFER("FILE_TRANSFER");
	
	private String name;
	
	private HotlistType(String name) 
	{
		this.name = name;
	}
	
	public String toString() { return name; };
	
	/**
	 * Decodes a stored integer through a fixed table. Reordering or inserting constants shifts
	 * ordinal() away from this table, so a new constant belongs at the end with a matching new
	 * case.
	 */
	public static HotlistType valueOf(int ordinal)
	{
		switch (ordinal) 
		{
			case 0:		return CLIENT_GATEWAY;
			case 1: 	return PARAMETER_TRIP;
			case 2:		return SERVICE_PROVIDER;
			case 3: 	return ASSET_MAINTENANCE;
			case 4:		return LOCATION_MAINTENANCE;
			case 5:		return USER_CONTACT;
			case 6:		return NOTIFICATION_PROVIDER;
			case 7:		return LOG_PROVIDER;
			case 8:		return SCHEDULING;
			case 9:		return MESSAGE;
			case 10:	return TROLLER;
			case 11:	return RESOURCE_PROFILE;
			case 12:	return SYSTEM_MAINTENANCE;
			case 13:	return TRANSPORTER;
			case 14:	return FILE_TRANSFER;
			
			// Codes below 0 or above 14 return CLIENT_GATEWAY, so an out-of-range code cannot be
			// told apart from a real code 0.
			default:	 return CLIENT_GATEWAY;
		}
	}
}
