/*
 * Describes a named status with flags for hotlist display, asset management, system-only use, QoS
 * contribution and system definition, plus a hotlist priority, key, image and two notification
 * templates, one for trip and one for restore. Equality and hashing use only the name, while
 * compareTo orders by id, so hash-based and sorted collections judge duplicates by different
 * fields. getEntityName returns the raw name field for the auditing interface.
 */
package com.evvato.rms.model.misc;

import com.evvato.rms.model.BaseEntity;
import com.evvato.rms.model.audit.AuditableEntity;
import com.evvato.rms.model.image.Image;
import com.evvato.rms.model.notification.NotificationTemplate;

import java.io.Serializable;
import java.util.Formatter;

public class StatusType extends BaseEntity implements Serializable,AuditableEntity,Comparable<StatusType> {

	private static final long serialVersionUID = -2970111891291664457L;
	private NotificationTemplate notificationTemplateIdTrip;
	private NotificationTemplate notificationTemplateIdRestore;
	private String name;
	private String description;
	private boolean appearOnHotlist;
	private boolean assetManagement;
	private boolean systemUseOnly;
	private int hotlistPriority;
	private boolean contributesQoS;
	private boolean systemDefined;
	private String key;
	private Image image;

	public StatusType() {
	}

	/**
	 * Leaves description, key, image and both templates null and the QoS and system-defined flags
	 * false.
	 */
	public StatusType(String name, boolean appearOnHotlist, boolean assetManagement, boolean systemUseOnly, int hotlistPriority) {
		this.name = name;
		this.appearOnHotlist = appearOnHotlist;
		this.assetManagement = assetManagement;
		this.systemUseOnly = systemUseOnly;
		this.hotlistPriority = hotlistPriority;
	}

	public NotificationTemplate getNotificationTemplateIdTrip() {
		return this.notificationTemplateIdTrip;
	}

	public void setNotificationTemplateIdTrip(NotificationTemplate notificationTemplateIdTrip) {
		this.notificationTemplateIdTrip = notificationTemplateIdTrip;
	}

	public NotificationTemplate getNotificationTemplateIdRestore() {
		return this.notificationTemplateIdRestore;
	}

	public void setNotificationTemplateIdRestore(NotificationTemplate notificationTemplateIdRestore) {
		this.notificationTemplateIdRestore = notificationTemplateIdRestore;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isAppearOnHotlist() {
		return this.appearOnHotlist;
	}

	public void setAppearOnHotlist(boolean appearOnHotlist) {
		this.appearOnHotlist = appearOnHotlist;
	}

	public boolean isAssetManagement() {
		return this.assetManagement;
	}

	public void setAssetManagement(boolean assetManagement) {
		this.assetManagement = assetManagement;
	}

	public boolean isSystemUseOnly() {
		return this.systemUseOnly;
	}

	public void setSystemUseOnly(boolean systemUseOnly) {
		this.systemUseOnly = systemUseOnly;
	}

	public int getHotlistPriority() {
		return this.hotlistPriority;
	}

	public void setHotlistPriority(int hotlistPriority) {
		this.hotlistPriority = hotlistPriority;
	}

	public Image getImage() {
		return this.image;
	}

	public void setImage(Image image) {
		this.image = image;
	}

	public void setSystemDefined(boolean systemDefined) {
		this.systemDefined = systemDefined;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	public boolean isSystemDefined() {
		return systemDefined;
	}

	public boolean isContributesQoS() {
		return contributesQoS;
	}

	public void setContributesQoS(boolean contributesQoS) {
		this.contributesQoS = contributesQoS;
	}

	/**
	 * Only name is used for equals.
	 */
	@Override
	public int hashCode() {
		// A null name makes this throw NullPointerException; renaming an instance while it sits in
		// a hash set leaves it in the bucket of its old name.
		return getName().hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (!(obj instanceof StatusType)) return false;
		StatusType other = (StatusType) obj;
		// Two instances named "Down" with ids 3 and 7 are equal here but compare as nonzero, so a
		// HashSet keeps one of them while a TreeSet keeps both.
		return this.getName().equals(other.getName()) ;
	}

	@Override
	public String toString() {
		try (Formatter f = new Formatter(new StringBuilder(500))) {
			f.format("StatusType.toString()\n");
			f.format(super.toString());
			f.format("%20s = %s\n", "Name", getName());
			// A priority of 5 prints as "Hotlist Priority = 5", preceded by four spaces of
			// padding, because the 16-character label is right-aligned in a field 20 characters
			// wide.
			f.format("%20s = %d\n", "Hotlist Priority", getHotlistPriority());
			return f.toString();
		}
	}

	@Override
	public String getEntityName() {
		return name;
	}

	@Override
	public int compareTo(StatusType o) {
		// Ascending id order: ids 3 and 7 give a negative result, so id 3 sorts first; a null
		// argument throws NullPointerException.
		return Long.valueOf(id).compareTo(o.getId());
	}


}
