package com.evvato.rms.model.misc;

import java.io.Serializable;

/**
 * The version of a part of the database, stored under a key (e.g. the schema's version, which
 * the session factory checks at start).
 */
public class Version implements Serializable {
    private static final long serialVersionUID = -8377683838196573364L;

    private long id = -1L;

    private String key;

    private String version;

    public Version() {
    }

    public long getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
