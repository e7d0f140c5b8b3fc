/*
 * Wraps an array of RmsRfidTag objects under the tags element, storing the caller's array without
 * copying it.
 */
package com.evvato.rms.client.model;

import org.apache.commons.lang.ArrayUtils;

public class RmsRfidTags extends XmlSerializedObject {
    private static final String XML_ROOT_ELEMENT_NAME = "tags";

    private RmsRfidTag[] tag;

    public RmsRfidTags() {
        super(XML_ROOT_ELEMENT_NAME);
    }

    public RmsRfidTags(RmsRfidTag[] rfidTags) {
        super(XML_ROOT_ELEMENT_NAME);
        this.tag = rfidTags;
    }

    public RmsRfidTag[] getTags() {
        return tag;
    }

    public boolean hasTags() {
        // False for a null or empty array.
        return ArrayUtils.isNotEmpty(tag);
    }
}
