/*
 * Forwards each RMS time sync event to NlpTimeSyncManager, handing it the date and time the event
 * carries so the manager can synchronize the local date and time.
 */
package com.evvato.rms.client.netlinx.platform.manager.listeners;

import com.evvato.rms.client.event.RmsTimeSyncEvent;
import com.evvato.rms.client.event.RmsTimeSyncEventListener;
import com.evvato.rms.client.netlinx.platform.manager.impl.NlpTimeSyncManager;

public class NlpTimeSyncEventListener implements RmsTimeSyncEventListener {
	private NlpTimeSyncManager timeSyncManager;
	
	public NlpTimeSyncEventListener(NlpTimeSyncManager timeSyncManager) {
		this.timeSyncManager = timeSyncManager;
	}
	
	public void timeSyncEvent(RmsTimeSyncEvent timeSyncEvent) {
		timeSyncManager.synchronizeDateTime(timeSyncEvent.getRmsDateTime());
	}
	
}
