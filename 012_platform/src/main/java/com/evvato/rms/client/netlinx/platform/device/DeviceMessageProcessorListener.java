/*
 * Receives each queued NetLinxEvent, called on the processor's scheduler thread.
 */
package com.evvato.rms.client.netlinx.platform.device;

public interface DeviceMessageProcessorListener {
    void processEvent(NetLinxEvent event);
}
