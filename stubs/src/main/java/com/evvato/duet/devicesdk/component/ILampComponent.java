package com.evvato.duet.devicesdk.component;

import com.evvato.duet.devicesdk.type.PowerState;

/**
 * Stand-in for the device SDK of the controller runtime, which cannot be had here. A module's Lamp component.
 */
public interface ILampComponent {

    PowerState getLampPower();

    int getLampTime();

    void addLampComponentListener(ILampComponentListener listener);

    void removeLampComponentListener(ILampComponentListener listener);
}
