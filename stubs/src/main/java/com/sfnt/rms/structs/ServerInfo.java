package com.sfnt.rms.structs;

/** Stand-in for the licence SDK's licence-server information structure. */
public class ServerInfo {
	public final MachineId machine_id = new MachineId(false);
}
