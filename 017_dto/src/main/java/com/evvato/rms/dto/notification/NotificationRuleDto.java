/*
 * Describes a notification rule: its name, four on/off flags, the owning user id and an optional
 * details object with the target lists, on top of BaseDto's fields. The flags and lists are
 * independent. Nothing here makes allUsers clear the users list, or makes allStatusTypes ignore
 * the status types list. toString prints BaseDto's text, then the scalar fields, then the details
 * object through its own toString.
 */
package com.evvato.rms.dto.notification;

import com.evvato.rms.dto.BaseDto;

import java.util.Formatter;

/**
 * A notification rule; user is the id of the user that owns it (null for none). The rule's users,
 * roles, locations, location groups and status types travel in notificationRuleDetailsDto.
 */
public class NotificationRuleDto extends BaseDto {

    private static final long serialVersionUID = -1902927319787290858L;

    private String name;

    /**
     * The primitive flags default to false, so a newly built rule starts with enabled and every
     * other flag off.
     */
    private boolean enabled;

    private boolean overrideUserSchedule;

    private boolean allUsers;

    private boolean allStatusTypes;

    private Long user;

    /**
     * May be null; toString then prints "null" in its place.
     */
    private NotificationRuleDetailsDto notificationRuleDetailsDto;

    public NotificationRuleDto() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isOverrideUserSchedule() {
        return overrideUserSchedule;
    }

    public void setOverrideUserSchedule(boolean overrideUserSchedule) {
        this.overrideUserSchedule = overrideUserSchedule;
    }

    public boolean isAllUsers() {
        return allUsers;
    }

    public void setAllUsers(boolean allUsers) {
        this.allUsers = allUsers;
    }

    public boolean isAllStatusTypes() {
        return allStatusTypes;
    }

    public void setAllStatusTypes(boolean allStatusTypes) {
        this.allStatusTypes = allStatusTypes;
    }

    public Long getUser() {
        return user;
    }

    public void setUser(Long user) {
        this.user = user;
    }

    public NotificationRuleDetailsDto getNotificationRuleDetailsDto() {
        return notificationRuleDetailsDto;
    }

    public void setNotificationRuleDetailsDto(NotificationRuleDetailsDto notificationRuleDetailsDto) {
        this.notificationRuleDetailsDto = notificationRuleDetailsDto;
    }

    @Override
    public String toString() {
        try (Formatter f = new Formatter(new StringBuilder(500))) {
            f.format("NotificationRuleDto.toString()\n");
            // BaseDto's text goes first, ahead of this class's fields.
            f.format("%s", super.toString());
            f.format("%20s = %s\n", "Name", name);
            f.format("%20s = %s\n", "Enabled", enabled);
            f.format("%20s = %s\n", "OverrideUserSchedule", overrideUserSchedule);
            f.format("%20s = %s\n", "AllUsers", allUsers);
            f.format("%20s = %s\n", "AllStatusTypes", allStatusTypes);
            f.format("%20s = %s\n", "User", user);
            // %s calls the details object's toString, which is the inherited one because
            // NotificationRuleDetailsDto defines none; a null details object prints as "null".
            f.format("%20s = %s\n", "NotificationRuleDetailsDto", notificationRuleDetailsDto);
            return f.toString();
        }
    }
}
