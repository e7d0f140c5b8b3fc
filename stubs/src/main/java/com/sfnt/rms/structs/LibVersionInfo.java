package com.sfnt.rms.structs;

/** Stand-in for the licence SDK's library version structure. */
public class LibVersionInfo {
	public final Field<String> szVersion = new Field<String>("stand-in (always refuses)");
}
