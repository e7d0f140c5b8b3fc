package com.evvato.duet.devicesdk.component;

import com.evvato.duet.devicesdk.base.ComponentEvent;

/**
 * Stand-in for the device SDK of the controller runtime, which cannot be had here. An event of a module's RFIDSystem component.
 */
public class RFIDSystemComponentEvent extends ComponentEvent {

    private static final long serialVersionUID = 1L;

    public RFIDSystemComponentEvent(Object source, Object value, int instance) {
        super(source, value, instance);
    }
}
