/*
 * Names how notifications are sent: never, always, or only on selected weekdays. The lookup by
 * index falls back to always sending.
 */
package com.evvato.rms.enumeration.notification;

import java.io.Serializable;

public enum NotificationStateType implements Serializable {
    DISABLE_NOTIFICATION("Disable Notification"),
    ALWAYS_SEND_NOTIFICATION("Always Send Notifications"),
    ONLY_SEND_NOTIFICATION_ON_CERTAIN_DAYS("Only Send Notification On certain day of the week");

    private String name;

    private NotificationStateType(final String n){
        this.name = n;
    }

    @Override
    public String toString() {
        // Appends the ordinal to the label, so ALWAYS_SEND_NOTIFICATION prints as "Always Send
        // Notifications(1)".
        return this.name + "(" + this.ordinal() + ")"; }

    static public NotificationStateType valueOf(int index){
        switch(index){
        case 0:
            return DISABLE_NOTIFICATION;
        case 1:
            return ALWAYS_SEND_NOTIFICATION;
        case 2:
            return ONLY_SEND_NOTIFICATION_ON_CERTAIN_DAYS;
        }
        // An unknown index such as 3 or -1 gives ALWAYS_SEND_NOTIFICATION instead of null.
        return ALWAYS_SEND_NOTIFICATION;
    }
}
