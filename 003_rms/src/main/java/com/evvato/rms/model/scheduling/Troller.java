/*
 * Models a named entity with a host string, creation and modification times, a communication flag
 * and three owned collections: messages, resource profiles and hotlists. Each collection has add,
 * remove and remove-all methods that keep both sides of the link consistent by setting or clearing
 * the child's back-reference to this Troller as the set changes. The getters hand out the live
 * sets, so edits made through them skip that bookkeeping. toString renders the scalar fields as
 * aligned label lines after the base entity text.
 */
package com.evvato.rms.model.scheduling;

import com.evvato.rms.model.BaseEntity;
import com.evvato.rms.model.hotlist.Hotlist;

import java.io.Serializable;
import java.util.Date;
import java.util.Formatter;
import java.util.HashSet;
import java.util.Set;

public class Troller extends BaseEntity implements Serializable {
	private static final long serialVersionUID = 8028642293572231460L;
	
	private String name;
	private String host;
	private Date created;
	private Date modified;
	/**
	 * Starts false; only setCommunicationActive changes it.
	 */
	private boolean communicationActive = false;
	/**
	 * The three sets start empty and non-null, so the add and remove methods work on a new
	 * instance without any setup.
	 */
	private Set<TrollerMessage> trollerMessages = new HashSet<TrollerMessage>(0);
	private Set<ResourceProfile> resourceProfiles = new HashSet<ResourceProfile>(0);
	private Set<Hotlist> hotlists = new HashSet<Hotlist>();
	
	public Troller() {}

	public Troller(String name) {
		this.name = name;
	}

	/**
	 * Stores the given sets as they are, without copying, so later add and remove calls also
	 * change the caller's sets; both must be non-null for the add, remove and remove-all methods
	 * to work.
	 */
	public Troller(String name, Set<TrollerMessage> trollerMessages, Set<ResourceProfile> resourceProfiles) {
		this.name = name;
		this.trollerMessages = trollerMessages;
		this.resourceProfiles = resourceProfiles;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public Date getModified() {
        return modified;
    }

    public void setModified(Date modified) {
        this.modified = modified;
    }

    public boolean isCommunicationActive() {
        return communicationActive;
    }

    public void setCommunicationActive(boolean communicationActive) {
        this.communicationActive = communicationActive;
    }

    public Set<TrollerMessage> getTrollerMessages() {
		return this.trollerMessages;
	}
	
	public Set<ResourceProfile> getResourceProfiles() {
        return resourceProfiles;
    }
	
	public Set<Hotlist> getHotlists() {
        return hotlists;
    }
	
	/**
	 * Sets the back-reference first, then adds, so the hotlist already points at this Troller once
	 * it is in the set; a null argument is rejected before either side changes.
	 */
	public void addHotlist(Hotlist hotlist) {
        if (hotlist == null) throw new IllegalArgumentException("Null hotlist disallowed!");
        hotlist.setTroller(this);
        hotlists.add(hotlist);
    }
    
    /**
     * Drops the hotlist from the set and clears its back-reference, even when it was not in the
     * set.
     */
    public void removeHotlist(Hotlist hotlist) {
        if (hotlist == null) throw new IllegalArgumentException("Null hotlist disallowed!");
        hotlists.remove(hotlist);
        hotlist.setTroller(null);
    }
    
    public void disassociateAllHotlists() {
        // Have to iterate through all Hotlists and set their Troller association to null.
        for (Hotlist hotlist : hotlists) {
            hotlist.setTroller(null);
        }
        // Clearing after the loop, rather than removing inside it, avoids changing the set while
        // the for-each iterator walks it, which would raise ConcurrentModificationException.
        hotlists.clear();
    }

    public void addTrollerMessage(TrollerMessage trollerMessage) {
        if (trollerMessage == null) throw new IllegalArgumentException("Null TrollerMessage disallowed!");
        trollerMessage.setTroller(this);
        trollerMessages.add(trollerMessage);
    }
    
    public void removeTrollerMessage(TrollerMessage trollerMessage) {
        if (trollerMessage == null) throw new IllegalArgumentException("Null TrollerMessage disallowed!");
        trollerMessages.remove(trollerMessage);
        trollerMessage.setTroller(null);
    }
    
    /**
     * Same two-step pattern as disassociateAllHotlists: clear every back-reference, then empty the
     * set.
     */
    public void removeAllTrollerMessages() {
        for (TrollerMessage message : trollerMessages) {
            message.setTroller(null);
        }
        trollerMessages.clear();
    }

	public void addResourceProfile(ResourceProfile resourceProfile) {
        if (resourceProfile == null) throw new IllegalArgumentException("Null ResourceProfile disallowed!");
        resourceProfile.setTroller(this);
        resourceProfiles.add(resourceProfile);
    }
    
    public void removeResourceProfile(ResourceProfile resourceProfile) {
        if (resourceProfile == null) throw new IllegalArgumentException("Null ResourceProfile disallowed!");
        resourceProfiles.remove(resourceProfile);
        resourceProfile.setTroller(null);
    }
    
    /**
     * Clears each profile's link to this Troller before emptying the set, for the same iterator
     * reason.
     */
    public void removeAllResourceProfiles() {
        for (ResourceProfile profile : resourceProfiles) {
            profile.setTroller(null);
        }
        resourceProfiles.clear();
    }

	@Override
	public String toString() {
		// The Formatter writes into a StringBuilder presized to 500 chars; %20s right-aligns each
		// label in a 20-character column, so "Name" prints as 16 spaces, then Name = value.
		try (Formatter f = new Formatter(new StringBuilder(500))) {
			f.format("Troller.toString()\n");
			f.format(super.toString());

			f.format("%20s = %s\n", "Name", getName());
			f.format("%20s = %s\n", "Host", getHost());
			f.format("%20s = %s\n", "Created", created);
			f.format("%20s = %s\n", "Modified", modified);
			f.format("%20s = %s\n", "Comm Active", isCommunicationActive());

			return f.toString();
		}
	}

}
