package com.evvato.duet.devicesdk.component;

/**
 * Stand-in for the device SDK of the controller runtime, which cannot be had here. The listener of a module's Lamp component.
 */
public interface ILampComponentListener {

    void processCoolDownCounterEvent(LampComponentEvent event);

    void processWarmUpCounterEvent(LampComponentEvent event);

    void processLampPowerEvent(LampComponentEvent event);

    void processLampTimeEvent(LampComponentEvent event);
}
