/*
 * Common property and firmware-version access, letting callers work with a module without
 * depending on which module API is underneath.
 */
package com.evvato.rms.client.netlinx.platform.duet;

public abstract class NlpDuetModule {
    public abstract String getProperty(String propertyName);
    public abstract void setProperty(String propertyName, String propertyValue);
    public abstract String getProperty(String propertyName, String propertyDefaultValue);
    public abstract String getFirmwareVersion();
}
