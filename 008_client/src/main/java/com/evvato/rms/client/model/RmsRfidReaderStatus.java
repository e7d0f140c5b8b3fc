package com.evvato.rms.client.model;

/**
 * The status of an RFID reader as the client reports it to the server.
 */
public class RmsRfidReaderStatus extends XmlSerializedObject {
    public static final String XML_ROOT_ELEMENT_NAME = "rfidReaderStatus";

    private String status;
    private String errorCount;

    public RmsRfidReaderStatus() {
        super(XML_ROOT_ELEMENT_NAME);
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getErrorCount() {
        return errorCount;
    }

    public void setErrorCount(String errorCount) {
        this.errorCount = errorCount;
    }
}
