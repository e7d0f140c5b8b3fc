/*
 * Integer codes that identify asset custom events, grouped in bands: asset information and
 * registration from 0x1, parameters from 0x65, metadata at 0xc8, methods from 0x12d.
 */
package com.evvato.rms.client.netlinx.adapter.event.custom;

public class RmsAssetCustomEvent {
	public static final int ASSET_INFORMATION = 0x1;
	public static final int ASSET_REGISTERED = 0x2;
	public static final int ASSET_RELOCATED = 0x3;
	public static final int ASSET_PARAMETER_UPDATE = 0x65;
	public static final int ASSET_PARAMETER_RESET = 0x66;
	
	public static final int ASSET_METADATA_UPDATE = 0xc8;
	
	public static final int ASSET_METHOD_UPDATE = 0x12d;
	public static final int ASSET_METHOD_REGISTERED = 0x12e;
	public static final int ASSET_METHOD_EXECUTE = 0x12d;
}
