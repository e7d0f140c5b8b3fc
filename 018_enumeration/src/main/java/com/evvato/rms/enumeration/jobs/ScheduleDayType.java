/*
 * Describes which days a schedule applies to: two grouping values, DAY and WEEKDAY, followed by
 * the seven named days. getDayOfWeek converts a named day to its java.util.Calendar day-of-week
 * number. valueOf(int) decodes integer codes in declaration order.
 */
package com.evvato.rms.enumeration.jobs;

import java.io.Serializable;
import java.util.Calendar;

public enum ScheduleDayType implements Serializable
{
	DAY("DAY"),
	WEEKDAY("WEEKDAY"),
	SUNDAY("SUNDAY"),
	MONDAY("MONDAY"),
	TUESDAY("TUESDAY"),
	WEDNESDAY("WEDNESDAY"),
	THURSDAY("THURSDAY"),
	FRIDAY("FRIDAY"),
	SATURDAY("SATURDAY");
	
	private String name;
	
	private ScheduleDayType(String name) 
	{
		this.name = name;
	}
	
	/**
	 * Compares this constant against each named day in turn, so SUNDAY gives Calendar.SUNDAY,
	 * which is 1, and MONDAY gives 2. DAY and WEEKDAY match none and return 0, which is no
	 * Calendar day, so callers have to handle the two groups separately.
	 */
	public int getDayOfWeek()
	{
		if (equals(ScheduleDayType.SUNDAY))			return Calendar.SUNDAY;
		if (equals(ScheduleDayType.MONDAY))			return Calendar.MONDAY;
		if (equals(ScheduleDayType.TUESDAY))		return Calendar.TUESDAY;
		if (equals(ScheduleDayType.WEDNESDAY))		return Calendar.WEDNESDAY;
		if (equals(ScheduleDayType.THURSDAY))		return Calendar.THURSDAY;
		if (equals(ScheduleDayType.FRIDAY))			return Calendar.FRIDAY;
		if (equals(ScheduleDayType.SATURDAY))		return Calendar.SATURDAY;
		
		return 0;
	}
	
	/**
	 * Prints the label with its ordinal, e.g. SUNDAY(2), a number that differs from its Calendar
	 * value 1.
	 */
	public String toString() { return name + "(" + ordinal() + ")"; };	
	
	public static ScheduleDayType valueOf(int ordinal)
	{
		switch (ordinal) 
		{
			case 0:		return DAY;
			case 1: 	return WEEKDAY;
			case 2:		return SUNDAY;
			case 3: 	return MONDAY;
			case 4:		return TUESDAY;
			case 5:		return WEDNESDAY;
			case 6:		return THURSDAY;
			case 7:		return FRIDAY;
			case 8:		return SATURDAY;
			
			// Unknown codes fall back to DAY.
			default:	return DAY;
		}
	}
}
