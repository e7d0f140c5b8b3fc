/*
 * Forwards every call unchanged to com.evvato.duet.core.master.SystemConfig, so both classes
 * answer from the same settings.
 */
package com.evvato.core.master;

/**
 * Stand-in for the controller runtime's older system configuration class; it answers as
 * com.evvato.duet.core.master.SystemConfig does. Only the members that the client calls.
 */
public class SystemConfig {

    public static int getLocalDeviceNum() {
        return com.evvato.duet.core.master.SystemConfig.getLocalDeviceNum();
    }

    public static int getLocalPortNum() {
        return com.evvato.duet.core.master.SystemConfig.getLocalPortNum();
    }

    public static int getLocalSystemNum() {
        return com.evvato.duet.core.master.SystemConfig.getLocalSystemNum();
    }

    public static String getAMXUrl() {
        return com.evvato.duet.core.master.SystemConfig.getAMXUrl();
    }

    public static long getDiskFree() {
        return com.evvato.duet.core.master.SystemConfig.getDiskFree();
    }

    public static int getDuetMemory() {
        return com.evvato.duet.core.master.SystemConfig.getDuetMemory();
    }

    public static int getHTTPPort() {
        return com.evvato.duet.core.master.SystemConfig.getHTTPPort();
    }

    public static int getHTTPSPort() {
        return com.evvato.duet.core.master.SystemConfig.getHTTPSPort();
    }

    public static int getICSPPort() {
        return com.evvato.duet.core.master.SystemConfig.getICSPPort();
    }

    public static int getSSHPort() {
        return com.evvato.duet.core.master.SystemConfig.getSSHPort();
    }

    public static int getTelnetPort() {
        return com.evvato.duet.core.master.SystemConfig.getTelnetPort();
    }

    public static int getFTPPort() {
        return com.evvato.duet.core.master.SystemConfig.getFTPPort();
    }

    public static int getIPSecAvailable() {
        return com.evvato.duet.core.master.SystemConfig.getIPSecAvailable();
    }

    public static int getIPSecEnabled() {
        return com.evvato.duet.core.master.SystemConfig.getIPSecEnabled();
    }

    public static boolean isZeroConfigHttpEnabled() {
        return com.evvato.duet.core.master.SystemConfig.isZeroConfigHttpEnabled();
    }

    public static String getHostIPAddressString() {
        return com.evvato.duet.core.master.SystemConfig.getHostIPAddressString();
    }
}
