/*
 * Groups the five target lists of a notification rule (users, roles, locations, location groups
 * and status types) on top of BaseDto's fields. Each list is set on its own, stored and returned
 * as given, and may be null. NotificationRuleDto holds one of these, so a rule and its targets
 * move together. There is no toString override here, so printing one gives the inherited text.
 */
package com.evvato.rms.dto.notification;

import com.evvato.rms.dto.BaseDto;
import com.evvato.rms.dto.location.LocationDto;
import com.evvato.rms.dto.location.LocationGroupDto;
import com.evvato.rms.dto.misc.StatusTypeDto;
import com.evvato.rms.dto.role.RoleDto;
import com.evvato.rms.dto.user.UserDto;

import java.util.List;

/**
 * The users, roles, locations, location groups and status types of a notification rule.
 */
public class NotificationRuleDetailsDto extends BaseDto {

    private static final long serialVersionUID = 2565800635677830307L;

    /**
     * Lists are held by reference, so changing a list after setting it also changes this DTO.
     */
    private List<UserDto> users;

    private List<RoleDto> roles;

    private List<LocationDto> locations;

    private List<LocationGroupDto> locationGroups;

    private List<StatusTypeDto> statusTypes;

    public NotificationRuleDetailsDto() {
    }

    public List<UserDto> getUsers() {
        return users;
    }

    public void setUsers(List<UserDto> users) {
        this.users = users;
    }

    public List<RoleDto> getRoles() {
        return roles;
    }

    public void setRoles(List<RoleDto> roles) {
        this.roles = roles;
    }

    public List<LocationDto> getLocations() {
        return locations;
    }

    public void setLocations(List<LocationDto> locations) {
        this.locations = locations;
    }

    public List<LocationGroupDto> getLocationGroups() {
        return locationGroups;
    }

    public void setLocationGroups(List<LocationGroupDto> locationGroups) {
        this.locationGroups = locationGroups;
    }

    public List<StatusTypeDto> getStatusTypes() {
        return statusTypes;
    }

    public void setStatusTypes(List<StatusTypeDto> statusTypes) {
        this.statusTypes = statusTypes;
    }
}
