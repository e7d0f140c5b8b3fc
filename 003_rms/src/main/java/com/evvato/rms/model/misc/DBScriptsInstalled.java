/*
 * Records one database script by name, together with the date it was installed.
 */
package com.evvato.rms.model.misc;

import com.evvato.rms.model.BaseEntity;

import java.io.Serializable;
import java.util.Date;

/**
 * A database script that has been run on the catalog, and when.
 */
public class DBScriptsInstalled extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 2562128408398806069L;

    private String name;

    /**
     * A java.util.Date; the getter and setter share the same mutable object rather than copying
     * it.
     */
    private Date installed;

    public DBScriptsInstalled() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Date getInstalled() {
        return installed;
    }

    public void setInstalled(Date installed) {
        this.installed = installed;
    }
}
