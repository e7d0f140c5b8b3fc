/*
 * Names which occurrence of a day within a period a schedule picks: FIRST through FOURTH, or LAST.
 * getOrdinal gives a 1-based position, while valueOf(int) and toString use the 0-based ordinal().
 */
package com.evvato.rms.enumeration.jobs;

import java.io.Serializable;

public enum ScheduleOrdinalType implements Serializable
{
	FIRST("FIRST"),
	SECOND("SECOND"),
	THIRD("THIRD"),
	FOURTH("FOURTH"),
	LAST("LAST");
	
	private String name;
	
	private ScheduleOrdinalType(String name) 
	{
		this.name = name;
	}
	
	/**
	 * FIRST to FOURTH give 1 to 4. LAST gives 0, a value no other constant returns, so callers can
	 * test for it; note that FIRST.ordinal() is also 0.
	 */
	public int getOrdinal()
	{
		if (equals(ScheduleOrdinalType.FIRST))			return 1;
		if (equals(ScheduleOrdinalType.SECOND))			return 2;
		if (equals(ScheduleOrdinalType.THIRD))			return 3;
		if (equals(ScheduleOrdinalType.FOURTH))			return 4;
		
		return 0;
	}

	public String toString() { return name + "(" + ordinal() + ")"; };
	
	public static ScheduleOrdinalType valueOf(int ordinal)
	{
		switch (ordinal) 
		{
			case 0:		return FIRST;
			case 1: 	return SECOND;
			case 2:		return THIRD;
			case 3: 	return FOURTH;
			case 4:		return LAST;
			
			// Unknown codes fall back to FIRST.
			default:	return FIRST;
		}
	}
}
