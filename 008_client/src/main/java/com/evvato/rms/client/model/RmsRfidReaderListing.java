/*
 * Lists RFID reader addresses as plain strings under the readers element, keeping the caller's
 * array without copying it.
 */
package com.evvato.rms.client.model;

import org.apache.commons.lang.ArrayUtils;

public class RmsRfidReaderListing extends XmlSerializedObject {
    private static final String XML_ROOT_ELEMENT_NAME = "readers";

    private String[] reader;

    public RmsRfidReaderListing() {
        super(XML_ROOT_ELEMENT_NAME);
    }

    public RmsRfidReaderListing(String[] rfidReaderAddress) {
        super(XML_ROOT_ELEMENT_NAME);
        reader = rfidReaderAddress;
    }

    public String[] getReaderAddresses() {
        return reader;
    }

    public boolean hasReaderAddresses() {
        // False for a null or zero-length array.
        return ArrayUtils.isNotEmpty(reader);
    }
}
