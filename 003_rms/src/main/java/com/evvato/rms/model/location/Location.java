/*
 * Models one location as an entity with a group, a prestige, contact and display fields, and many
 * related collections, some of them indexed for full-text search. The add and remove helpers keep
 * both sides of each association in step: they update this location's collection and also set or
 * clear the other object's location or its own collection of locations. Each helper rejects a null
 * argument with IllegalArgumentException before it changes anything. The disassociate methods
 * detach every member of a collection and empty it. equals and hashCode depend on the name and the
 * group's name, so the name must be set before a location is compared, hashed or put into any set.
 */
package com.evvato.rms.model.location;

import com.evvato.rms.model.BaseEntity;
import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.asset.AssetLocationHistory;
import com.evvato.rms.model.audit.AuditableEntity;
import com.evvato.rms.model.client.ClientGateway;
import com.evvato.rms.model.controlmacro.ControlMacroMethodMember;
import com.evvato.rms.model.hotlist.Hotlist;
import com.evvato.rms.model.logging.InternalLog;
import com.evvato.rms.model.metadata.MetadataValue;
import com.evvato.rms.model.misc.DisplaySetting;
import com.evvato.rms.model.role.Role;
import com.evvato.rms.model.scheduling.ResourceProfile;
import com.evvato.rms.model.serviceprovider.ServiceProviderRequest;
import com.evvato.rms.search.LowerCaseStringBridge;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Formatter;
import java.util.HashSet;
import java.util.Iterator;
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
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Maintains information regarding a location.
 * 
 */
@Indexed
public class Location extends BaseEntity implements Serializable, AuditableEntity {
    
    private static final long serialVersionUID = 956975362786600160L;
    /**
     * A per-instance logger, used by the disassociate helpers and by
     * removeControlMacroMethodMember for debug output.
     */
    private final Logger log = LoggerFactory.getLogger(getClass());
    
    /**
     * The group's indexed fields are copied into this location's search document, so a location
     * can be found through its group.
     */
    @IndexedEmbedded
    private LocationGroup locationGroup;
    @IndexedEmbedded
    private Prestige prestige;
    
    /**
     * The name is indexed twice: once analyzed for full-text matching, and once as "name_sort",
     * which is unanalyzed, stored and lower-cased by the bridge so results can be sorted by name
     * without regard to case.
     */
    @Fields({
            @Field(index = Index.YES, analyze = Analyze.YES),
            @Field(name = "name_sort", index = Index.YES, analyze = Analyze.NO, store = Store.YES, bridge = @FieldBridge(impl = LowerCaseStringBridge.class)) 
    })
    private String name;
    
    @Field(index = Index.YES)
    private String description;
    
    /**
     * Indexed without analysis, so a search has to match the whole phone number as a single token.
     */
    @Field(index = Index.YES, analyze = Analyze.NO, store = Store.YES)
    private String phoneNumber;
    
    @Field(index = Index.YES)
    private Integer occupancy;
    
    private String mapUrl;
    private String webControlUrl;
    
    @Field(index = Index.YES)
    private String timezone;
    
    private String locale;
    
    @Field(index = Index.YES)
    private String owner;
    
    /**
     * Indexed unanalyzed so queries can filter on the exact true or false value.
     */
    @Field(index = Index.YES, analyze = Analyze.NO)
    private boolean maintenanceModeEnabled = false;
    
    /**
     * A many-to-many set whose other side is each MetadataValue's own collection of locations;
     * addMetadataValue and removeMetadataValue change both sides.
     */
    private final Set<MetadataValue> metadataValues = new HashSet<>();
    
    @ContainedIn
    private final Collection<Asset> assets = new ArrayList<>();
    
    @ContainedIn
    private final Set<ClientGateway> clientGateways = new HashSet<>();
    
    private final Set<Role> roles = new HashSet<>(0);
    
    private final Set<Hotlist> hotlists = new HashSet<>(0);
    private final Set<DisplaySetting> displaySettings = new HashSet<>(0);
    private final Set<InternalLog> internalLogs = new HashSet<>(0);
    private final Set<AssetLocationHistory> assetLocationHistories = new HashSet<>(0);
    private final Set<ServiceProviderRequest> serviceProviderRequests = new HashSet<>(0);
    /**
     * This field is not final, because setControlMacroMethodMembers can replace the whole set; the
     * add, remove and disassociate helpers then act on whatever set is current.
     */
    private Set<ControlMacroMethodMember> controlMacroMethodMembers = new HashSet<>(0);
    
    /**
     * Starts at 1 unless setLicenseInformation changes it.
     */
    private int licenseInformation = 1;
    private ResourceProfile resourceProfile;
    
    public Location() {}
    
    /**
     * Sets only the name and the description; the group stays null, so equals and hashCode use the
     * name alone until a group is assigned.
     */
    public Location(final String name, final String description) {
        this.name = name;
        this.description = description;
    }
    
    public LocationGroup getLocationGroup() {
        return locationGroup;
    }
    
    public void setLocationGroup(final LocationGroup locationGroup) {
        this.locationGroup = locationGroup;
    }
    
    public Prestige getPrestige() {
        return prestige;
    }
    
    public void setPrestige(final Prestige prestige) {
        this.prestige = prestige;
    }
    
    public String getName() {
        return name;
    }
    
    public void setName(final String name) {
        this.name = name;
    }
    
    public String getDescription() {
        return description;
    }
    
    public void setDescription(final String description) {
        this.description = description;
    }
    
    public String getPhoneNumber() {
        return phoneNumber;
    }
    
    public void setPhoneNumber(final String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
    
    public Integer getOccupancy() {
        return occupancy;
    }
    
    public void setOccupancy(final Integer occupancy) {
        this.occupancy = occupancy;
    }
    
    public String getMapUrl() {
        return mapUrl;
    }
    
    public void setMapUrl(final String mapUrl) {
        this.mapUrl = mapUrl;
    }
    
    public String getWebControlUrl() {
        return webControlUrl;
    }
    
    public void setWebControlUrl(final String webControlUrl) {
        this.webControlUrl = webControlUrl;
    }
    
    public String getTimezone() {
        return timezone;
    }
    
    public void setTimezone(final String timezone) {
        this.timezone = timezone;
    }
    
    public String getOwner() {
        return owner;
    }
    
    public void setOwner(final String owner) {
        this.owner = owner;
    }
    
    public boolean isMaintenanceModeEnabled() {
        return maintenanceModeEnabled;
    }
    
    public void setMaintenanceModeEnabled(final boolean maintenanceModeEnabled) {
        this.maintenanceModeEnabled = maintenanceModeEnabled;
    }
    
    public Collection<Asset> getAssets() {
        return assets;
    }
    
    public Set<ClientGateway> getClientGateways() {
        return clientGateways;
    }
    
    public Set<Hotlist> getHotlists() {
        return hotlists;
    }
    
    public Set<DisplaySetting> getDisplaySettings() {
        return displaySettings;
    }
    
    public Set<InternalLog> getInternalLogs() {
        return internalLogs;
    }
    
    public Set<AssetLocationHistory> getAssetLocationHistories() {
        return assetLocationHistories;
    }
    
    public Set<Role> getRoles() {
        return roles;
    }
    
    public Set<MetadataValue> getMetadataValues() {
        return metadataValues;
    }
    
    public Set<ServiceProviderRequest> getServiceProviderRequests() {
        return serviceProviderRequests;
    }
    
    /**
     * The audit contract takes the location's name as its entity name.
     */
    @Override
    public String getEntityName() {
        return getName();
    }
    
    public void setLicenseInformation(final int licenseInformation) {
        this.licenseInformation = licenseInformation;
    }
    
    public int getLicenseInformation() {
        return licenseInformation;
    }
    
    public void setControlMacroMethodMembers(final Set<ControlMacroMethodMember> controlMacroMethodMembers) {
        this.controlMacroMethodMembers = controlMacroMethodMembers;
    }
    
    public Set<ControlMacroMethodMember> getControlMacroMethodMembers() {
        return controlMacroMethodMembers;
    }
    
    public ResourceProfile getResourceProfile() {
        return resourceProfile;
    }
    
    public void setResourceProfile(final ResourceProfile resourceProfile) {
        this.resourceProfile = resourceProfile;
    }
    
    public String getLocale() {
        return locale;
    }
    
    public void setLocale(final String locale) {
        this.locale = locale;
    }
    
    /**
     * Adds on both sides; since both collections are sets, adding a value that is already there
     * changes nothing.
     */
    public void addMetadataValue(final MetadataValue metadataValue) {
        if (metadataValue == null) {
            throw new IllegalArgumentException("Null MetadataValue disallowed!");
        }
        
        this.metadataValues.add(metadataValue);
        metadataValue.getLocations().add(this);
    }
    
    // ==============================================================================================================
    // HELPER METHODS
    // ==============================================================================================================
    public void removeMetadataValue(final MetadataValue metadataValue) {
        if (metadataValue == null) {
            throw new IllegalArgumentException("Null MetadataValue disallowed!");
        }
        
        this.metadataValues.remove(metadataValue);
        metadataValue.getLocations().remove(this);
    }
    
    /**
     * Because the list allows duplicates, adding the same asset twice lists it twice, and one
     * removeAsset call takes out just one copy.
     */
    public void addAsset(final Asset asset) {
        if (asset == null) {
            throw new IllegalArgumentException("Null Asset disallowed!");
        }
        
        this.assets.add(asset);
        asset.setLocation(this);
    }
    
    /**
     * A null set throws NullPointerException from the loop. A null element throws
     * IllegalArgumentException only after the earlier assets have already been added.
     */
    public void addAssets(final Set<Asset> assets) {
        for (final Asset asset : assets) {
            this.addAsset(asset);
        }
    }
    
    /**
     * The asset's location is cleared even when the asset was not in this list.
     */
    public void removeAsset(final Asset asset) {
        if (asset == null) {
            throw new IllegalArgumentException("Null Asset disallowed!");
        }
        
        this.assets.remove(asset);
        asset.setLocation(null);
    }
    
    /**
     * Removing through the iterator lets the list shrink during the loop, where calling
     * assets.remove inside a for-each would throw ConcurrentModificationException. With three
     * assets the log reads "Disassociated 3 assets.".
     */
    public void disassociateAllAssets() {
        int count = 0;
        
        for (final Iterator<Asset> i = this.assets.iterator(); i.hasNext();) {
            final Asset asset = i.next();
            asset.setLocation(null);
            i.remove();
            ++count;
        }
        
        this.log.debug("Disassociated {} assets.", count);
    }
    
    /**
     * Appends to this location's set and sets the request's location to point back here.
     */
    public void addServiceProviderRequest(final ServiceProviderRequest request) {
        if (request == null) {
            throw new IllegalArgumentException("Null ServiceProviderRequest disallowed!");
        }
        
        this.serviceProviderRequests.add(request);
        request.setLocation(this);
    }
    
    public void removeServiceProviderRequest(final ServiceProviderRequest request) {
        if (request == null) {
            throw new IllegalArgumentException("Null ServiceProviderRequest disallowed!");
        }
        
        this.serviceProviderRequests.remove(request);
        request.setLocation(null);
    }
    
    /**
     * The gateway's location is set before the gateway is put into the set, which is the reverse
     * of addAsset's order.
     */
    public void addClientGateway(final ClientGateway clientGateway) {
        if (clientGateway == null) {
            throw new IllegalArgumentException("Null ClientGateway disallowed!");
        }
        
        clientGateway.setLocation(this);
        this.clientGateways.add(clientGateway);
    }
    
    public void removeClientGateway(final ClientGateway clientGateway) {
        if (clientGateway == null) {
            throw new IllegalArgumentException("Null ClientGateway disallowed!");
        }
        
        this.clientGateways.remove(clientGateway);
        clientGateway.setLocation(null);
    }
    
    /**
     * Works like disassociateAllAssets: each gateway's location is cleared and the gateway removed
     * through the iterator, and the count is then logged.
     */
    public void disassociateAllClientGateways() {
        int count = 0;
        
        for (final Iterator<ClientGateway> i = this.clientGateways.iterator(); i.hasNext();) {
            final ClientGateway clientGateway = i.next();
            clientGateway.setLocation(null);
            i.remove();
            ++count;
        }
        
        this.log.debug("Disassociated {} client gateways.", count);
    }
    
    public void addHotlist(final Hotlist hotlist) {
        if (hotlist == null) {
            throw new IllegalArgumentException("Null hotlist disallowed!");
        }
        
        hotlist.setLocation(this);
        this.hotlists.add(hotlist);
    }
    
    public void removeHotlist(final Hotlist hotlist) {
        if (hotlist == null) {
            throw new IllegalArgumentException("Null hotlist disallowed!");
        }
        
        this.hotlists.remove(hotlist);
        hotlist.setLocation(null);
    }
    
    /**
     * The loop only reads the set and clear runs after it, so no element is removed during
     * iteration; this method logs nothing.
     */
    public void disassociateAllHotlists() {
        for (final Hotlist hotlist : this.hotlists) {
            hotlist.setLocation(null);
        }
        
        this.hotlists.clear();
    }
    
    /**
     * A many-to-many link whose other side is the role's own collection of locations.
     */
    public void addRole(final Role role) {
        if (role == null) {
            throw new IllegalArgumentException("Null Role disallowed!");
        }
        
        this.roles.add(role);
        role.getLocations().add(this);
    }
    
    public void removeRole(final Role role) {
        if (role == null) {
            throw new IllegalArgumentException("Null Role disallowed!");
        }
        
        this.roles.remove(role);
        role.getLocations().remove(this);
    }
    
    /**
     * Only one side is updated: the display setting is given no reference back to this location.
     */
    public void addDisplaySetting(final DisplaySetting displaySetting) {
        if (displaySetting == null) {
            throw new IllegalArgumentException("Null DisplaySetting disallowed!");
        }
        
        this.displaySettings.add(displaySetting);
    }
    
    public void removeDisplaySetting(final DisplaySetting displaySetting) {
        if (displaySetting == null) {
            throw new IllegalArgumentException("Null DisplaySetting disallowed!");
        }
        
        this.displaySettings.remove(displaySetting);
    }
    
    public void addInternalLog(final InternalLog internalLog) {
        if (internalLog == null) {
            throw new IllegalArgumentException("Null InternalLog disallowed!");
        }
        
        this.internalLogs.add(internalLog);
        internalLog.setLocation(this);
    }
    
    public void removeInternalLog(final InternalLog internalLog) {
        if (internalLog == null) {
            throw new IllegalArgumentException("Null InternalLog disallowed!");
        }
        
        this.internalLogs.remove(internalLog);
        internalLog.setLocation(null);
    }
    
    /**
     * Sets the history entry's location before adding it to the set, and the remove method mirrors
     * this with set removal first.
     */
    public void addAssetLocationHistory(final AssetLocationHistory assetLocationHistory) {
        if (assetLocationHistory == null) {
            throw new IllegalArgumentException("Null AssetLocationHistory disallowed!");
        }
        
        assetLocationHistory.setLocation(this);
        this.assetLocationHistories.add(assetLocationHistory);
    }
    
    public void removeAssetLocationHistory(final AssetLocationHistory assetLocationHistory) {
        if (assetLocationHistory == null) {
            throw new IllegalArgumentException("Null AssetLocationHistory disallowed!");
        }
        
        this.assetLocationHistories.remove(assetLocationHistory);
        assetLocationHistory.setLocation(null);
    }
    
    public void addControlMacroMethodMember(final ControlMacroMethodMember controlMacroMethodMember) {
        if (controlMacroMethodMember == null) {
            throw new IllegalArgumentException("Null ControlMacroMethodMember disallowed!");
        }
        
        this.controlMacroMethodMembers.add(controlMacroMethodMember);
        controlMacroMethodMember.setLocation(this);
    }
    
    public void removeControlMacroMethodMember(final ControlMacroMethodMember controlMacroMethodMember) {
        if (controlMacroMethodMember == null) {
            throw new IllegalArgumentException("Null ControlMacroMethodMember disallowed!");
        }
        
        // remove returns false when the member was not in the set. That case is only logged at
        // debug level, and the member's location is cleared regardless.
        final boolean X = this.controlMacroMethodMembers.remove(controlMacroMethodMember);
        if (!X) {
            this.log.debug("FAILED TO REMOVE: {}", controlMacroMethodMember);
        }
        controlMacroMethodMember.setLocation(null);
    }
    
    /**
     * Before its location is cleared, each member first detaches its own assets and control macro
     * methods. The set is emptied by clear after the loop, because removing inside the for-each
     * would throw ConcurrentModificationException.
     */
    public void disassociateControlMacroMembers() {
        this.log.debug("disassociateControlMacroMembers");
        
        for (final ControlMacroMethodMember macroMethodMember : this.getControlMacroMethodMembers()) {
            this.log.debug("macroMethodMember: {}", macroMethodMember.getId());
            macroMethodMember.disassociateAssets();
            macroMethodMember.disassociateControlMacroMethods();
            macroMethodMember.setLocation(null);
        }
        
        this.controlMacroMethodMembers.clear();
    }
    
    /**
     * The hash mixes the name with the group name when a group is set, and leaves out the id.
     * Locations that are equal share both names, so their hashes match. For "Lobby" with no group
     * the result is 37 * 17 + "Lobby".hashCode(). A name or group change while the location sits
     * in a hash-based set leaves it in the bucket for its old hash.
     */
    @Override
    public int hashCode() {
        int result = 17;
        result = 37 * result + this.getName().hashCode();
        if (this.getLocationGroup() != null) {
            result = 37 * result + this.getLocationGroup().getName().hashCode();
        }
        return result;
    }
    
    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof is false for null, so comparing with null returns false and throws nothing.
        if (!(obj instanceof Location)) {
            return false;
        }
        final Location other = (Location) obj;
        // Both names must be non-null. Two locations match when their names are equal, their group
        // names are equal or both lack a group, and their ids are equal.
        if (!this.getName().equals(other.getName())) {
            return false;
        }
        // Groups are compared by name only, so two groups that have the same name under different
        // parents count as the same group here, although LocationGroup.equals would tell them
        // apart.
        if (this.getLocationGroup() != null) {
            if (other.getLocationGroup() == null
                    || !this.getLocationGroup().getName().equals(other.getLocationGroup().getName())) {
                return false;
            }
        } else if (other.getLocationGroup() != null) {
            return false;
        }
        if (this.getId() != other.getId()) {
            return false;
        }
        return true;
    }
    
    @Override
    public String toString() {
        // The parent id and parent name lines are written only when a group is set.
        final Formatter f = new Formatter(new StringBuilder(500));
        f.format("Location.toString()\n");
        f.format(super.toString());
        f.format("%20s = %s\n", "Name", getName());
        f.format("%20s = %s\n", "Description", getDescription());
        if (this.getLocationGroup() != null) {
            f.format("%20s = %d\n", "parent id", this.getLocationGroup().getId());
            f.format("%20s = %s\n", "parent name", this.getLocationGroup().getName());
        }
        return f.toString();
    }
    
    /**
     * Find out whether or not the given LocationGroup is this Location's parent group or one of its ancestors.
     * 
     * @param candidateParent
     * @return
     */
    public boolean isParentedBy(final LocationGroup candidateParent) {
        if (candidateParent == null) {
            return false;
        }
        
        // A location with no group has no ancestors, so the result is false.
        LocationGroup parent = this.getLocationGroup();
        if (parent == null) {
            return false;
        }
        
        while ((parent != null) && (!parent.equals(candidateParent))) {
            parent = parent.getParentGroup();
        }
        
        if (parent != null) {
            return true;
        }
        return false;
    }
}
