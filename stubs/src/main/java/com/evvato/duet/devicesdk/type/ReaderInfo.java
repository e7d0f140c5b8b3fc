package com.evvato.duet.devicesdk.type;

/**
 * Stand-in for the device SDK of the controller runtime, which cannot be had here. An RFID reader with its status and error count.
 */
public class ReaderInfo {

    private final String readerAddress;
    private final Object readerStatus;
    private final String errorCount;

    public ReaderInfo(String readerAddress, Object readerStatus, String errorCount) {
        this.readerAddress = readerAddress;
        this.readerStatus = readerStatus;
        this.errorCount = errorCount;
    }

    public String getReaderAddress() {
        return readerAddress;
    }

    public Object getReaderStatus() {
        return readerStatus;
    }

    public String getErrorCount() {
        return errorCount;
    }
}
