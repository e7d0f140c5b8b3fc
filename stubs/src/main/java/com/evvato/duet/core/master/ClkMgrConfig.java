package com.evvato.duet.core.master;

import com.evvato.rms.stubs.host.NetLinxMaster;

/**
 * Stand-in for the controller runtime's clock manager settings: time source, time zone and
 * daylight saving, kept in memory for the controller and printed when changed. Only the members
 * that the client calls.
 */
public class ClkMgrConfig {

    private static boolean networkTime = Boolean.parseBoolean(NetLinxMaster.setting("clock.networkTime", "false"));
    private static String timezone = NetLinxMaster.setting("clock.timezone", "UTC");

    public static synchronized boolean isSourceNetworkTime() {
        return networkTime;
    }

    public static synchronized void setToStandaloneTime() {
        networkTime = false;
        System.out.println("controller clock: standalone time");
    }

    public static synchronized String getTimezone() {
        return timezone;
    }

    public static synchronized void setTimezone(String zone) {
        timezone = zone;
        System.out.println("controller clock: time zone " + zone);
    }

    public static void setDaylightSavingsOffset(TimeOffset offset) {
        System.out.println("controller clock: daylight saving offset " + offset);
    }

    public static void setDaylightSavingsOn() {
        System.out.println("controller clock: daylight saving on");
    }

    public static void setDaylightSavingsOff() {
        System.out.println("controller clock: daylight saving off");
    }
}
