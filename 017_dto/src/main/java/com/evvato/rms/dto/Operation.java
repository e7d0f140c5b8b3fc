/*
 * Maps the int operation code kept in BaseDto back to a constant and back to text.
 */
package com.evvato.rms.dto;

import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public enum Operation implements Serializable {
    UNCHANGED("unchanged"),
    CREATE("create"), // ordinal must be CREATE=1
    UPDATE("update"), DELETE("delete");

    private Logger log = LoggerFactory.getLogger(getClass());
    private String name;

    Operation(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // Yields the lower-case name plus the ordinal; UPDATE prints "update(2)".
        return name + "(" + this.ordinal() + ")";
    }

    /**
     * Any code outside 0–3, such as BaseDto's default -1, is logged and becomes UNCHANGED rather
     * than throwing.
     */
    public static Operation valueOf(int ordinal) {
        switch (ordinal) {
        case (0):
            return UNCHANGED;
        case (1):
            return CREATE;
        case (2):
            return UPDATE;
        case (3):
            return DELETE;
        default:
            // The logger is an instance field, so this static method borrows UNCHANGED's.
            UNCHANGED.log.info("Invalid Operation ordinal given {}.  Defaulting to UNCHANGED",
                    ordinal);
            return UNCHANGED;
        }
    }
}
