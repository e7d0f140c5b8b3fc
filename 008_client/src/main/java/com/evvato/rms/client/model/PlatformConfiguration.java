/*
 * Carries a client's uid and its network settings as plain strings, with a getter and setter for
 * each.
 */
package com.evvato.rms.client.model;

/**
 * The platform's identity and network settings as PlatformConfigurationService hands them out.
 */
public class PlatformConfiguration {

    /**
     * Every value is stored exactly as given: no setter parses or checks its input, and any value
     * never set reads back as null.
     */
    private String clientUid;
    private String ipAddress;
    private String hostname;
    private String gateway;
    private String subnetMask;
    private String macAddress;

    public String getClientUid() {
        return clientUid;
    }

    public void setClientUid(String clientUid) {
        this.clientUid = clientUid;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public String getSubnetMask() {
        return subnetMask;
    }

    public void setSubnetMask(String subnetMask) {
        this.subnetMask = subnetMask;
    }

    public String getMacAddress() {
        return macAddress;
    }

    /**
     * Like the other setters, this replaces the value outright, so passing null clears it.
     */
    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }
}
