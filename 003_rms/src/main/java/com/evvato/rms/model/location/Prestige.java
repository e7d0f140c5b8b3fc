/*
 * Holds a prestige level that ranks locations: a name, a description and an on/off flag. Of this
 * class's own fields, only the name carries a Hibernate Search @Field, so full-text searches over
 * prestiges can match on the name but not on the description.
 */
package com.evvato.rms.model.location;

import com.evvato.rms.model.BaseEntity;

import java.io.Serializable;

import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.Index;

/**
 * A prestige level that ranks locations.
 */
public class Prestige extends BaseEntity implements Serializable {
    private static final long serialVersionUID = -4587734271706549733L;

    /**
     * Index.YES puts the name into the Hibernate Search index; changing it to Index.NO would stop
     * prestiges being found by name.
     */
    @Field(index = Index.YES)
    private String name;

    private String description;

    /**
     * A plain boolean, so a new prestige starts disabled until setEnabled(true) is called.
     */
    private boolean enabled;

    public Prestige() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
