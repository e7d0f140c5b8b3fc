/*
 * Groups the replacement values offered to notification templates into thirteen labelled
 * categories. The label comes from getName, because toString is not overridden and still returns
 * the constant name. valueOf(int) rebuilds a category from its index.
 */
package com.evvato.rms.enumeration.notification;

import java.io.Serializable;

public enum NotificationTemplateReplacementCategory implements Serializable {
    FORMATTING("Formatting"),
    DATETIME("Date/Time"),
    SERVER_INFO("Server Info"),
    URLS("URLs"),
    PARAMETER("Parameter"),
    ASSET("Asset"),
    LOCATION("Location"),
    CLIENT_GATEWAY("Client Gateway"),
    MESSAGE_FAILURE("Message Failure"),
    APPOINTMENT("Appointment"),
    SERVICE_PROVIDER_REQUEST("Service Provider Request"),
    SCHEDULING("Scheduling"),
    FILE_TRANSFER("File Transfer")
    ;

    private String name;

    private NotificationTemplateReplacementCategory(final String n){
        this.name = n;
    }

    public String getName(){
        return this.name;
    }

    /**
     * Cases run from 0 to 12 in declaration order, so each index equals the constant's ordinal,
     * and inserting a category shifts every later index. Indexes outside that range return null.
     */
    static public NotificationTemplateReplacementCategory valueOf(int index){
        switch(index){
        case 0:
            return FORMATTING;
        case 1:
            return DATETIME;
        case 2:
            return SERVER_INFO;
        case 3:
            return URLS;
        case 4:
            return PARAMETER;
        case 5:
            return ASSET;
        case 6:
            return LOCATION;
        case 7:
            return CLIENT_GATEWAY;
        case 8:
            return MESSAGE_FAILURE;
        case 9:
            return APPOINTMENT;
        case 10:
            return SERVICE_PROVIDER_REQUEST;
        case 11:
            return SCHEDULING;
        case 12:
            return FILE_TRANSFER;
        }
        return null;
    }
}
