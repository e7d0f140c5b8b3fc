package com.evvato.duet.devicesdk.type;

import java.util.Arrays;

/**
 * Stand-in for the device SDK of the controller runtime, which cannot be had here. The tags that one RFID reader sees.
 */
public class TagsByReaderInfo {

    private final ReaderInfo readerInfo;
    private final TagInfo[] tags;

    public TagsByReaderInfo(ReaderInfo readerInfo, TagInfo[] tags) {
        this.readerInfo = readerInfo;
        this.tags = tags;
    }

    public ReaderInfo getReaderInfo() {
        return readerInfo;
    }

    public TagInfo[] getTags() {
        return tags;
    }

    @Override
    public String toString() {
        return readerInfo.getReaderAddress() + " " + Arrays.toString(tags);
    }
}
