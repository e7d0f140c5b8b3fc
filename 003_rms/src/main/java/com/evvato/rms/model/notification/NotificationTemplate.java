/*
 * Represents a named message template for one event type, with a description, default and
 * read-only flags and a modification time. Hashing and equality use only the name. The
 * modification date is copied in the constructor, the setter and the getter, so no caller shares
 * the stored object. toString prints the event type's constant name, or an empty string when none
 * is set.
 */
package com.evvato.rms.model.notification;

import com.evvato.rms.enumeration.notification.EventType;
import com.evvato.rms.model.BaseEntity;
import com.evvato.rms.model.audit.AuditableEntity;

import java.io.Serializable;
import java.util.Date;
import java.util.Formatter;

public class NotificationTemplate extends BaseEntity implements Serializable,AuditableEntity {

	private static final long serialVersionUID = 2860450941901081165L;
	private EventType eventType;
	private String name;
	private String description;
	private boolean defaultTemplate;
	private boolean readonly;
	private Date modified;

	public NotificationTemplate() {
	}

	public NotificationTemplate(EventType eventType, String name, boolean defaultTemplate, boolean readonly, Date modified) {
		this.eventType = eventType;
		this.name = name;
		this.defaultTemplate = defaultTemplate;
		this.readonly = readonly;
		// Copies the date so later changes to the caller's Date do not reach this template.
		this.modified = modified != null ? (Date) modified.clone() : null;
	}

	public EventType getEventType() {
		return this.eventType;
	}

	@Override
	public String getEntityName() {
		return getName();
	}

	public void setEventType(EventType eventType) {
		this.eventType = eventType;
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

	public boolean isDefaultTemplate() {
		return this.defaultTemplate;
	}

	public void setDefaultTemplate(boolean defaultTemplate) {
		this.defaultTemplate = defaultTemplate;
	}

	public boolean isReadonly() {
		return readonly;
	}

	public void setReadonly(boolean readonly) {
		this.readonly = readonly;
	}

	public Date getModified() {
		// Returns a copy, or null when no time has been set.
		return this.modified != null ? (Date) modified.clone() : null;
	}

	public void setModified(Date modified) {
		this.modified = modified != null ? (Date) modified.clone() : null;
	}

	@Override
	public int hashCode() {
		// Requires a non-null name, otherwise this throws NullPointerException.
		return getName().hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (!(obj instanceof NotificationTemplate)) return false;
		NotificationTemplate other = (NotificationTemplate) obj;
		return this.getName().equals(other.getName());
	}

	@Override
	public String toString() {
		try (Formatter f = new Formatter(new StringBuilder(500))) {
			f.format("NotificationTemplate.toString()\n");
			f.format(super.toString());
			f.format("%20s = %s\n", "Name", getName());
			f.format("%20s = %s\n", "Description", getDescription());
			// %b prints true or false straight from the field.
			f.format("%20s = %b\n", "Readonly", readonly);
			f.format("%20s = %b\n", "DefaultTemplate", defaultTemplate);
			// Checks for null first, because calling name() on a missing event type would throw.
			f.format("%20s = %s\n", "EventType", eventType != null ? eventType.name() : "");
			return f.toString();
		}
	}

}
