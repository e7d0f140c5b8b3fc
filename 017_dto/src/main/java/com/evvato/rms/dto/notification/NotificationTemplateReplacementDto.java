/*
 * Carries one replacement that a notification template may use: a key, a display name and a
 * category held as a plain int, plus whatever BaseDto adds. It is a mutable bean with no
 * validation, and each setter stores its value exactly as given.
 */
package com.evvato.rms.dto.notification;

import com.evvato.rms.dto.BaseDto;

import java.util.Formatter;

/**
 * A replacement that a notification template can use; the category is the
 * NotificationTemplateReplacementCategory ordinal.
 */
public class NotificationTemplateReplacementDto extends BaseDto {

    private static final long serialVersionUID = -8452477536707251447L;

    private String key;

    private String name;

    /**
     * Stored as an int, so any value is accepted; nothing here checks it against the enum's range,
     * and a new object holds 0.
     */
    private int notificationTemplateReplacementCategory;

    public NotificationTemplateReplacementDto() {
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNotificationTemplateReplacementCategory() {
        return notificationTemplateReplacementCategory;
    }

    public void setNotificationTemplateReplacementCategory(int notificationTemplateReplacementCategory) {
        this.notificationTemplateReplacementCategory = notificationTemplateReplacementCategory;
    }

    @Override
    public String toString() {
        try (Formatter f = new Formatter(new StringBuilder(500))) {
            f.format("NotificationTemplateReplacementDto.toString()\n");
            f.format("%s", super.toString());
            f.format("%20s = %s\n", "Key", key);
            f.format("%20s = %s\n", "Name", name);
            // The label is 39 characters, wider than the width of 20, so %20s prints it in full
            // with no padding; a shorter label such as Key is left-padded to 20.
            f.format("%20s = %s\n", "NotificationTemplateReplacementCategory", notificationTemplateReplacementCategory);
            return f.toString();
        }
    }
}
