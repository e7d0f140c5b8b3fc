package com.evvato.duet.devicesdk.base;

/**
 * Stand-in for the device SDK's module state event (online, data initialized...).
 */
public class ModuleComponentEvent extends ComponentEvent {

    private static final long serialVersionUID = 1L;

    public ModuleComponentEvent(Object source, boolean state, int instance) {
        super(source, Boolean.valueOf(state), instance);
    }
}
