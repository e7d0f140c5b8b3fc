package com.sfnt.rms.structs;

/** Stand-in for the licence SDK's library version structure. */
public class LibVersionInfo {
	public final StringField szVersion = new StringField("stand-in (always refuses)");
}
