/*
 * Holds the states a license can be in, each with a readable label that toString returns, and
 * decodes integer codes 0 to 4 in declaration order.
 */
package com.evvato.rms.enumeration.license;

import java.io.Serializable;

public enum LicenseStatus implements Serializable
{
	UNLICENSED("Unlicensed"),
	LICENSED("Licensed"),
	TRIAL_LICENSED("Trial Licensed"),
	EXPIRED("License Expired"),
	INVALID("License Invalid");
	
	
	private String name;
	
	private LicenseStatus(String name) 
	{
		this.name = name;
	}
	
	public String toString() { return name; };
	
	public static LicenseStatus valueOf(int ordinal)
	{
		switch (ordinal) 
		{
			case 0:		return UNLICENSED;
			case 1: 	return LICENSED;
			case 2:		return TRIAL_LICENSED;
			case 3: 	return EXPIRED;
			case 4:		return INVALID;
			
			// Unrecognized codes report UNLICENSED instead of failing.
			default:	return UNLICENSED;
		}
	}
}
