/*
 * Holds a room resource as a scheduling connector (troller) reports it, with its external id,
 * hash, name and creation date. It may be mapped to a location, and isMapped reports that by
 * checking whether a location is set. disassociateAllHotlists unlinks both sides of the hotlist
 * relation before emptying the set.
 */
package com.evvato.rms.model.scheduling;

import com.evvato.rms.model.BaseEntity;
import com.evvato.rms.model.hotlist.Hotlist;
import com.evvato.rms.model.location.Location;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * A room resource of a scheduling system, as a scheduling connector (troller) reports it, and the
 * location that it is mapped to, if any.
 */
public class ResourceProfile extends BaseEntity implements Serializable {
    private static final long serialVersionUID = -8024419660163693716L;

    private String externalId;

    /**
     * Kept beside the external id; setExternalId does not update it.
     */
    private String hashedExternalId;

    private String friendlyName;

    private Date created;

    private Location location;

    /**
     * The troller that reported this resource; this class does not check or require it.
     */
    private Troller troller;

    private Set<Hotlist> hotlists = new HashSet<>(0);

    public ResourceProfile() {
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public String getHashedExternalId() {
        return hashedExternalId;
    }

    public void setHashedExternalId(String hashedExternalId) {
        this.hashedExternalId = hashedExternalId;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public void setFriendlyName(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    /** A profile is mapped when it has a location. */
    public boolean isMapped() {
        // Derived on each call, so setting the location to null unmaps the profile at once.
        return location != null;
    }

    public Troller getTroller() {
        return troller;
    }

    public void setTroller(Troller troller) {
        this.troller = troller;
    }

    public Set<Hotlist> getHotlists() {
        return hotlists;
    }

    public void setHotlists(Set<Hotlist> hotlists) {
        this.hotlists = hotlists;
    }

    /**
     * Each hotlist's back reference is cleared first, while the set can still be walked. Clearing
     * the set first would leave the hotlists pointing at this profile.
     */
    public void disassociateAllHotlists() {
        for (Hotlist hotlist : hotlists) {
            hotlist.setResourceProfile(null);
        }
        hotlists.clear();
    }
}
