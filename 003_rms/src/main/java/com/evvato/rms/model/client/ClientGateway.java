package com.evvato.rms.model.client;

import com.evvato.rms.enumeration.client.ClientCommunicationProtocol;
import com.evvato.rms.model.BaseEntity;
import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.asset.Oriented;
import com.evvato.rms.model.audit.AuditableEntity;
import com.evvato.rms.model.hotlist.Hotlist;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.rfid.RfidReader;
import com.evvato.rms.search.LowerCaseStringBridge;
import com.evvato.rms.search.NullObjectBridge;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Formatter;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.hibernate.search.annotations.Analyze;
import org.hibernate.search.annotations.ContainedIn;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Fields;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.search.annotations.IndexedEmbedded;
import org.hibernate.search.annotations.Store;

/**
 * A client gateway owns its assets, hotlists, RFID readers and queued messages. Equality and
 * hashing use only the client UID.
 */
@Indexed
public class ClientGateway extends BaseEntity implements Serializable, AuditableEntity, Oriented {

    /**
     * Unique ID required for serialization by Java specification
     */
    private static final long serialVersionUID = 1766004662934051847L;

    /**
     * Indexed analyzed for full-text search, and again as name_sort, lowercased by its bridge and
     * stored, so sorting ignores case.
     */
    @Fields({ @Field(index = Index.YES, analyze = Analyze.YES),
            @Field(name = "name_sort", index = Index.YES, analyze = Analyze.NO, store = Store.YES, bridge = @FieldBridge(impl = LowerCaseStringBridge.class)) })
    private String name;

    @Field(index = Index.YES, analyze = Analyze.NO)
    private String ipAddress;

    @Field(index = Index.YES, analyze = Analyze.NO)
    private String macAddress;

    @Field(index = Index.YES, analyze = Analyze.NO)
    private String clientUid;

    /**
     * Only the no-argument constructor keeps this REST default; the two-argument constructor takes
     * whatever is passed, including null.
     */
    private ClientCommunicationProtocol clientCommunicationProtocol = ClientCommunicationProtocol.RMS_REST;

    /**
     * The location is indexed as one bridged field named location and also embedded one level
     * deep, so its own fields are searchable but not those of the objects it refers to.
     */
    @Field(name = "location", index = Index.YES, analyze = Analyze.NO, store = Store.YES, bridge = @FieldBridge(impl = NullObjectBridge.class))
    @IndexedEmbedded(depth = 1)
    private Location location;

    private Date created;

    private String clientCommunicationProtocolVersion;

    private String subnetMask;

    private String hostname;

    private String defaultGateway;

    private String rmsSdkVersion;

    private String username;

    private String password;

    // flag to indicate if server is currently talking to client
    private boolean communicationActive = false;

    /**
     * These two sets are final and only changed in place; rfidReaders and assets below can be
     * replaced wholesale through their setters.
     */
    private final Set<ClientMessage> clientMessages = new HashSet<>();
    private final Set<Hotlist> hotlists = new HashSet<>();
    private Set<RfidReader> rfidReaders = new HashSet<>();

    /**
     * Changes to this gateway make Hibernate Search reindex each asset in this collection.
     */
    @ContainedIn
    private Collection<Asset> assets = new ArrayList<Asset>();

    /**
     * Default constructor required by Java Beans specification.
     */
    public ClientGateway() {

    }

    public ClientGateway(ClientCommunicationProtocol clientCommunicationProtocol, Date created) {
        this.clientCommunicationProtocol = clientCommunicationProtocol;
        // Keeps a copy, so later changes to the caller's Date do not alter this gateway;
        // getCreated and setCreated copy the same way.
        this.created = (created != null) ? (Date) created.clone() : null;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ClientCommunicationProtocol getClientCommunicationProtocol() {
        return clientCommunicationProtocol;
    }

    public void setClientCommunicationProtocol(
            ClientCommunicationProtocol clientCommunicationProtocol) {
        this.clientCommunicationProtocol = clientCommunicationProtocol;
    }

    @Override
    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public String getClientUid() {
        return clientUid;
    }

    public void setClientUid(String clientUid) {
        this.clientUid = clientUid;
    }

    public Date getCreated() {
        return (created != null) ? (Date) created.clone() : null;
    }

    public void setCreated(Date created) {
        this.created = (created != null) ? (Date) created.clone() : null;
    }

    /**
     * @return the clientCommunicationProtocolVersion
     */
    public String getClientCommunicationProtocolVersion() {
        return clientCommunicationProtocolVersion;
    }

    /**
     * @param clientCommunicationProtocolVersion the
     *            clientCommunicationProtocolVersion to set
     */
    public void setClientCommunicationProtocolVersion(String clientCommunicationProtocolVersion) {
        this.clientCommunicationProtocolVersion = clientCommunicationProtocolVersion;
    }

    /**
     * @return the macAddress
     */
    public String getMacAddress() {
        return macAddress;
    }

    /**
     * @param macAddress the macAddress to set
     */
    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    /**
     * @return the ipAddress
     */
    public String getIpAddress() {
        return ipAddress;
    }

    /**
     * @param ipAddress the ipAddress to set
     */
    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    /**
     * @return the rmsSdkVersion
     */
    public String getRmsSdkVersion() {
        return rmsSdkVersion;
    }

    /**
     * @param rmsSdkVersion the rmsSdkVersion to set
     */
    public void setRmsSdkVersion(String rmsSdkVersion) {
        this.rmsSdkVersion = rmsSdkVersion;
    }

    /**
     * @return the username
     */
    public String getUsername() {
        return username;
    }

    /**
     * @param username the username to set
     */
    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * @return the password
     */
    public String getPassword() {
        return password;
    }

    /**
     * @param password the password to set
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * @return the clientMessages
     */
    public Set<ClientMessage> getClientMessages() {
        return clientMessages;
    }

    public Collection<Asset> getAssets() {
        return assets;
    }

    public void setAssets(Collection<Asset> assets) {
        this.assets = assets;
    }

    /**
     * @return the communicationActive
     */
    public boolean isCommunicationActive() {
        return communicationActive;
    }

    /**
     * @param communicationActive the communicationActive to set
     */
    public void setCommunicationActive(boolean communicationActive) {
        this.communicationActive = communicationActive;
    }

    /**
     * @return the hotlists
     */
    public Set<Hotlist> getHotlists() {
        return hotlists;
    }

    /**
     * @param rfidReaders the rfidReaders to set
     */
    public void setRfidReaders(Set<RfidReader> rfidReaders) {
        this.rfidReaders = rfidReaders;
    }

    /**
     * @return the rfidReaders
     */
    public Set<RfidReader> getRfidReaders() {
        return rfidReaders;
    }

    /**
     * @return the subnetMask
     */
    public String getSubnetMask() {
        return subnetMask;
    }

    /**
     * @param subnetMask the subnetMask to set
     */
    public void setSubnetMask(String subnetMask) {
        this.subnetMask = subnetMask;
    }

    /**
     * @return the hostname
     */
    public String getHostname() {
        return hostname;
    }

    /**
     * @param hostname the hostname to set
     */
    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    /**
     * @return the defaultGateway
     */
    public String getDefaultGateway() {
        return defaultGateway;
    }

    /**
     * @param defaultGateway the defaultGateway to set
     */
    public void setDefaultGateway(String defaultGateway) {
        this.defaultGateway = defaultGateway;
    }

    /**
     * Find the asset with the given client key, ignoring case.
     *
     * @param clientKey
     * @return the matching asset, or null if none matches
     */
    public Asset getAssetByClientKey(String clientKey) {
        // The first match wins. A null clientKey matches nothing; every asset in the collection
        // needs a non-null client key for the comparison.
        Asset found = null;

        for (Asset asset : this.assets) {
            if (asset.getClientKey().equalsIgnoreCase(clientKey)) {
                found = asset;
                break;
            }
        }

        return found;
    }

    /**
     * @return boolean, is this a legacy client?
     */
    public boolean isLegacy() {
        boolean legacy = false;

        // The comparison starts from the constant, so a null protocol yields false instead of
        // throwing.
        if (ClientCommunicationProtocol.RMS_LEGACY_BINARY_PROTOCOL.equals(this.getClientCommunicationProtocol())) {
            legacy = true;
        }

        return legacy;
    }

    /**
     * Associate this hotlist with the specified client gateway
     *
     * @param hotlist
     */
    public void addHotlist(Hotlist hotlist) {
        if (hotlist == null) {
            throw new IllegalArgumentException("Null hotlist disallowed!");
        }

        // The back-reference is set before the hotlist joins the set, keeping both sides of the
        // link in step; the other add methods follow the same order.
        hotlist.setClientGateway(this);
        hotlists.add(hotlist);
    }

    /**
     * Remove the specified hotlist from this client gateway, nullifying the
     * relationship
     *
     * @param hotlist
     */
    public void removeHotlist(Hotlist hotlist) {
        if (hotlist == null) {
            throw new IllegalArgumentException("Null hotlist disallowed!");
        }

        // The hotlist leaves the set before its back-reference is cleared, so it is looked up in
        // the state it had when added; the other remove methods keep this order.
        hotlists.remove(hotlist);
        hotlist.setClientGateway(null);
    }

    /**
     * Add a client message association
     *
     * @param clientMessage
     */
    public void addClientMessage(ClientMessage clientMessage) {
        if (clientMessage == null) {
            throw new IllegalArgumentException("Null ClientMessage disallowed!");
        }

        clientMessage.setClientGateway(this);
        clientMessages.add(clientMessage);
    }

    /**
     * Remove the specified client message from this client gateway, nullifying
     * the relationship
     *
     * @param clientMessage
     */
    public void removeClientMessage(ClientMessage clientMessage) {
        if (clientMessage == null) {
            throw new IllegalArgumentException("Null ClientMessage disallowed!");
        }

        clientMessages.remove(clientMessage);
        clientMessage.setClientGateway(null);
    }

    /**
     * Remove all client messages from this client gateway, nullifying each
     * client message's client reference
     */
    public void removeAllClientMessages() {
        // References are cleared during iteration and the set is emptied only after the loop,
        // because removing inside the for-each would throw ConcurrentModificationException.
        for (ClientMessage clientMessage : clientMessages) {
            clientMessage.setClientGateway(null);
        }

        clientMessages.clear();
    }

    /**
     * Add the specified asset to this client gateway, setting the asset's
     * client gateway reference
     *
     * @param asset
     */
    public void addAsset(Asset asset) {
        if (asset == null) {
            throw new IllegalArgumentException("Null Asset disallowed!");
        }

        asset.setClientGateway(this);
        assets.add(asset);
    }

    /**
     * Add a list of assets to this client gateway and the relationship to each
     * asset
     *
     * @param assets
     */
    public void addAssets(List<Asset> assets) {
        if (assets == null) {
            throw new IllegalArgumentException("Null Assets disallowed!");
        }

        // A null element throws partway through, leaving the earlier assets already added. An
        // empty list changes nothing.
        for (Asset asset : assets) {
            addAsset(asset);
        }
    }

    /**
     * Remove the specified asset from this client gateway, nullifying the
     * relationship
     *
     * @param asset
     */
    public void removeAsset(Asset asset) {
        if (asset == null) {
            throw new IllegalArgumentException("Null Asset disallowed!");
        }

        assets.remove(asset);
        asset.setClientGateway(null);
    }

    /**
     * Remove all assets from this client gateway, nullifying each asset's
     * client gateway reference
     */
    public void removeAllAssets() {
        for (Asset asset : assets) {
            asset.setClientGateway(null);
        }

        assets.clear();
    }

    /**
     * Detach this client gateway from its location, if it has one
     */
    public void removeLocation() {
        // Detaching is left to the location; this method does not itself clear the location field.
        if (getLocation() != null) {
            getLocation().removeClientGateway(this);
        }
    }

    /**
     * Detach all hotlists from this client gateway
     */
    public void disassociateAllHotlists() {
        for (Hotlist hotlist : hotlists) {
            hotlist.setClientGateway(null);
        }

        hotlists.clear();
    }

    /**
     * Add the specified RFID reader to this client gateway, setting the
     * relationship
     *
     * @param rfidReader
     */
    public void addRfidReader(RfidReader rfidReader) {
        if (rfidReader == null) {
            throw new IllegalArgumentException("Null RfidReader disallowed!");
        }

        rfidReader.setClientGateway(this);
        rfidReaders.add(rfidReader);
    }

    /**
     * Remove the specified RFID reader association from this client gateway,
     * nullifying the relationship.
     *
     * @param rfidReader
     */
    public void removeRfidReader(RfidReader rfidReader) {
        if (rfidReader == null) {
            throw new IllegalArgumentException("Null RfidReader disallowed!");
        }

        rfidReaders.remove(rfidReader);
        rfidReader.setClientGateway(null);
    }

    /**
     * Disassociate all RFID readers from this client gateway, nullify the
     * relationship
     */
    public void removeAllRfidReaders() {
        for (RfidReader rfidReader : rfidReaders) {
            rfidReader.setClientGateway(null);
        }

        rfidReaders.clear();
    }

    /**
     * Requires a non-null client UID before the gateway is hashed or compared. Example: result =
     * 17 * 37 + uid hash = 629 + uid hash.
     */
    public int hashCode() {
        int result = 17;
        result = 37 * result + this.getClientUid().hashCode();

        return result;
    }

    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Uses instanceof, so a subclass with the same client UID compares equal, unlike
        // NetlinxDevice, which compares classes.
        if (!(obj instanceof ClientGateway))
            return false;

        final ClientGateway other = (ClientGateway) obj;
        if (!this.getClientUid().equals(other.getClientUid()))
            return false;

        return true;
    }

    public String toString() {
        try (Formatter f = new Formatter(new StringBuilder(500))) {
            f.format("ClientGateway.toString()\n");
            f.format(super.toString());
            f.format("%20s = %s\n", "Client UID", this.getClientUid());
            f.format("%20s = %s\n", "IP Address", this.getIpAddress());
            f.format("%20s = %s\n", "Hostname", this.getHostname());
            f.format("%20s = %s\n", "MAC Address", this.getMacAddress());
            f.format("%20s = %s\n", "Client Comm Protocol", this.getClientCommunicationProtocol());
            // %tr prints only the time, as hh:mm:ss with AM or PM; the date part is left out.
            f.format("%20s = %tr\n", "Created", this.created);
            f.format("%20s = %s\n", "Comm Active", this.isCommunicationActive());

            return f.toString();
        }
    }

    @Override
    public String getEntityName() {
        // the entity name is the client UID, cut to at most 50 characters
        if (this.clientUid.length() <= 50) {
            return this.clientUid;
        }
        else {
            // Example: a 60-character UID yields its first 50 characters. A null client UID
            // throws.
            return this.clientUid.substring(0, 50);
        }
    }
}
