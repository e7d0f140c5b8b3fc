/*
 * Callback through which a module manager reports each added Duet 1 or Duet 2 module with its
 * virtual device DPS.
 */
package com.evvato.rms.client.netlinx.platform.manager.events;

import com.evvato.duet.devicesdk.base.Module;

public interface NlpDuetModuleManagerEventListener {
    void duet1ModuleAdded(Module module, String duetVirtualDeviceDps);

    void duet2ModuleAdded(com.evvato.duet.componentsdk.base.Module module,
                          String duetVirtualDeviceDps);
}
