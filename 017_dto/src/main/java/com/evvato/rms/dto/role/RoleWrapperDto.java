/*
 * Groups a role with the users, permissions, location groups and locations that belong with it, so
 * they travel as one Serializable object. There are no XML annotations and no defaults. Each list
 * is null until set, and each getter returns the stored list itself, so a change made through a
 * getter shows up in this object.
 */
package com.evvato.rms.dto.role;

import com.evvato.rms.dto.location.LocationDto;
import com.evvato.rms.dto.location.LocationGroupDto;
import com.evvato.rms.dto.user.UserDto;

import java.io.Serializable;
import java.util.List;

/**
 * A role with the users, permissions, location groups and locations to save with it.
 */
public class RoleWrapperDto implements Serializable {

    private static final long serialVersionUID = 303077311180661683L;

    /**
     * May be null; nothing here ties the lists below to this role.
     */
    private RoleDto roleDto;

    private List<UserDto> usersDtos;

    private List<PermissionDto> permissionDtos;

    private List<LocationGroupDto> locationGroupDtos;

    private List<LocationDto> locationDtos;

    public RoleWrapperDto() {
    }

    public RoleDto getRoleDto() {
        return roleDto;
    }

    public void setRoleDto(RoleDto roleDto) {
        this.roleDto = roleDto;
    }

    /**
     * Unlike the lazily created lists in the report and RFID classes, this getter can return null.
     */
    public List<UserDto> getUsersDtos() {
        return usersDtos;
    }

    public void setUsersDtos(List<UserDto> usersDtos) {
        this.usersDtos = usersDtos;
    }

    public List<PermissionDto> getPermissionDtos() {
        return permissionDtos;
    }

    public void setPermissionDtos(List<PermissionDto> permissionDtos) {
        this.permissionDtos = permissionDtos;
    }

    public List<LocationGroupDto> getLocationGroupDtos() {
        return locationGroupDtos;
    }

    public void setLocationGroupDtos(List<LocationGroupDto> locationGroupDtos) {
        this.locationGroupDtos = locationGroupDtos;
    }

    public List<LocationDto> getLocationDtos() {
        return locationDtos;
    }

    public void setLocationDtos(List<LocationDto> locationDtos) {
        this.locationDtos = locationDtos;
    }
}
