/*
 * Names the three formats a notification message can take, each with a display label from toString
 * and a lookup by index through valueOf(int).
 */
package com.evvato.rms.enumeration.notification;

import java.io.Serializable;

public enum NotificationMessageFormat implements Serializable {
    HTML("HTML"),
    TEXT("Text"),
    SHORT_TEXT("Short Text");

    private String name;

    private NotificationMessageFormat(final String n){
        this.name = n;
    }

    @Override
    public String toString() {
        return this.name;
    }

    /**
     * The index follows declaration order, from 0 for HTML to 2 for SHORT_TEXT. Any other index
     * gives null.
     */
    static public NotificationMessageFormat valueOf(int index){
        switch(index){
        case 0:
            return HTML;
        case 1:
            return TEXT;
        case 2:
            return SHORT_TEXT;
        }
        return null;
    }
}
