/*
 * Describes one way of reaching a user: the contact type, a user-given type name, the contact
 * value, an enabled flag and an optional restriction to a set of status types. It links back to
 * its owning User, which sets and clears that link when the contact is added or removed. equals
 * and hashCode combine the owner, contactType, contactTypeName and value, so all four must be
 * non-null before a contact is compared or hashed.
 */
package com.evvato.rms.model.user;

import com.evvato.rms.enumeration.notification.NotificationMessageFormat;
import com.evvato.rms.model.BaseEntity;
import com.evvato.rms.model.audit.AuditableEntity;
import com.evvato.rms.model.misc.StatusType;

import java.io.Serializable;
import java.util.Formatter;
import java.util.Set;
import java.util.TreeSet;

public class UserContact extends BaseEntity implements Serializable, AuditableEntity {

	private static final long serialVersionUID = -1262926427489905104L;

	/**
	 * Set by User.addUserContact and cleared by User.removeUserContact; while it is null, equals,
	 * hashCode and getEntityName throw NullPointerException.
	 */
	private User user;

    private NotificationMessageFormat notificationMessageFormat;

    private ContactType contactType;

    private boolean directoryContact = false;

    // Newly created contact are disabled.
	private boolean enabled;

    //TRUE = this UserContact is used for ALL status types of Notification Rule, default.
    //FALSE = this UserContact will associate specific status types using statusTypes collection.
    private boolean allStatusTypes = true;

    // User provided.
	private String contactTypeName;
	private String value;

    // The list of status types where this UserContact should be active.
    private Set<StatusType> statusTypes = new TreeSet<StatusType>();


	public UserContact() {
		super();
	}

    /**
     * Leaves user and notificationMessageFormat null and allStatusTypes true; user must be set
     * before the contact is hashed.
     */
    public UserContact(ContactType contactType, String contactTypeName, String value, boolean enabled) {
        this.contactType = contactType;
        this.contactTypeName = contactTypeName;
        this.value = value;
        this.enabled = enabled;
    }


    public User getUser() {
        return user;
    }
    public void setUser(User user) {
        this.user = user;
    }

	public NotificationMessageFormat getNotificationMessageFormat() {
		return notificationMessageFormat;
	}
	public void setNotificationMessageFormat(NotificationMessageFormat notificationMessageFormat) {
		this.notificationMessageFormat = notificationMessageFormat;
	}

	public ContactType getContactType() {
		return contactType;
	}
	public void setContactType(ContactType contactType) {
		this.contactType = contactType;
	}
    
    /**
     * @return the directoryContact
     */
    public boolean isDirectoryContact() {
        return directoryContact;
    }
    /**
     * @param directoryContact the directoryContact to set
     */
    public void setDirectoryContact(boolean directoryContact) {
        this.directoryContact = directoryContact;
    }

    /**
	 * @return the enabled
	 */
	public boolean isEnabled() {
		return enabled;
	}
	/**
	 * @param enabled the enabled to set
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

    /**
     * @return the name used for this contact type, for example Office, Home, or Cell
     */
    public String getContactTypeName() {
        return contactTypeName;
    }
    /**
     * @param contactTypeName the name used for this contact type, for example Office, Home, or Cell
     */
    public void setContactTypeName(String contactTypeName) {
        this.contactTypeName = contactTypeName;
    }

	/**
	 * @return the value
	 */
	public String getValue() {
		return value;
	}
	/**
	 * @param value the value to set
	 */
	public void setValue(String value) {
		this.value = value;
	}

    // For UserContact.StatusTypes collection.
    public void setStatusTypes(Set<StatusType> statusTypes) {
        // Replaces the TreeSet with the caller's set object rather than copying its contents.
        this.statusTypes = statusTypes;
    }

    public boolean isAllStatusTypes() {
        return allStatusTypes;
    }

    public void setAllStatusTypes(boolean allStatusTypes) {
        this.allStatusTypes = allStatusTypes;
    }

    // For UserContact.StatusTypes collection.
    public Set<StatusType> getStatusTypes() {
        return this.statusTypes;
    }

    /**
     * Adding or removing status types does not touch allStatusTypes; the two are kept
     * independently.
     */
    public void addStatusType(StatusType statusType) {
        if (statusType == null) {
            throw new IllegalArgumentException("Null StatusType disallowed!");
        }

        this.statusTypes.add(statusType);
    }
    
    public void removeStatusType(StatusType statusType) {
        if (statusType == null) {
            throw new IllegalArgumentException("Null StatusType disallowed!");
        }

        this.statusTypes.remove(statusType);
    }


    /**
     * Utils.
     */
    
    @Override
    public boolean equals(Object obj) {
        UserContact userContact = null;
        
        if (obj == this) {
            return true;
        }
        
        if (!(obj instanceof UserContact)) {
            return false;
        }
        
        userContact = (UserContact) obj;

        // The owners are compared through User.equals, which looks only at userName. Two contacts
        // under users with the same user name, the same type, type name and value are equal even
        // if their ids differ.
        return(
            this.getUser().equals(userContact.getUser()) &&
            this.getContactType().equals(userContact.getContactType()) && 
            this.getContactTypeName().equals(userContact.getContactTypeName()) &&
            this.getValue().equals(userContact.getValue())
        );
    }

    @Override
    public int hashCode() {
    	// Folds the four fields with the 17 and 37 pattern, ((((17·37+u)·37+t)·37+n)·37+v), with
    	// int overflow wrapping silently, so the result stays consistent with equals.
    	int result = 17;
        result = 37 * result + this.getUser().hashCode();
        result = 37 * result + this.getContactType().hashCode();
        result = 37 * result + this.getContactTypeName().hashCode();
        result = 37 * result + this.getValue().hashCode();
    	
        return (result);      
    }

    @Override
    public String toString() {
        try(Formatter f = new Formatter(new StringBuilder(500))) {
            f.format("UserContact.toString()\n");
            f.format("%s", super.toString());

            f.format("%20s = %s\n", "Contact Type Name", this.getContactTypeName());
            f.format("%20s = %s\n", "Value", this.getValue());
            f.format("%20s = %s\n", "Enabled", this.isEnabled());
            f.format("%20s = %s\n", "All Status Types", this.isAllStatusTypes());
            // contactType and notificationMessageFormat are null-checked here and print as empty
            // text when absent.
            f.format("%s", this.contactType != null ? this.contactType.toString() : "");
            f.format("%s", this.notificationMessageFormat != null ? this.notificationMessageFormat.toString() : "");

            return f.toString();
        }
    }

    @Override
    public String getEntityName() {
        // Example: the value "ext 12" on the user named "admin" gives "ext 12 for admin"; throws
        // NullPointerException when the contact has no owner.
        return String.format("%s for %s", getValue(), getUser().getEntityName());
    }
}
