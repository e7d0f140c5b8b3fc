package com.evvato.duet.devicesdk.type;

/**
 * Stand-in for the device SDK of the controller runtime, which cannot be had here. An RFID tag as a reader sees it, read from its text form
 * "id,name,info,signal strength,percent power,acquired ms,lost ms" (later parts may be left out).
 */
public class TagInfo {

    private final String[] parts;

    public TagInfo(String text) {
        parts = text.split(",", -1);
    }

    private String part(int index) {
        return index < parts.length ? parts[index].trim() : "";
    }

    private int number(int index) {
        return part(index).isEmpty() ? 0 : Integer.parseInt(part(index));
    }

    public String getTagId() {
        return part(0);
    }

    public String getTagName() {
        return part(1);
    }

    public String getTagInfo() {
        return part(2);
    }

    public int getTagSignalStrength() {
        return number(3);
    }

    public int getTagPercentPower() {
        return number(4);
    }

    public String getTimestampAcquired() {
        return part(5);
    }

    public String getTimestampLost() {
        return part(6);
    }

    @Override
    public String toString() {
        return String.join(",", parts);
    }
}
