package com.sfnt.rms.structs;

/** Stand-in for the licence SDK's trial usage structure. */
public class TrialUsageInfo {
	public final Field<Long> cumulative_trial_days_count = Field.number();
	public final Field<Long> cumulative_trial_calendar_period_left = Field.number();
	public final Field<Long> cumulative_trial_elapsed_hours = Field.number();
	public final Field<Long> cumulative_trial_elapsed_period_left = Field.number();
	public final Field<Long> cumulative_trial_execution_count = Field.number();
	public final Field<Long> cumulative_trial_executions_left = Field.number();
}
