/*
 * Every field reads 0 or empty, since LongField.get returns a fixed 0 and each StringField here is
 * built empty. The SDK's structure instead holds what the licence server reports.
 */
package com.sfnt.rms.structs;

/** Stand-in for the licence SDK's feature information structure. */
public class FeatureInfo {
	public final LongField key_life_time = new LongField();
	public final LongField num_licenses = new LongField();
	public final LongField avg_queue_time = new LongField();
	public final LongField birth_day = new LongField();
	public final LongField capacity = new LongField();
	public final LongField capacity_flag = new LongField();
	public final LongField check_time_tamper = new LongField();
	public final LongField concurrency = new LongField();
	public final LongField is_additive = new LongField();
	public final LongField is_node_locked = new LongField();
	public final LongField isCommuter = new LongField();
	public final LongField isRedundant = new LongField();
	public final LongField is_standalone = new LongField();
	public final LongField lic_from_free_pool = new LongField();
	public final LongField lic_from_resv = new LongField();
	public final LongField lic_type = new LongField();
	public final LongField tot_lic_reqd = new LongField();
	public final LongField total_resv = new LongField();
	public final LongField total_resv_capacity = new LongField();
	public final LongField trial_calendar_period_left = new LongField();
	public final LongField trial_current_status = new LongField();
	public final LongField trial_days_count = new LongField();
	public final LongField trial_elapsed_hours = new LongField();
	public final LongField trial_elapsed_period_left = new LongField();
	public final LongField trial_execution_count = new LongField();
	public final LongField trial_executions_left = new LongField();
	public final StringField cl_lock_info = new StringField();
	public final StringField locking_crit = new StringField();
	public final StringField plain_vendor_info = new StringField();
	public final StringField server_locking_info = new StringField();
	public final StringField vendor_info = new StringField();
}
