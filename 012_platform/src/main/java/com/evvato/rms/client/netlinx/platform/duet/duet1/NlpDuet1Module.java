/*
 * Adapts a devicesdk Module to NlpDuetModule by forwarding each call unchanged. The wrapped module
 * can be swapped through setDuet1Module, and later calls go to the new one.
 */
package com.evvato.rms.client.netlinx.platform.duet.duet1;

import com.evvato.duet.devicesdk.base.Module;
import com.evvato.rms.client.netlinx.platform.duet.NlpDuetModule;

public class NlpDuet1Module extends NlpDuetModule {

    /**
     * Must be non-null before any forwarded call, or that call throws a NullPointerException.
     */
    private Module duet1Module;

    public NlpDuet1Module(Module duet1Module) {
        this.duet1Module = duet1Module;
    }

    @Override
    public String getFirmwareVersion() {
        // Firmware version comes from the wrapped module's getFWVersion.
        return duet1Module.getFWVersion();
    }

    @Override
    public String getProperty(String propertyName) {
        return duet1Module.getProperty(propertyName);
    }

    @Override
    public String getProperty(String propertyName, String propertyDefaultValue) {
        return duet1Module.getProperty(propertyName, propertyDefaultValue);
    }

    @Override
    public void setProperty(String propertyName, String propertyValue) {
        duet1Module.setProperty(propertyName, propertyValue);
    }

    public Module getDuet1Module() {
        return duet1Module;
    }

    public void setDuet1Module(Module duet1Module) {
        this.duet1Module = duet1Module;
    }
}
