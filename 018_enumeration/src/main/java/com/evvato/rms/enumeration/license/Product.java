/*
 * Enumerates licensable products, each with a label, and decodes integer codes through
 * valueOf(int). toString appends the ordinal, so the first constant prints as its label followed
 * by (0).
 */
package com.evvato.rms.enumeration.license;

import java.io.Serializable;

public enum Product implements Serializable
{
	MEETING_MANAGER("MeetingManager"),
	CLASSROOM_MANAGER("ClassroomManager"),
	EXHIBIT_MANAGER("ExhibitManager"),
	VENUE_MANAGER("VenueManager"),
	WORSHIP_MANAGER("WorshipManager"),
	HOME_MANAGER("HomeManager"),
	INTELLIGENT_MANAGER("IntelligentManager");
	
	private String name;
	
	private Product(String name) 
	{
		this.name = name;
	}
	
	public String toString() { return name + "(" + ordinal() + ")"; };	
	
	/**
	 * Codes 0 to 6 follow declaration order. Any other code returns null instead of a default
	 * constant, so callers must check the result before dereferencing it.
	 */
	public static Product valueOf(int ordinal)
	{
		switch (ordinal) 
		{
			case 0:		return MEETING_MANAGER;
			case 1:		return CLASSROOM_MANAGER;
			case 2:		return EXHIBIT_MANAGER;
			case 3:		return VENUE_MANAGER;
			case 4:		return WORSHIP_MANAGER;
			case 5:		return HOME_MANAGER;
			case 6:		return INTELLIGENT_MANAGER;
			default:	return null;
		}
	}
}
