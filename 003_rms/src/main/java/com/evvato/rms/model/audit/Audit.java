/*
 * Plain audit-record entity: both constructors leave created at the moment the object was built,
 * and toString gives a short one-line form for logs.
 */
package com.evvato.rms.model.audit;

import com.evvato.rms.model.BaseEntity;

import java.io.Serializable;
import java.util.Date;

/**
 * One audit record: who (principal) did what (action) to which object (target), where, with a
 * description, and when it was recorded.
 */
public class Audit extends BaseEntity implements Serializable {
    private static final long serialVersionUID = -4046585440838858826L;

    private String action;

    private String principal;

    private String target;

    private String description;

    private String location;

    /**
     * Initialized on construction, so both constructors stamp the creation time; setCreated
     * overrides it, e.g. when loading a stored record.
     */
    private Date created = new Date();

    public Audit() {
    }

    /**
     * Sets every field but created, which keeps its construction-time default.
     */
    public Audit(String action, String principal, String target, String description, String location) {
        this.action = action;
        this.principal = principal;
        this.target = target;
        this.description = description;
        this.location = location;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getPrincipal() {
        return principal;
    }

    public void setPrincipal(String principal) {
        this.principal = principal;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    @Override
    public String toString() {
        // Leaves out description and location; e.g. id 7, principal "admin", action "DELETE",
        // target "asset-1" gives "Audit[7, <created as Date.toString>, admin DELETE asset-1]".
        return "Audit[" + getId() + ", " + created + ", " + principal + " " + action + " " + target + "]";
    }
}
