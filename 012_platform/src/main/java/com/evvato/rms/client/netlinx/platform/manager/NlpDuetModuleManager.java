/*
 * Declares a registry of Duet 1 and Duet 2 modules looked up by virtual device DPS string, with
 * untyped add and remove calls and listeners that hear about added modules.
 */
package com.evvato.rms.client.netlinx.platform.manager;

import com.evvato.duet.devicesdk.base.Module;
import com.evvato.rms.client.netlinx.platform.manager.events.NlpDuetModuleManagerEventListener;

public interface NlpDuetModuleManager {
    void addDuet1Module(Module module);

    void addDuet2Module(com.evvato.duet.componentsdk.base.Module module);

    void addDuetModule(Object module);

    Module getDuet1Module(String duetVirtualDeviceDps);

    com.evvato.duet.componentsdk.base.Module getDuet2Module(String duetVirtualDeviceDps);

    void addListener(NlpDuetModuleManagerEventListener listener);

    void removeListener(NlpDuetModuleManagerEventListener listener);

    void removeAllDuetModules();

    void removeDuetModule(Object module);
}
