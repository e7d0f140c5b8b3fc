/*
 * Hibernate Search two-way bridge that indexes an entity reference as its id in decimal text and
 * writes a fixed marker when the reference is null, so every entry gets a value.
 */
package com.evvato.rms.search;

import com.evvato.rms.model.BaseEntity;

import org.hibernate.search.bridge.TwoWayStringBridge;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Indexes an entity, which may be null, by its id.
 */
public class NullObjectBridge implements TwoWayStringBridge {
    /**
     * Written in place of an id when the entity is null.
     */
    private static final String NULL_ID = "-99";
    private Logger log = LoggerFactory.getLogger(this.getClass());

    public NullObjectBridge() {
        log.trace("NullObjectBridge() constructed");
    }

    @Override
    public String objectToString(Object entity) {
        String result = "";
        if (entity == null) {
            result = NULL_ID;
        } else if (entity instanceof BaseEntity) {
            result = Long.toString(((BaseEntity) entity).getId());
        }

        log.debug("objectToString() called.  Returning {}", result);

        return result;
    }

    @Override
    public Object stringToObject(String stringValue) {
        log.debug("stringToObject() called");
        // Returns the stored text itself; the id is never resolved back to an entity.
        return stringValue;
    }
}
