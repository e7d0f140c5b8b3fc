/*
 * Adapts a componentsdk Module to NlpDuetModule by forwarding property calls unchanged. The
 * firmware version is read from the module's api object, not the module itself.
 * isHasPropertyEnabled adds a boolean reading of a property.
 */
package com.evvato.rms.client.netlinx.platform.duet.duet2;

import com.evvato.duet.componentsdk.base.Module;
import com.evvato.rms.client.netlinx.platform.duet.NlpDuetModule;
import com.evvato.rms.client.util.StringUtil;

public class NlpDuet2Module extends NlpDuetModule {

    /**
     * Must be non-null before any forwarded call, or that call throws a NullPointerException.
     */
    private Module duet2Module;

    public NlpDuet2Module(Module duet2Module) {
        this.duet2Module = duet2Module;
    }

    @Override
    public String getFirmwareVersion() {
        return duet2Module.api.getFirmwareVersion();
    }

    @Override
    public String getProperty(String propertyName) {
        return duet2Module.getProperty(propertyName);
    }

    @Override
    public String getProperty(String propertyName, String propertyDefaultValue) {
        return duet2Module.getProperty(propertyName, propertyDefaultValue);
    }

    @Override
    public void setProperty(String propertyName, String propertyValue) {
        duet2Module.setProperty(propertyName, propertyValue);
    }

    /**
     * True only when the property's value equals "true" ignoring case: "TRUE" gives true, while
     * "yes", "1" or an empty string give false.
     */
    @SuppressWarnings("Duplicates")
    public boolean isHasPropertyEnabled(String hasPropertyKey) {
        boolean hasPropertyEnabled = false;

        String hasPropertyValue = duet2Module.getProperty(hasPropertyKey);
        if (StringUtil.isNotNullorEmpty(hasPropertyValue) &&
                hasPropertyValue.equalsIgnoreCase("true")) {
            hasPropertyEnabled = true;
        }

        return hasPropertyEnabled;
    }

    public Module getDuet2Module() {
        return duet2Module;
    }

    /**
     * Replaces the wrapped module; later calls, including getFirmwareVersion, go to the new one.
     */
    public void setDuet2Module(Module duet2Module) {
        this.duet2Module = duet2Module;
    }
}
