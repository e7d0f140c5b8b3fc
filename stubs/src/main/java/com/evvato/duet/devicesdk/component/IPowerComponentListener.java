package com.evvato.duet.devicesdk.component;

/**
 * Stand-in for the device SDK of the controller runtime, which cannot be had here. The listener of a module's Power component.
 */
public interface IPowerComponentListener {

    void processPowerEvent(PowerComponentEvent event);
}
