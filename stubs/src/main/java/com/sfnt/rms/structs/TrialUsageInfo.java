/*
 * Every count here reads 0, since LongField.get returns a fixed 0.
 */
package com.sfnt.rms.structs;

/** Stand-in for the licence SDK's trial usage structure. */
public class TrialUsageInfo {
	public final LongField cumulative_trial_days_count = new LongField();
	public final LongField cumulative_trial_calendar_period_left = new LongField();
	public final LongField cumulative_trial_elapsed_hours = new LongField();
	public final LongField cumulative_trial_elapsed_period_left = new LongField();
	public final LongField cumulative_trial_execution_count = new LongField();
	public final LongField cumulative_trial_executions_left = new LongField();
}
