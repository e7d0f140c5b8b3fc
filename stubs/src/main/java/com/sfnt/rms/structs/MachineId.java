package com.sfnt.rms.structs;

/** Stand-in for the licence SDK's machine identity structure (the locking criteria). */
public class MachineId {
	public final Field<String> ip_addr = Field.text();
	public final Field<String> disk_id = Field.text();
	public final Field<String> ethernet = Field.text();
	public final Field<String> hard_disk_serial = Field.text();
	public final Field<String> host_name = Field.text();
	public final Field<String> cpu_info = Field.text();
	public final Field<String> uuid = Field.text();

	public MachineId(boolean client) {
	}
}
