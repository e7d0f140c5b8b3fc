/*
 * Carries a contact type between layers: its name, description, enabled flag and the notification
 * provider it uses, plus the id and version held by BaseDto. Values go in through either
 * constructor or the setters and come back unchanged. toString prints them as a block of labelled
 * lines for logging.
 */
package com.evvato.rms.dto.user;

import com.evvato.rms.dto.BaseDto;
import com.evvato.rms.dto.notification.NotificationProviderDto;

import java.util.Formatter;

public class ContactTypeDto extends BaseDto {

    private static final long           serialVersionUID = 6577964605115977764L;

    private boolean                     enabled;
    private String                      name;
    private String                      description;
    private NotificationProviderDto     notificationProvider;

    public ContactTypeDto() {
        // empty
    }

    /**
     * Used when the contact type has no id yet, so id and version are left to BaseDto's own no-arg
     * constructor.
     */
    public ContactTypeDto(String name, String description, boolean enabled,
            NotificationProviderDto notificationProvider) {
        this.name = name;
        this.description = description;
        this.enabled = enabled;
        this.notificationProvider = notificationProvider;
    }

    /**
     * Same fields as the constructor above, but passes id and version to BaseDto first.
     */
    public ContactTypeDto(long id, long version, String name, String description, boolean enabled,
            NotificationProviderDto notificationProvider) {
        super(id, version);
        this.name = name;
        this.description = description;
        this.enabled = enabled;
        this.notificationProvider = notificationProvider;

    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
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

    public NotificationProviderDto getNotificationProvider() {
        return notificationProvider;
    }

    public void setNotificationProvider(NotificationProviderDto notificationProvider) {
        this.notificationProvider = notificationProvider;
    }

    @Override
    public String toString() {
        // The Formatter writes into a StringBuilder that starts at 500 characters and grows if
        // needed. f.toString() is called inside the try because a closed Formatter throws
        // FormatterClosedException.
        try (Formatter f = new Formatter(new StringBuilder(500))) {
            f.format("ContactTypeDto.toString()\n");
            f.format("%20s = %d\n", "id", this.getId());
            f.format("%20s = %d\n", "version", this.getVersion());
            f.format("%20s = %s\n", "Name", this.getName());
            f.format("%20s = %s\n", "Description", this.getDescription());
            f.format("%20s = %s\n", "Enabled", this.isEnabled());
            // "NotificationProvider" is exactly 20 characters, so it fills the %20s field with no
            // padding. The provider prints through its own toString, or as "null" when unset.
            f.format("%20s = %s\n", "NotificationProvider", this.getNotificationProvider());
            return f.toString();
        }
    }
}
