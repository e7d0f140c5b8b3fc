package com.evvato.duet.devicesdk.type;

/**
 * Stand-in for the device SDK of the controller runtime, which cannot be had here. The RFID readers that see one tag.
 */
public class ReadersByTagInfo {

    private final ReaderInfo[] readers;

    public ReadersByTagInfo(ReaderInfo[] readers) {
        this.readers = readers;
    }

    public ReaderInfo[] getReaders() {
        return readers;
    }
}
