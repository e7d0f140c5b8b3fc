/*
 * Kinds of device callback a NetLinxEvent can come from, one per listener interface.
 */
package com.evvato.rms.client.netlinx.platform.device;

public enum NetLinxEventType {
    CHANNEL_EVENT,
    LEVEL_EVENT,
    DATA_EVENT,
    CUSTOM_EVENT,
    BUTTON_EVENT,
}
