/*
 * Holds one row of transporter data (name, friendly name, host, timestamps and a communication
 * flag) and owns three one-to-many sets: location groups, transporter messages and hotlists. Each
 * add helper rejects null, sets the child's back-reference to this transporter and then adds the
 * child to the set. Each remove helper takes the child out of the set and then clears its
 * back-reference, so both sides stay in step. The friendly name, not the name, is what audit code
 * receives as the entity name.
 */
package com.evvato.rms.model.transfer;

import com.evvato.rms.model.BaseEntity;
import com.evvato.rms.model.audit.AuditableEntity;
import com.evvato.rms.model.hotlist.Hotlist;
import com.evvato.rms.model.location.LocationGroup;

import java.io.Serializable;
import java.util.Date;
import java.util.Formatter;
import java.util.HashSet;
import java.util.Set;

/**
 * The model object that represents the functionality defined by the TRANSPORTER database table.
 */
public class Transporter extends BaseEntity implements Serializable, AuditableEntity {
	
	private static final long serialVersionUID = 6883998072603551602L;
	private String name;
	private String friendlyName;
	private Date created;
	private Date modified;
	private String host;
	private boolean communicationActive;
	/**
	 * The three sets start empty so the add helpers work on an instance built with the no-argument
	 * or two-argument constructor.
	 */
	private Set<LocationGroup> locationGroups = new HashSet<>();
	private Set<TransporterMessage> transporterMessages = new HashSet<>();
	private Set<Hotlist> hotlists = new HashSet<>();
	
	public Transporter() {
		super();
	}
		
	/**
	 * Host and dates stay null and communicationActive stays false. All three sets keep their
	 * empty defaults.
	 */
	public Transporter(String name, String friendlyName) {
		this.name = name;
		this.friendlyName = friendlyName;
	}
	
	/**
	 * Stores the caller's location group and message sets by reference, so later changes through
	 * either reference are seen by both. Hotlists is not a parameter and keeps its own empty set.
	 */
	public Transporter(String name, String friendlyName, Date created, Date modified, String host,
			boolean communicationActive, Set<LocationGroup> locationGroups, Set<TransporterMessage> transporterMessages) {
		this.name = name;
		this.friendlyName = friendlyName;
		this.created = created;
		this.modified = modified;
		this.host = host;
		this.communicationActive = communicationActive;
		this.locationGroups = locationGroups;
		this.transporterMessages = transporterMessages;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	
	/**
	 * @return the created
	 */
	public Date getCreated() {
		return created;
	}

	/**
	 * @param created the created to set
	 */
	public void setCreated(Date created) {
		this.created = created;
	}

	/**
	 * @return the modified
	 */
	public Date getModified() {
		return modified;
	}

	/**
	 * @param modified the modified to set
	 */
	public void setModified(Date modified) {
		this.modified = modified;
	}

	/**
	 * @return the host
	 */
	public String getHost() {
		return host;
	}

	/**
	 * @param host the host to set
	 */
	public void setHost(String host) {
		this.host = host;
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
	 * @return the locationGroups
	 */
	public Set<LocationGroup> getLocationGroups() {
		return locationGroups;
	}

	/**
	 * @param locationGroups the locationGroups to set
	 */
	public void setLocationGroups(Set<LocationGroup> locationGroups) {
		this.locationGroups = locationGroups;
	}

	/**
	 * @return the transporterMessages
	 */
	public Set<TransporterMessage> getTransporterMessages() {
		return transporterMessages;
	}

	/**
	 * @param transporterMessages the transporterMessages to set
	 */
	public void setTransporterMessages(Set<TransporterMessage> transporterMessages) {
		this.transporterMessages = transporterMessages;
	}
	
	/**
	 * @return the hotlists
	 */
	public Set<Hotlist> getHotlists() {
		return hotlists;
	}

	/**
	 * @param hotlists the hotlists to set
	 */
	public void setHotlists(Set<Hotlist> hotlists) {
		this.hotlists = hotlists;
	}

	/**
	 * @return the friendlyName
	 */
	public String getFriendlyName() {
		return friendlyName;
	}

	/**
	 * @param friendlyName the friendlyName to set
	 */
	public void setFriendlyName(String friendlyName) {
		this.friendlyName = friendlyName;
	}
	
	public void addHotlist(Hotlist hotlist) {
		if(hotlist==null) {
			throw new IllegalArgumentException("Null hotlist disallowed!");
		}
		// The back-reference is set before the hotlist joins the set, so anything reading the set
		// finds the hotlist already pointing at this transporter.
		hotlist.setTransporter(this);
		this.getHotlists().add(hotlist);
	}
	
	public void removeHotlist(Hotlist hotlist) {
		if(hotlist == null) {
			throw new IllegalArgumentException("Null hotlist disallowed!");
		}
		// Removing a hotlist that is not in the set still clears its transporter reference.
		this.getHotlists().remove(hotlist);
		hotlist.setTransporter(null);
	}
	
	public void disassociateAllHotlists() {
		// Back-references are cleared while iterating, and the set is emptied only after the loop.
		// Removing elements inside the for-each would throw ConcurrentModificationException.
		for(Hotlist hotlist : getHotlists()) {
			hotlist.setTransporter(null);
		}
		this.getHotlists().clear();
	}
	
	public void addTransporterMessage(TransporterMessage transporterMessage) {
		if(transporterMessage==null) {
			throw new IllegalArgumentException("Null TransporterMessage disallowed!");
		}
		transporterMessage.setTransporter(this);
		this.transporterMessages.add(transporterMessage);
	}
	
	public void removeTransporterMessage(TransporterMessage transporterMessage) {
		if(transporterMessage==null) {
			throw new IllegalArgumentException("Null TransporterMessage disallowed!");
		}
		this.transporterMessages.remove(transporterMessage);
		transporterMessage.setTransporter(null);
	}
	
	public void removeAllTrollerMessages() {
		// Same two-step pattern for messages: clear every back-reference first, then empty the set
		// once iteration has finished.
		for(TransporterMessage message : this.transporterMessages) {
			message.setTransporter(null);
		}
		this.transporterMessages.clear();
	}
	
	public void addLocationGroup(LocationGroup locationGroup) {
		if(locationGroup==null) {
			throw new IllegalArgumentException("Null LocationGroup disallowed!");
		}
		// Adding a location group that is already present still sets its back-reference, but the
		// set keeps a single entry.
		locationGroup.setTransporter(this);
		this.locationGroups.add(locationGroup);
	}
	
	public void removeLocationGroup(LocationGroup locationGroup) {
		if(locationGroup==null) {
			throw new IllegalArgumentException("Null LocationGroup disallowed!");
		}
		this.locationGroups.remove(locationGroup);
		locationGroup.setTransporter(null);	
	}
	
	public void disassociateAllLocationGroups() {
		// Clears each group's transporter before emptying the set, for the same iteration reason
		// as disassociateAllHotlists.
		for(LocationGroup lg : this.locationGroups) {
			lg.setTransporter(null);
		}
		this.locationGroups.clear();
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		try(Formatter f = new Formatter(new StringBuilder(500));) {
			f.format("Transporter.toString()\n");
			// Starts with the BaseEntity text, then adds the scalar fields only. None of the three
			// collections is printed. Null dates and null strings appear as "null".
			f.format(super.toString());
			f.format("%20s = %s\n","Name", this.getName() );
			f.format("%20s = %s\n","Friendly Name", this.getFriendlyName() );
			f.format("%20s = %s\n","Host", this.getHost() );
			f.format("%20s = %s\n","Created", this.created );
			f.format("%20s = %s\n","Modified", this.modified );
			f.format("%20s = %s\n","Comm Active", this.isCommunicationActive() );
			
			return f.toString();
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.evvato.rms.model.audit.AuditableEntity#getEntityName()
	 */
	@Override
	public String getEntityName() {
		// Returns the friendly name, so an instance with only a name set reports null here.
		return this.getFriendlyName();
	}
	
}
