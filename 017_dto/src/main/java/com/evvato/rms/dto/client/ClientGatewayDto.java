/*
 * Holds a client gateway's identity, network settings, SDK and protocol versions, and
 * communication state. It also holds server-side fields: location, creation date, credentials and
 * assets. With XmlAccessType.NONE, JAXB maps only the annotated members: the eleven fields marked
 * @XmlElement and the asset list through its getter. The getter creates the asset list on first
 * read, and toString dumps every field except the password and the asset list.
 */
package com.evvato.rms.dto.client;

import com.evvato.rms.dto.BaseDto;
import com.evvato.rms.dto.asset.AssetDto;

import java.util.ArrayList;
import java.util.Date;
import java.util.Formatter;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A client gateway (room controller) as the client registers it and the user interface shows it.
 * The client's XML names the default gateway "gateway" and wraps the assets in an "assets" element.
 * The protocol is the ClientCommunicationProtocol ordinal. location, created and the credentials
 * are not part of the XML.
 */
@XmlRootElement(name = "clientGateway")
@XmlAccessorType(XmlAccessType.NONE)
public class ClientGatewayDto extends BaseDto {

    private static final long serialVersionUID = 1412348674490871747L;

    /**
     * The XML element names follow the field names, except for defaultGateway.
     */
    @XmlElement
    private String name;

    @XmlElement
    private String clientUid;

    @XmlElement
    private String ipAddress;

    @XmlElement
    private String hostname;

    @XmlElement
    private String subnetMask;

    @XmlElement
    private String macAddress;

    /**
     * In XML this value appears as "gateway", not "defaultGateway".
     */
    @XmlElement(name = "gateway")
    private String defaultGateway;

    @XmlElement
    private String rmsSdkVersion;

    /**
     * The protocol is carried as an int and defaults to 0 when unset.
     */
    @XmlElement
    private int clientCommunicationProtocol;

    @XmlElement
    private String clientCommunicationProtocolVersion;

    @XmlElement
    private boolean communicationActive;

    /**
     * This and the next four fields have no annotation, so JAXB neither writes nor reads them.
     */
    private Long location;

    private Date created;

    private String username;

    private String password;

    private List<AssetDto> assetList;

    public ClientGatewayDto() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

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

    public String getSubnetMask() {
        return subnetMask;
    }

    public void setSubnetMask(String subnetMask) {
        this.subnetMask = subnetMask;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getDefaultGateway() {
        return defaultGateway;
    }

    public void setDefaultGateway(String defaultGateway) {
        this.defaultGateway = defaultGateway;
    }

    public String getRmsSdkVersion() {
        return rmsSdkVersion;
    }

    public void setRmsSdkVersion(String rmsSdkVersion) {
        this.rmsSdkVersion = rmsSdkVersion;
    }

    public int getClientCommunicationProtocol() {
        return clientCommunicationProtocol;
    }

    public void setClientCommunicationProtocol(int clientCommunicationProtocol) {
        this.clientCommunicationProtocol = clientCommunicationProtocol;
    }

    public String getClientCommunicationProtocolVersion() {
        return clientCommunicationProtocolVersion;
    }

    public void setClientCommunicationProtocolVersion(String clientCommunicationProtocolVersion) {
        this.clientCommunicationProtocolVersion = clientCommunicationProtocolVersion;
    }

    public boolean isCommunicationActive() {
        return communicationActive;
    }

    public void setCommunicationActive(boolean communicationActive) {
        this.communicationActive = communicationActive;
    }

    public Long getLocation() {
        return location;
    }

    public void setLocation(Long location) {
        this.location = location;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * The assets appear as one "assets" element that holds an "asset" element for each entry. An
     * empty list still yields the list through the getter, never null.
     */
    @XmlElementWrapper(name = "assets")
    @XmlElement(name = "asset")
    public List<AssetDto> getAssetList() {
        // The list is created on first read, so a gateway with no assets returns an empty list.
        if (assetList == null) {
            assetList = new ArrayList<>();
        }
        return assetList;
    }

    public void setAssetList(List<AssetDto> assetList) {
        this.assetList = assetList;
    }

    @Override
    public String toString() {
        // The layout matches the other DTOs: a header, BaseDto's text, and 20-column right-aligned
        // labels. The Formatter is read before it closes.
        try (Formatter f = new Formatter(new StringBuilder(500))) {
            f.format("ClientGatewayDto.toString()\n");
            f.format("%s", super.toString());
            f.format("%20s = %s\n", "Name", name);
            f.format("%20s = %s\n", "ClientUid", clientUid);
            f.format("%20s = %s\n", "IpAddress", ipAddress);
            f.format("%20s = %s\n", "Hostname", hostname);
            f.format("%20s = %s\n", "SubnetMask", subnetMask);
            f.format("%20s = %s\n", "MacAddress", macAddress);
            f.format("%20s = %s\n", "DefaultGateway", defaultGateway);
            f.format("%20s = %s\n", "RmsSdkVersion", rmsSdkVersion);
            // This label is 27 characters long, wider than the 20-column field, so %20s prints it
            // unpadded and the line sits out of alignment. The same happens for the 34-character
            // label below.
            f.format("%20s = %s\n", "ClientCommunicationProtocol", clientCommunicationProtocol);
            f.format("%20s = %s\n", "ClientCommunicationProtocolVersion", clientCommunicationProtocolVersion);
            f.format("%20s = %s\n", "CommunicationActive", communicationActive);
            f.format("%20s = %s\n", "Location", location);
            f.format("%20s = %s\n", "Created", created);
            // The username is printed, but the password is not.
            f.format("%20s = %s\n", "Username", username);
            return f.toString();
        }
    }
}
