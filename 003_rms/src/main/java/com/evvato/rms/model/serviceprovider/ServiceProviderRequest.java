/*
 * Records one request made against a ServiceProviderItem at a Location, with optional quantity,
 * modifier and free text, plus fulfilled and reopened flags, each paired with a timestamp. It
 * keeps a set of hotlists whose back-references it sets and clears in addHotlist, removeHotlist
 * and disassociateAllHotlists. Free text is trimmed on both entry paths.
 */
package com.evvato.rms.model.serviceprovider;

import com.evvato.rms.model.BaseEntity;
import com.evvato.rms.model.hotlist.Hotlist;
import com.evvato.rms.model.location.Location;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class ServiceProviderRequest extends BaseEntity implements Serializable {
	private static final long serialVersionUID = 7912958680696600150L;

	private ServiceProviderItem serviceProviderItem;
	private Date created;
	private Integer quantity;
	private String userTextEntry;
	private String modifier;
	/**
	 * The fulfilled and reopened flags and their timestamps are set independently; no method here
	 * keeps a flag and its timestamp in step.
	 */
	private boolean fulfilled = false;
	private Date fulfilledTimestamp;
	private boolean reopened = false;
	private Date reopenedTimestamp;
	private Location location;
	/**
	 * Starts empty and non-null, so addHotlist works on a new instance.
	 */
	private Set<Hotlist> hotlists = new HashSet<Hotlist>(0);
	
	public ServiceProviderRequest() {}
	
	/**
	 * Trims the free text so surrounding whitespace is not stored, for example "  abc " becomes
	 * "abc"; null stays null. created is left null here.
	 */
	public ServiceProviderRequest(String userTextEntry, Location location, ServiceProviderItem serviceProviderItem) {
		this.userTextEntry = (userTextEntry != null) ? userTextEntry.trim() : null;
		this.location = location;
		this.serviceProviderItem = serviceProviderItem;
	}
	
	/**
	 * Empties the set only after the loop, since removing during the for-each would throw
	 * ConcurrentModificationException.
	 */
	public void disassociateAllHotlists() {
        // Have to iterate through all Hotlists and set their association to
        // null.
        for (Hotlist hotlist : hotlists) {
            hotlist.setServiceProviderRequest(null);
        }
        hotlists.clear();
    }
	
	public void setServiceProviderItem(ServiceProviderItem serviceProviderItem) {
		this.serviceProviderItem = serviceProviderItem;
	}

	public ServiceProviderItem getServiceProviderItem() {
		return serviceProviderItem;
	}

	/**
	 * Stored by reference, unlike TrollerMessage, so later changes to the caller's Date show here.
	 */
	public void setCreated(Date created) {
		this.created = created;
	}
	
	public Date getCreated() {
		return created;
	}
	
	public void setQuantity(Integer quantity) {
		this.quantity = quantity;
	}
	
	public Integer getQuantity() {
		return quantity;
	}
	
	/**
	 * Applies the same trimming as the constructor, so both entry paths store the same form.
	 */
	public void setUserTextEntry(String userTextEntry) {
		this.userTextEntry = (userTextEntry != null) ? userTextEntry.trim() : null;
	}

	public String getUserTextEntry() {
		return userTextEntry;
	}
	
	public void setModifier(String modifier) {
		this.modifier = modifier;
	}
	
	public String getModifier() {
		return modifier;
	}

	public void setFulfilled(boolean fulfilled) {
		this.fulfilled = fulfilled;
	}
	
	public boolean isFulfilled() {
		return fulfilled;
	}

	public void setFulfilledTimestamp(Date fulfilledTimestamp) {
		this.fulfilledTimestamp = fulfilledTimestamp;
	}
	
	public Date getFulfilledTimestamp() {
		return fulfilledTimestamp;
	}

	public void setReopened(boolean reopened) {
		this.reopened = reopened;
	}

	public boolean isReopened() {
		return reopened;
	}
	
	public void setReopenedTimestamp(Date reopenedTimestamp) {
		this.reopenedTimestamp = reopenedTimestamp;
	}
	
	public Date getReopenedTimestamp() {
		return reopenedTimestamp;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public Location getLocation() {
		return location;
	}
	
	public  Set<Hotlist> getHotlists() {
        return hotlists;
    }
	
	/**
	 * Adds to the set before setting the back-reference, the reverse of Troller.addHotlist; a null
	 * argument is rejected before either side changes.
	 */
	public void addHotlist(Hotlist hotlist) {
        if (hotlist == null) throw new IllegalArgumentException("Null hotlist disallowed!");
        hotlists.add(hotlist);
        hotlist.setServiceProviderRequest(this);
    }
    
    /**
     * Clears the back-reference even when the hotlist was not in the set.
     */
    public void removeHotlist(Hotlist hotlist) {
        if (hotlist == null) throw new IllegalArgumentException("Null hotlist disallowed!");
        hotlists.remove(hotlist);
        hotlist.setServiceProviderRequest(null);
    }

}
