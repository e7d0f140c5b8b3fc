/*
 * Address codes passed as the first argument to sendCustomEvent; both booking handlers send on
 * BOOKING (0x6).
 */
package com.evvato.rms.client.netlinx.adapter.event.custom;

public class RmsCustomEventAddress {

	public static final int CLIENT = 0x1;
	public static final int LOCATION = 0x2;
	public static final int ASSET = 0x3;
	public static final int DISPLAY_MESSAGE = 0x4;
	public static final int SERVICE_PROVIDER = 0x5;
	public static final int BOOKING = 0x6;
	
}
