package com.evvato.duet.devicesdk.component;

import com.evvato.duet.devicesdk.base.ComponentEvent;

/**
 * Stand-in for the device SDK of the controller runtime, which cannot be had here. An event of a module's Lamp component.
 */
public class LampComponentEvent extends ComponentEvent {

    private static final long serialVersionUID = 1L;

    public LampComponentEvent(Object source, Object value, int instance) {
        super(source, value, instance);
    }
}
