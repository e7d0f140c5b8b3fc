/*
 * Models a named delivery channel with a message time-to-live, a retry interval, an out-of-service
 * flag, the time of the last attempt and the contact types tied to it. addContactType and
 * removeContactType keep both sides of that link in step by setting or clearing each contact
 * type's back-reference. Hashing and equality use the name alone, and the last-attempt date is
 * copied in and out so callers never hold the stored object.
 */
package com.evvato.rms.model.notification;

import com.evvato.rms.model.BaseEntity;
import com.evvato.rms.model.user.ContactType;

import java.io.Serializable;
import java.util.Date;
import java.util.Formatter;
import java.util.HashSet;
import java.util.Set;

public class NotificationProvider extends BaseEntity implements Serializable {

	private static final long serialVersionUID = 5959650736167505121L;

	private String name;
	private String description;
	private long messageTtl;
	private long retryInterval;
	private boolean outOfService;
	private Date lastAttempt;
	/**
	 * The getter returns this live set; adding to it directly skips the back-reference that
	 * addContactType sets.
	 */
	private Set<ContactType> contactTypes = new HashSet<>(0);

	public NotificationProvider() {
	}

	/**
	 * Leaves description and last attempt null and the contact-type set empty.
	 */
	public NotificationProvider(String name, long messageTtl, long retryInterval, boolean outOfService) {
		this.name = name;
		this.messageTtl = messageTtl;
		this.retryInterval = retryInterval;
		this.outOfService = outOfService;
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

	public long getMessageTtl() {
		return this.messageTtl;
	}

	public void setMessageTtl(long messageTtl) {
		this.messageTtl = messageTtl;
	}

	public long getRetryInterval() {
		return this.retryInterval;
	}

	public void setRetryInterval(long retryInterval) {
		this.retryInterval = retryInterval;
	}

	public boolean isOutOfService() {
		return this.outOfService;
	}

	public void setOutOfService(boolean outOfService) {
		this.outOfService = outOfService;
	}

	public Date getLastAttempt() {
		return this.lastAttempt != null ? (Date) lastAttempt.clone() : null;
	}

	public void setLastAttempt(Date lastAttempt) {
		this.lastAttempt = lastAttempt != null ? (Date) lastAttempt.clone() : null;
	}

	public Set<ContactType> getContactTypes() {
		return this.contactTypes;
	}

	public void addContactType(ContactType contactType) {
		if (contactType == null) throw new IllegalArgumentException("Null ContactType disallowed!");
		// The back-reference is set even when the set already holds an equal contact type, in
		// which case add leaves the set unchanged.
		contactType.setNotificationProvider(this);
		contactTypes.add(contactType);
	}

	public void removeContactType(ContactType contactType) {
		if (contactType == null) throw new IllegalArgumentException("Null ContactType disallowed!");
		contactTypes.remove(contactType);
		// The link is cleared whether or not the set contained this contact type, so a contact
		// type held by another provider also loses its link.
		contactType.setNotificationProvider(null);
	}

	@Override
	public int hashCode() {
		// Requires a non-null name, otherwise this throws NullPointerException.
		return getName().hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (!(obj instanceof NotificationProvider)) return false;
		NotificationProvider other = (NotificationProvider) obj;
		return this.getName().equals(other.getName());
	}

	@Override
	public String toString() {
		try (Formatter f = new Formatter(new StringBuilder(500))) {
			f.format("NotificationProvider.toString()\n");
			f.format(super.toString());
			f.format("%20s = %s\n", "Name", getName());
			f.format("%20s = %s\n", "Description", getDescription());
			return f.toString();
		}
	}

}
