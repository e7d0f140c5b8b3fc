package com.evvato.duet.core.master.netlinx;

/**
 * Stand-in for the controller runtime's device address: device, port and system numbers,
 * written "D:P:S". Only the members that the client calls.
 */
public class DPS {

    private int device;
    private int port;
    private int system;

    public DPS() {
    }

    public DPS(int device, int port, int system) {
        this.device = device;
        this.port = port;
        this.system = system;
    }

    /**
     * Parses "D:P:S"; a missing port or system is 1 and 0, as the controller program writes a
     * device number alone.
     */
    public DPS(String dps) {
        String[] parts = dps.trim().split(":");
        device = Integer.parseInt(parts[0].trim());
        port = parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 1;
        system = parts.length > 2 ? Integer.parseInt(parts[2].trim()) : 0;
    }

    public int getDevice() {
        return device;
    }

    public void setDevice(int device) {
        this.device = device;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getSystem() {
        return system;
    }

    public void setSystem(int system) {
        this.system = system;
    }

    public String toOriginalString() {
        return toString();
    }

    @Override
    public String toString() {
        return device + ":" + port + ":" + system;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof DPS)) {
            return false;
        }
        DPS dps = (DPS) other;
        return device == dps.device && port == dps.port && system == dps.system;
    }

    @Override
    public int hashCode() {
        return (device * 31 + port) * 31 + system;
    }
}
