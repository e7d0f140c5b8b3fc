package com.sfnt.rms.structs;

/** Stand-in for the licence SDK's feature information structure. */
public class FeatureInfo {
	public final Field<Long> key_life_time = Field.number();
	public final Field<Long> num_licenses = Field.number();
	public final Field<Long> avg_queue_time = Field.number();
	public final Field<Long> birth_day = Field.number();
	public final Field<Long> capacity = Field.number();
	public final Field<Long> capacity_flag = Field.number();
	public final Field<Long> check_time_tamper = Field.number();
	public final Field<Long> concurrency = Field.number();
	public final Field<Long> is_additive = Field.number();
	public final Field<Long> is_node_locked = Field.number();
	public final Field<Long> isCommuter = Field.number();
	public final Field<Long> isRedundant = Field.number();
	public final Field<Long> is_standalone = Field.number();
	public final Field<Long> lic_from_free_pool = Field.number();
	public final Field<Long> lic_from_resv = Field.number();
	public final Field<Long> lic_type = Field.number();
	public final Field<Long> tot_lic_reqd = Field.number();
	public final Field<Long> total_resv = Field.number();
	public final Field<Long> total_resv_capacity = Field.number();
	public final Field<Long> trial_calendar_period_left = Field.number();
	public final Field<Long> trial_current_status = Field.number();
	public final Field<Long> trial_days_count = Field.number();
	public final Field<Long> trial_elapsed_hours = Field.number();
	public final Field<Long> trial_elapsed_period_left = Field.number();
	public final Field<Long> trial_execution_count = Field.number();
	public final Field<Long> trial_executions_left = Field.number();
	public final Field<String> cl_lock_info = Field.text();
	public final Field<String> locking_crit = Field.text();
	public final Field<String> plain_vendor_info = Field.text();
	public final Field<String> server_locking_info = Field.text();
	public final Field<String> vendor_info = Field.text();
}
