/*
 * Single integer code for a location-information custom event.
 */
package com.evvato.rms.client.netlinx.adapter.event.custom;

public class RmsLocationCustomEvent {
	public static final int LOCATION_INFORMATION = 0x1;
}
