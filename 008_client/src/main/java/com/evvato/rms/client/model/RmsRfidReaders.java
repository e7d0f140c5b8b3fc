/*
 * Wraps an array of RmsRfidReader objects under the rfidReaders element, unlike
 * RmsRfidReaderListing, which holds bare address strings.
 */
package com.evvato.rms.client.model;

import org.apache.commons.lang.ArrayUtils;

public class RmsRfidReaders extends XmlSerializedObject {
    private static final String XML_ROOT_ELEMENT_NAME = "rfidReaders";

    private RmsRfidReader[] rfidReader;

    public RmsRfidReaders() {
        super(XML_ROOT_ELEMENT_NAME);
    }

    public RmsRfidReaders(RmsRfidReader[] readers) {
        super(XML_ROOT_ELEMENT_NAME);
        this.rfidReader = readers;
    }

    public RmsRfidReader[] getReaders() {
        return rfidReader;
    }

    public boolean hasReaders() {
        // False when the array is null or empty.
        return ArrayUtils.isNotEmpty(rfidReader);
    }
}
