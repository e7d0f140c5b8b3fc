/*
 * Holds the fixed channel and level numbers shared with the NetLinx side; the adapter matches
 * incoming channel events against these values and pushes the version-request channel when asked
 * to print versions.
 */
package com.evvato.rms.client.netlinx.adapter;

public class RmsApi { 
	public final static int RMS_CHANNEL_SYSTEM_POWER_TOGGLE = 9;
	public final static int RMS_CHANNEL_SYSTEM_POWER_ON = 27;
	public final static int RMS_CHANNEL_SYSTEM_POWER_OFF = 28;
	
	public final static int RMS_CHANNEL_LICENSED_ASSETS = 240;
	public final static int RMS_CHANNEL_VERSION_REQUEST = 247;	
	public final static int RMS_CHANNEL_RFID_INITIALIZE = 248;	
	public final static int RMS_CHANNEL_ASSETS_REGISTER = 249;
	public final static int RMS_CHANNEL_CLIENT_ONLINE = 250;
	public final static int RMS_CHANNEL_CLIENT_REGISTERED = 251;
	public final static int RMS_CHANNEL_SYSTEM_POWER = 255;
	
	public final static int RMS_LEVEL_HOTLIST_ITEM_COUNT = 1;	
}
