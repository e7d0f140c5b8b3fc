package com.sfnt.rms.structs;

/** Stand-in for the licence SDK's machine identity structure (the locking criteria). */
public class MachineId {
	public final StringField ip_addr = new StringField();
	public final StringField disk_id = new StringField();
	public final StringField ethernet = new StringField();
	public final StringField hard_disk_serial = new StringField();
	public final StringField host_name = new StringField();
	public final StringField cpu_info = new StringField();
	public final StringField uuid = new StringField();

	public MachineId(boolean client) {
	}
}
