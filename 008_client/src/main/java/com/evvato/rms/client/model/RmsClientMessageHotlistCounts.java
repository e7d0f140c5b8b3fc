/*
 * Wraps the per-location hotlist counts under root element hotlistCounts. The getter returns the
 * stored array, and hasLocations is false when the array is null or empty.
 */
package com.evvato.rms.client.model;

import java.util.Arrays;

import org.apache.commons.lang.ArrayUtils;

/**
 * Hotlist counts per location, carried with client messages.
 */
public class RmsClientMessageHotlistCounts extends XmlSerializedObject {
    private static final String XML_ROOT_ELEMENT_NAME = "hotlistCounts";

    private RmsLocationHotlistCount[] location;

    public RmsClientMessageHotlistCounts() {
        super(XML_ROOT_ELEMENT_NAME);
    }

    public RmsLocationHotlistCount[] getLocations() {
        return location;
    }

    public boolean hasLocations(){
        return ArrayUtils.isNotEmpty(location);
    }

    @Override
    public String toString() {
        // Arrays.asList makes the elements print one by one; a null array prints as null.
        return "RmsClientMessageHotlistCounts{" +
                "location=" + (location == null ? null : Arrays.asList(location)) +
                '}';
    }
}
