/*
 * Integer codes for client and location-association custom events, numbered from 0x1 to 0x4.
 */
package com.evvato.rms.client.netlinx.adapter.event.custom;

public class RmsClientCustomEvent {
	public static final int CLIENT_INFORMATION = 0x1;
	public static final int LOCATION_INFORMATION = 0x2;
	public static final int LOCATION_ASSOCIATED = 0x3;
	public static final int LOCATIONS_ASSOCIATED = 0x4;
}
