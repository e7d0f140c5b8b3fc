/*
 * Single integer code for a display-message custom event.
 */
package com.evvato.rms.client.netlinx.adapter.event.custom;

public class RmsDisplayMessageCustomEvent {
	public static final int DISPLAY_MESSAGE = 0x1;
}
