/*
 * Wraps an array of RmsMetadataPropertyValue objects under the metadataValues element; the
 * constructor keeps the caller's array itself and does not copy it.
 */
package com.evvato.rms.client.model;

import org.apache.commons.lang.ArrayUtils;

public class RmsMetadataPropertyValues extends XmlSerializedObject {
    private static final String XML_ROOT_ELEMENT_NAME = "metadataValues";

    private RmsMetadataPropertyValue[] metadataValue;

    public RmsMetadataPropertyValues() {
        super(XML_ROOT_ELEMENT_NAME);
    }

    public RmsMetadataPropertyValues(RmsMetadataPropertyValue[] metadataPropertyValues) {
        super(XML_ROOT_ELEMENT_NAME);
        metadataValue = metadataPropertyValues;
    }

    public RmsMetadataPropertyValue[] getMetadataPropertyValues() {
        return metadataValue;
    }

    public boolean hasMetadataPropertyValues() {
        // False both for a null array and for a zero-length one.
        return ArrayUtils.isNotEmpty(metadataValue);
    }
}
