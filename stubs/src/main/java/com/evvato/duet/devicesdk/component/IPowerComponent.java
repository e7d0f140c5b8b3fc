package com.evvato.duet.devicesdk.component;

import com.evvato.duet.devicesdk.type.PowerState;

/**
 * Stand-in for the device SDK of the controller runtime, which cannot be had here. A module's Power component.
 */
public interface IPowerComponent {

    PowerState getPower();

    void addPowerComponentListener(IPowerComponentListener listener);

    void removePowerComponentListener(IPowerComponentListener listener);
}
