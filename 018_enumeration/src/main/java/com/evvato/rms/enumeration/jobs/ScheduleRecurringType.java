/*
 * Lists the ways a scheduled job can repeat, from not at all through daily, weekly, monthly and
 * yearly patterns. valueOf(int) decodes integer codes 0 to 7 into constants in declaration order.
 */
package com.evvato.rms.enumeration.jobs;

import java.io.Serializable;

public enum ScheduleRecurringType implements Serializable
{
	NOT_RECURRING("NOT_RECURRING"),
	DAILY_EVERY_WEEKDAY("DAILY_EVERY_WEEKDAY"),
	DAILY_INCREMENTAL("DAILY_INCREMENTAL"),
	WEEKLY("WEEKLY"),
	MONTHLY_SPECIFIED_DAY("MONTHLY_SPECIFIED_DAY"),
	MONTHLY_ORDINAL_DAY("MONTHLY_ORDINAL_DAY"),
	YEARLY_SPECIFIED_DAY("YEARLY_SPECIFIED_DAY"),
	YEARLY_ORDINAL_DAY("YEARLY_ORDINAL_DAY");
	
	private String name;
	
	private ScheduleRecurringType(String name) 
	{
		this.name = name;
	}

	/**
	 * Appends the ordinal, e.g. WEEKLY(3), so the printed number is the code that valueOf(int)
	 * maps back to the same constant.
	 */
	public String toString() { return name + "(" + ordinal() + ")"; };
	
	public static ScheduleRecurringType valueOf(int ordinal)
	{
		switch (ordinal) 
		{
			case 0:		return NOT_RECURRING;
			case 1: 	return DAILY_EVERY_WEEKDAY;
			case 2:		return DAILY_INCREMENTAL;
			case 3: 	return WEEKLY;
			case 4:		return MONTHLY_SPECIFIED_DAY;
			case 5:		return MONTHLY_ORDINAL_DAY;
			case 6:		return YEARLY_SPECIFIED_DAY;
			case 7:		return YEARLY_ORDINAL_DAY;
			
			// Any other code, negative ones included, is treated as NOT_RECURRING rather than
			// rejected.
			default:	return NOT_RECURRING;
		}
	}
}
