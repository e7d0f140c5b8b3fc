/*
 * Holds one key/value setting of a user, as text, with a reference to the owning user.
 */
package com.evvato.rms.model.user;

import com.evvato.rms.model.BaseEntity;

import java.io.Serializable;

/**
 * One setting of a user, stored under a key.
 */
public class UserSetting extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 4823436593170946542L;

    /**
     * A one-way link: the constructor and setUser do not add the setting to the user's own
     * collections.
     */
    private User user;

    private String key;

    private String value;

    public UserSetting() {
    }

    /**
     * Takes the values as given; a null user, key or value is not rejected.
     */
    public UserSetting(User user, String key, String value) {
        this.user = user;
        this.key = key;
        this.value = value;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
