/*
 * Holds one RFID reader's address under the rfidReader element, readable only through getAddress.
 */
package com.evvato.rms.client.model;

public class RmsRfidReader extends RmsBaseDto {
    private static final String XML_ROOT_ELEMENT_NAME = "rfidReader";

    private String readerAddress;

    public RmsRfidReader() {
        super(XML_ROOT_ELEMENT_NAME);
    }

    public String getAddress() {
        return readerAddress;
    }
}
