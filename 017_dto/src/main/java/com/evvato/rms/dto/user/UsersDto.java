/*
 * Serializable holder for one list of users, so the whole list travels as one object; the list
 * stays null until setUsers is called.
 */
package com.evvato.rms.dto.user;

import java.io.Serializable;
import java.util.List;

/**
 * Wraps a list of users in one object.
 */
public class UsersDto implements Serializable {

    private static final long serialVersionUID = -6337246972960211795L;

    private List<UserDto> users;

    public UsersDto() {
    }

    public List<UserDto> getUsers() {
        return users;
    }

    public void setUsers(List<UserDto> users) {
        this.users = users;
    }
}
