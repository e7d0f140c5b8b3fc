/*
 * Event type with no fields or behaviour beyond a no-argument constructor.
 */
package com.evvato.rms.client.event;

public class AssetEvent {
	
	public AssetEvent() {}

}
