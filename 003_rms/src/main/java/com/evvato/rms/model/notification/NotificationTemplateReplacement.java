package com.evvato.rms.model.notification;

import com.evvato.rms.enumeration.notification.EventType;
import com.evvato.rms.enumeration.notification.NotificationTemplateReplacementCategory;
import com.evvato.rms.model.BaseEntity;

import java.io.Serializable;
import java.util.Formatter;
import java.util.HashSet;
import java.util.Set;

/**
 * Defines a replacement that can be applied to notification templates for a set of event types.
 */
public class NotificationTemplateReplacement extends BaseEntity implements Serializable {
	
	private static final long serialVersionUID = 213796005887980492L;
	
	private NotificationTemplateReplacementCategory notificationTemplateReplacementCategory;
	private String name;
	private String key;
	private String regex;
	private String expression;
	/**
	 * Starts empty rather than null so addEventType and removeEventType can use it directly.
	 * setEventTypes stores the caller's set itself, so later changes on either side are shared.
	 */
	private Set<EventType> eventTypes = new HashSet<EventType>(0);
	
	/**
	 * Default constructor.
	 */
	public NotificationTemplateReplacement() {
	}
	
	/**
	 * @param notificationTemplateReplacementCategory
	 *            The detail category for this replacement.
	 * @param name
	 *            The name for this template replacement.
	 * @param key
	 * 	          The key for this template replacement.
	 * @param regex
	 * 			  The regular expression for this template replacement.
	 * @param expression
	 * 			  The expression for this template replacement.
	 */
	public NotificationTemplateReplacement(NotificationTemplateReplacementCategory notificationTemplateReplacementCategory, String name, String key, String regex, String expression) {
		this.notificationTemplateReplacementCategory = notificationTemplateReplacementCategory;
		this.name = name;
		this.key = key;
		this.regex = regex;
		this.expression = expression;
	}

	public NotificationTemplateReplacementCategory getNotificationTemplateReplacementCategory() {
		return notificationTemplateReplacementCategory;
	}

	public void setNotificationTemplateReplacementCategory(
			NotificationTemplateReplacementCategory notificationTemplateReplacementCategory) {
		this.notificationTemplateReplacementCategory = notificationTemplateReplacementCategory;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getRegex() {
		return regex;
	}

	public void setRegex(String regex) {
		this.regex = regex;
	}

	public Set<EventType> getEventTypes() {
		return eventTypes;
	}

	public void setEventTypes(Set<EventType> eventTypes) {
		this.eventTypes = eventTypes;
	}
	
	public String getExpression() {
		return expression;
	}
	
	public void setExpression(String expression) {
		this.expression = expression;
	}
	
	/**
	 * Rejects null before touching the set. Adding a type that is already present leaves the set
	 * unchanged.
	 */
	public void addEventType(EventType eventType) {
		if (eventType == null) {
			throw new IllegalArgumentException("Null EventType disallowed!");
		}
		
		this.eventTypes.add(eventType);
	}
	
	public void removeEventType(EventType eventType) {
		
		if (eventType == null) {
			throw new IllegalArgumentException("Null EventType disallowed!");
		}
		this.eventTypes.remove(eventType);
	}

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        /* For this entity, the key is effectively primary key is thus should determine its state */
        return getKey().hashCode();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object obj) {
    	
        /* Check for reference equality */
        if (this == obj) {
            return true;
        }
        
        /* Check instanceof */
        if (!(obj instanceof NotificationTemplateReplacement)) {
            return false;
        }
        
        /* For this entity, the key is effectively primary key and is thus should determine its state */
        NotificationTemplateReplacement other = (NotificationTemplateReplacement) obj;
        // Identity rests on key alone, matching hashCode. The key must be set on this object
        // before equals or hashCode is called. Changing it while the object sits in a hashed set
        // leaves the object in the wrong bucket.
        return this.getKey().equals(other.getKey());
    }

	@Override
	public String toString() {
		// Only id, name, key and regex are printed. Expression, category and event types are left
		// out.
		try (Formatter f = new Formatter(new StringBuilder(500))) {
			f.format("NotificationTemplateReplacement.toString()\n");
			f.format("%20s = %d\n", "id", getId());
			f.format("%20s = %s\n", "Name", getName());
			f.format("%20s = %s\n", "Key", getKey());
			f.format("%20s = %s\n", "Regex", getRegex());
			
			return f.toString();
		}
	}
}
