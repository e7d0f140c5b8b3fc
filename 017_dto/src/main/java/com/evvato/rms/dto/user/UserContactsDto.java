/*
 * Serializable holder for one list of user contacts, read and replaced through its accessors; the
 * list is null until setUserContacts is called.
 */
package com.evvato.rms.dto.user;

import java.io.Serializable;
import java.util.List;

/**
 * Wraps a list of user contacts in one object.
 */
public class UserContactsDto implements Serializable {

    private static final long serialVersionUID = 6643371739204676926L;

    private List<UserContactDto> userContacts;

    public UserContactsDto() {
    }

    public List<UserContactDto> getUserContacts() {
        return userContacts;
    }

    public void setUserContacts(List<UserContactDto> userContacts) {
        this.userContacts = userContacts;
    }
}
