/*
 * Lists the kinds of events that notifications are raised for. Each constant has a display label
 * and a flag that marks whether notification templates use it. getNotificationTemplateTypes
 * filters the constants by that flag, and valueOf(int) turns a stored index back into a constant.
 */
package com.evvato.rms.enumeration.notification;

import java.io.Serializable;
import java.util.ArrayList;

public enum EventType implements Serializable {
	ASSET_PARAMETER_TRIP("Asset Parameter Trip", true),
	ASSET_PARAMETER_RESTORE("Asset Parameter Restore", true),
	NEW_APPOINTMENT("New Appointment", false),
	MODIFIED_APPOINTMENT("Modified Appointment", false),
	NOTIFICATION_PROVIDER_ERROR("Notification Provider Error", false),
	NEW_CLIENT_GATEWAY("New Client Gateway", true),
	NOTIFICATION_MESSAGE_DELIVERY_FAILURE("Notification Message Delivery Failure", true),
	SERVER_CHANGE("Server Change", false),
	SERVICE_PROVIDER_REQUEST("Service Provider Request", true),
	LOCATION_MAINTENANCE_MODE_SET("Location Maintenance Mode Change", true),
	ASSET_MAINTENANCE_MODE_SET("Asset Maintenance Mode Change", true),
	TROLLER_ERROR("Troller Error", true),
	RESOURCE_PROFILE_SYNC_FAILURE("Resource Profile Synchronization Failure", true),
	SCHEDULING_ERROR("Scheduling Error", true),
	SYSTEM_MAINTENANCE_MODE_SET("System Maintenance Mode Change", true),
	TRANSPORTER_ERROR("Transporter Error", true)
	;

	private String name;
	private boolean notificationType; // Type used by notification templates

	private EventType(final String n, final boolean nt) {
		this.name = n;
		this.notificationType = nt;
	}

	@Override
	public String toString() {
		// toString returns the label, not the constant name, so Enum.valueOf(String) cannot parse
		// its output. For example, "Asset Parameter Trip" has to go back through name(), which
		// gives ASSET_PARAMETER_TRIP.
		return this.name;
	}

	public boolean isNotificationType() {
		return this.notificationType;
	}

	public static EventType[] getNotificationTemplateTypes() {
		// Collects the flagged constants in declaration order. With the current flags, 12 of the
		// 16 pass; the two appointment events, NOTIFICATION_PROVIDER_ERROR and SERVER_CHANGE are
		// left out. Each call builds a new array.
		final ArrayList<EventType> result = new ArrayList<EventType>();
		for (final EventType et : EventType.values()) {
			if (et.isNotificationType())
				result.add(et);
		}

		return result.toArray(new EventType[result.size()]);
	}

    /**
     * Maps an index to the constant at that position, so valueOf(e.ordinal()) returns e. A new
     * constant needs its own case here. Indexes outside 0 to 15 return null rather than throwing.
     */
    static public EventType valueOf(int index){
        switch(index){
        case 0:
            return ASSET_PARAMETER_TRIP;
        case 1:
            return ASSET_PARAMETER_RESTORE;
        case 2:
            return NEW_APPOINTMENT;
        case 3:
            return MODIFIED_APPOINTMENT;
        case 4:
            return NOTIFICATION_PROVIDER_ERROR;
        case 5:
            return NEW_CLIENT_GATEWAY;
        case 6:
            return NOTIFICATION_MESSAGE_DELIVERY_FAILURE;
        case 7:
            return SERVER_CHANGE;
        case 8:
      	  return SERVICE_PROVIDER_REQUEST;
        case 9:
        	return LOCATION_MAINTENANCE_MODE_SET;
        case 10:
        	return ASSET_MAINTENANCE_MODE_SET;
        case 11:
        	return TROLLER_ERROR;
        case 12:
        	return RESOURCE_PROFILE_SYNC_FAILURE;
        case 13:
        	return SCHEDULING_ERROR;
        case 14:
        	return SYSTEM_MAINTENANCE_MODE_SET;
        case 15:
        	return TRANSPORTER_ERROR;
        }
        return null;
    }
}
