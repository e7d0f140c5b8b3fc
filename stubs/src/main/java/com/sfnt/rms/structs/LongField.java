package com.sfnt.rms.structs;

/**
 * Stand-in for a numeric field of the licence SDK's structures. The refusing SDK stand-in never
 * fills one, so each reads 0.
 */
public class LongField {
	public long get() {
		return 0L;
	}
}
