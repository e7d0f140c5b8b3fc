/*
 * Describes the client gateway: its network identity, a display name, the SDK version and protocol
 * numbers, a communication flag and its assets, with id and version coming from RmsBaseDto. The
 * constructor fills in the SDK version, and the protocol fields start from constants.
 * updateWithPlatformConfiguration must be called to copy in the network identity; until then uid,
 * addresses and hostname are null.
 */
package com.evvato.rms.client.model;

import com.evvato.rms.client.RmsClientConstants;
import com.evvato.rms.client.platform.PlatformConfiguration;
import com.evvato.rms.client.util.Validator;

public class RmsClientGateway extends RmsBaseDto {
    public static final String XML_ROOT_ELEMENT_NAME = "clientGateway";

    private String clientUid;
    private String ipAddress;
    private String hostname;
    private String gateway;
    private String subnetMask;
    private String macAddress;

    private String name;
    private String rmsSdkVersion; //version of the RMS Client SDK
    /**
     * Protocol number and version come from RmsClientConstants at construction and have no
     * setters.
     */
    private int clientCommunicationProtocol = RmsClientConstants.CLIENT_PROTOCOL;
    private int clientCommunicationProtocolVersion = RmsClientConstants.CLIENT_PROTOCOL_VERSION;

    /**
     * Starts true and has no setter, so getCommunicationActive returns true unless the field is
     * changed by other means.
     */
    private boolean communicationActive = true;

    private RmsAssets assets;

    public RmsClientGateway() {
        super(XML_ROOT_ELEMENT_NAME);

        // Read once here, so a later change in the constants does not reach an existing gateway.
        rmsSdkVersion = RmsClientConstants.getClientVersion();
    }

    public void updateWithPlatformConfiguration(PlatformConfiguration platformConfiguration) {
        // Done first, so no field is written before the argument is checked.
        Validator.assertObjectNotNull(platformConfiguration, "PlatformConfiguration platformConfiguration");
        // Copies six network fields, overwriting earlier values even with null; name and assets
        // are left alone.
        this.clientUid = platformConfiguration.getClientUid();
        this.ipAddress = platformConfiguration.getIpAddress();
        this.hostname = platformConfiguration.getHostname();
        this.gateway = platformConfiguration.getGateway();
        this.subnetMask = platformConfiguration.getSubnetMask();
        this.macAddress = platformConfiguration.getMacAddress();
    }

    /**
     * Returns clientUid, which stays null until updateWithPlatformConfiguration runs.
     */
    public String getUid() {
        return clientUid;
    }


    public String getIpAddress() {
        return ipAddress;
    }

    /** The client holds no IP port: null, which the controller program gets as an empty string. */
    public String getIpPort() {
        return null;
    }

    public String getHostname() {
        return hostname;
    }

    public String getGatewayAddress() {
        return gateway;
    }

    public String getSubnetMask() {
        return subnetMask;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCommunicationProtocol() {
        return clientCommunicationProtocol;
    }
 public int getCommunicationProtocolVersion() {
        return clientCommunicationProtocolVersion;
    }

    public boolean getCommunicationActive() {
        return communicationActive;
    }

    public String getRmsSdkVersion() {
        return rmsSdkVersion;
    }

    public RmsAssets getAssets() {
        return assets;
    }

    public void setAssets(RmsAssets assets) {
        this.assets = assets;
    }

    @Override
    public String toString() {
        // getVersion here reports -1 when no version is set, as in RmsBaseDto.
        return "RmsClientGateway [clientUid=" + clientUid + ", ipAddress=" + ipAddress + ", hostname=" + hostname + ", gateway=" + gateway + ", subnetMask=" + subnetMask + ", macAddress=" + macAddress + ", name=" + name + ", rmsSdkVersion=" + rmsSdkVersion + ", clientCommunicationProtocol=" + clientCommunicationProtocol + ", clientCommunicationProtocolVersion=" + clientCommunicationProtocolVersion + ", communicationActive=" + communicationActive + ", assets=" + assets + ", getId()=" + getId() + ", getVersion()=" + getVersion() + "]";
    }
}
