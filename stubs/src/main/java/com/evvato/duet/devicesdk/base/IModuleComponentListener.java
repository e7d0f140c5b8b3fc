package com.evvato.duet.devicesdk.base;

/**
 * Stand-in for the device SDK's listener of a module's state events.
 */
public interface IModuleComponentListener {

    void processDataInitializedEvent(ModuleComponentEvent event);

    void processDeviceOnLineEvent(ModuleComponentEvent event);

    void processAdvancedEvent(ModuleComponentEvent event);

    void processDebugEvent(ModuleComponentEvent event);

    void processPassBackEvent(ModuleComponentEvent event);

    void processPortOnLineEvent(ModuleComponentEvent event);
}
