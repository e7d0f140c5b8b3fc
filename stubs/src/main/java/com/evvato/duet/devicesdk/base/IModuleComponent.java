package com.evvato.duet.devicesdk.base;

/**
 * Stand-in for the device SDK's module component, which reports its state to listeners.
 */
public interface IModuleComponent {

    void addModuleComponentListener(IModuleComponentListener listener);

    void removeModuleComponentListener(IModuleComponentListener listener);
}
