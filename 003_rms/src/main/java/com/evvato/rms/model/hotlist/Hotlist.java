/*
 * Models a hotlist entry that links to one subject among several kinds (asset, gateway, location,
 * contact, scheduling and others), with a HotlistType telling which link matters. It keeps created
 * and modified dates that are defensively copied on every get and set. It also holds hidden and
 * deletion flags plus a set of StatusTypes. Adding or removing a status type bumps the modified
 * date when the set actually changes. toString writes a padded multi-line report whose subject
 * line is chosen by the type.
 */
package com.evvato.rms.model.hotlist;

import com.evvato.rms.enumeration.hotlist.HotlistType;
import com.evvato.rms.model.BaseEntity;
import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.asset.AssetParameter;
import com.evvato.rms.model.client.ClientGateway;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.misc.StatusType;
import com.evvato.rms.model.notification.NotificationProvider;
import com.evvato.rms.model.scheduling.ResourceProfile;
import com.evvato.rms.model.scheduling.Troller;
import com.evvato.rms.model.serviceprovider.ServiceProviderRequest;
import com.evvato.rms.model.transfer.Transporter;
import com.evvato.rms.model.user.UserContact;

import java.io.Serializable;
import java.util.Date;
import java.util.Formatter;
import java.util.HashSet;
import java.util.Set;

/**
 * Both dates start at construction time and both flags start false; the status set starts empty.
 */
public class Hotlist extends BaseEntity implements Serializable {
	private static final long serialVersionUID = 8091361158323858939L;


	/**
	 * User Interface Properties
	 */
	// The Hotlisted Asset
	private Asset asset;

	// The Hotlisted NotificationProvider
	private NotificationProvider notificationProvider;

	// Referencing ClientGateway
	private ClientGateway clientGateway;

	// Referencing AssetParameter
	private AssetParameter assetParameter;

	// Referencing UserContact
	private UserContact userContact;


	// Referencing the Location related to the problem
	private Location location;


	// Referencing ServiceProviderRequest
	private ServiceProviderRequest serviceProviderRequest;


	// The Hotlisted Troller
	private Troller troller;


	// The Hotlisted ResourceProfile
	private ResourceProfile resourceProfile;


	// The Hotlisted Transporter
	private Transporter transporter;


	// The date on which the Hotlist was created
	private Date	created = new Date();

	// The date on which the Hotlist was last modified (a new one, when it was made)
	private Date	modified = new Date();

	// The user provided description of the maintenance to be undertaken
	private String	description;


	// The type of this Hotlist
	private HotlistType hotlistType;


	// Is this Hotlist hidden from the user interface?
	private boolean hidden = false;


	// Is this Hotlist marked for deletion?
	private boolean markedForDeletion = false;


	/**
	 * backend properties
	 */
	// The status types of the hotlist
	private Set<StatusType> statusTypes = new HashSet<>(0);




	/**
	 * 	Methods
	 */
	// Constructors
	public Hotlist() {
		super();
	}




	/**
	 *  Accessor  and mutator methods
	 */
	public Asset getAsset() {
		return asset;
	}

	public void setAsset(Asset asset) {
		this.asset = asset;
	}

	public NotificationProvider getNotificationProvider() {
		return notificationProvider;
	}

	public void setNotificationProvider(NotificationProvider notificationProvider) {
		this.notificationProvider = notificationProvider;
	}

	public ClientGateway getClientGateway() {
		return clientGateway;
	}

	public void setClientGateway(ClientGateway clientGateway) {
		this.clientGateway = clientGateway;
	}

	public AssetParameter getAssetParameter() {
		return assetParameter;
	}

	public void setAssetParameter(AssetParameter assetParameter) {
		this.assetParameter = assetParameter;
	}

	public UserContact getUserContact() {
		return userContact;
	}

	public void setUserContact(UserContact userContact) {
		this.userContact = userContact;
	}

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	/**
	 * Returns the live set, so changes made through it bypass the modified-date bump done by
	 * addStatusType and removeStatusType.
	 */
	public Set<StatusType> getStatusTypes() {
		return statusTypes;
	}

	public void setServiceProviderRequest(ServiceProviderRequest serviceProviderRequest) {
		this.serviceProviderRequest = serviceProviderRequest;
	}

	public ServiceProviderRequest getServiceProviderRequest() {
		return serviceProviderRequest;
	}

	public Troller getTroller() {
		return troller;
	}

	public void setTroller(Troller troller) {
		this.troller = troller;
	}

	public ResourceProfile getResourceProfile() {
		return resourceProfile;
	}

	public void setResourceProfile(ResourceProfile resourceProfile) {
		this.resourceProfile = resourceProfile;
	}

	public Date getCreated() {
		// Returns a copy so a caller mutating the Date cannot change the stored value; a null date
		// is returned as null.
		return (Date) (created != null ? created.clone() : null);
	}

	public void setCreated(Date created) {
		// Copies the argument so later changes to the caller's Date do not leak into this entity.
		this.created = (Date) (created != null ? created.clone() : null);
	}


	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}


	public void setHotlistType(HotlistType hotlistType) {
		this.hotlistType = hotlistType;
	}

	public HotlistType getHotlistType() {
		return hotlistType;
	}

	public Date getModified() {
		return (Date) (modified != null ? modified.clone() : null);
	}

	public void setModified(Date modified) {
		this.modified = (Date) (modified != null ? modified.clone() : null);
	}


	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public boolean isMarkedForDeletion() {
		return markedForDeletion;
	}

	public void setMarkedForDeletion(boolean markedForDeletion) {
		this.markedForDeletion = markedForDeletion;
	}

	public Transporter getTransporter() {
		return transporter;
	}

	public void setTransporter(Transporter transporter) {
		this.transporter = transporter;
	}


	/*
	 *  Methods to manage collections.
	 */
	public void addStatusType(StatusType statusType) {
		if (statusType == null) {
			throw new IllegalArgumentException("Null StatusType disallowed!");
		}

		// The contains check keeps modified unchanged on a duplicate add, so the timestamp moves
		// only when membership changes.
		if (!this.statusTypes.contains(statusType)) {
			this.statusTypes.add(statusType);
			// Goes through setModified, which stores a copy of the new Date.
			this.setModified(new Date());
		}
	}

	public void removeStatusType(StatusType statusType) {
		if (statusType == null) {
			throw new IllegalArgumentException("Null StatusType disallowed!");
		}

		// Removing a status type that is not present is a no-op and leaves modified untouched.
		if (this.statusTypes.contains(statusType)) {
			this.statusTypes.remove(statusType);
			this.setModified(new Date());
		}
	}


	/**
	 *  toString
	 */
	@Override
	public String toString() {
		// Try-with-resources closes the Formatter; the builder starts with 500 characters of
		// capacity and grows as needed.
		try (Formatter f = new Formatter(new StringBuilder(500))) {
			f.format("Hotlist.toString()\n");
			f.format(super.toString());

			// Hotlist definition
			f.format("%20s = %s\n", "Description",		this.getDescription());

			// add the list of StatusTypes
			StringBuilder stString = new StringBuilder(100);
			// Joins names with trailing commas, so names A and B give "A,B," before the last comma
			// is trimmed below; an empty set gives an empty string.
			for (StatusType st : this.statusTypes) {
				stString.append(st.getName()).append(",");
			}
			if(stString.length() > 0) {
                stString.deleteCharAt(stString.length() - 1);
            }
			// %20s right-aligns each label in a 20-character column, so every "=" lines up.
			f.format("%20s = %s\n",		"StatusType(s)",
					stString.toString());


			// Add the type
			f.format("%20s = %s\n", 	"HotlistType",
					this.hotlistType != null ? this.hotlistType.toString() : "");
			// equals is called on the constant, so a null hotlistType matches no branch and no
			// subject line is written. Each branch reads the linked object that belongs to its
			// type.
			if (HotlistType.ASSET_MAINTENANCE.equals(getHotlistType())) {
				f.format("%20s = %s\n", 	"AssetMaintenance",
						this.getAsset().getName());
			} else if (HotlistType.CLIENT_GATEWAY.equals(getHotlistType())) {
				// Prints the gateway id with %d, using -2 when no gateway is linked.
				f.format("%20s = %d\n", 	"ClientGateway",
						this.clientGateway != null ? this.clientGateway.getId() : -2L);
			} else if (HotlistType.SCHEDULING.equals(getHotlistType())) {
				f.format("%20s = %s\n", 	"Scheduling",
						this.getTroller().getName());
			} else if (HotlistType.LOCATION_MAINTENANCE.equals(getHotlistType())) {
				f.format("%20s = %s\n", 	"LocationMaintenance",
						this.getLocation().getName());
			} else if (HotlistType.NOTIFICATION_PROVIDER.equals(getHotlistType())) {
				f.format("%20s = %s\n", 	"NotificationProvider",
						this.getNotificationProvider().getName());
			} else if (HotlistType.PARAMETER_TRIP.equals(getHotlistType())) {
				f.format("%20s = %s\n", 	"ParameterTrip",
						this.getAssetParameter().getName());
			} else if (HotlistType.SERVICE_PROVIDER.equals(getHotlistType())) {
				f.format("%20s = %s\n", 	"ServiceProvider",
						this.getServiceProviderRequest().getUserTextEntry());
			} else if (HotlistType.RESOURCE_PROFILE.equals(getHotlistType())) {
				f.format("%20s = %s\n", 	"ResourceProfile",
						this.getResourceProfile().getFriendlyName());
			} else if (HotlistType.USER_CONTACT.equals(getHotlistType())) {
				f.format("%20s = %s\n", 	"User",
						this.getUserContact().getEntityName());
			} else if (HotlistType.SYSTEM_MAINTENANCE.equals(getHotlistType())) {
				// Writes the bare word with no label padding or newline, so the Created line
				// follows directly on the same line.
				f.format("SystemMaintenance");
			}


			// Add Created and Modified
			f.format("%20s = %s, %d\n", 	"Created",
					this.created, this.created != null ? this.created.getTime() : 0L);
			// Each date is shown as its Date text followed by epoch milliseconds, with 0 for the
			// millis when the date is null.
			f.format("%20s = %s, %d\n", 	"Modified",
					this.modified, this.modified != null ? this.modified.getTime() : 0L);

			// Read before the resource block closes the Formatter, returning the builder's
			// accumulated text.
			return f.toString();
		}
	}

}
