/*
 * Describes one tag as three strings (id, name, info) followed by two 16-bit integers (signal
 * level and battery level). The five fields are stored in the map and read and written one after
 * another in that fixed order. The wire layout is the concatenation of their tagged encodings, and
 * a read fails at the first field whose type byte doesn't match. The length is the inherited sum:
 * each string costs its length plus 3 and each integer costs 3. So id "A1", an empty name and info
 * "xyz" give 5 + 3 + 6 + 3 + 3 = 20.
 */
package com.evvato.rms.legacy.datatypes;

import java.util.Formatter;

import org.apache.mina.core.buffer.IoBuffer;

public class RMSRFIDTagInformationEntry extends RMSCompoundDataType {

    private static final String TAG_ID = "TAG_ID";
    private static final String TAG_NAME = "TAG_NAME";
    private static final String TAG_INFO = "TAG_INFO";
    private static final String RSSI_LEVEL = "RSSI_LEVEL";
    private static final String BATTERY_LEVEL = "BATTERY_LEVEL";


    public RMSRFIDTagInformationEntry() {
        _elements.put(TAG_ID, new RMSCharArray());
        _elements.put(TAG_NAME, new RMSCharArray());
        _elements.put(TAG_INFO, new RMSCharArray());
        _elements.put(RSSI_LEVEL, new RMSInteger());
        _elements.put(BATTERY_LEVEL, new RMSInteger());
    }

    @Override
    public void read(IoBuffer in, short messageLength, int msgBufferPos)
            throws DataTypeMismatchException {

        // This order must match the order in write below, or fields land in the wrong place on the
        // wire.
        _elements.get(TAG_ID).read(in, messageLength, msgBufferPos);
        _elements.get(TAG_NAME).read(in, messageLength, msgBufferPos);
        _elements.get(TAG_INFO).read(in, messageLength, msgBufferPos);
        _elements.get(RSSI_LEVEL).read(in, messageLength, msgBufferPos);
        _elements.get(BATTERY_LEVEL).read(in, messageLength, msgBufferPos);

    }

    @Override
    public void write(IoBuffer out) {

        _elements.get(TAG_ID).write(out);
        _elements.get(TAG_NAME).write(out);
        _elements.get(TAG_INFO).write(out);
        _elements.get(RSSI_LEVEL).write(out);
        _elements.get(BATTERY_LEVEL).write(out);
    }

    /**
     * RMSCharArray.setValue stores a null argument as an empty string.
     */
    public void setTagID(String value) {
        ((RMSCharArray) _elements.get(TAG_ID)).setValue(value);
    }
    public String getTagID() {
        return ((RMSCharArray) _elements.get(TAG_ID)).getValue();
    }

    public void setTagName(String value) {
        ((RMSCharArray) _elements.get(TAG_NAME)).setValue(value);
    }
    public String getTagName() {
        return ((RMSCharArray) _elements.get(TAG_NAME)).getValue();
    }

    public void setTagInfo(String value) {
        ((RMSCharArray) _elements.get(TAG_INFO)).setValue(value);
    }
    public String getTagInfo() {
        return ((RMSCharArray) _elements.get(TAG_INFO)).getValue();
    }

    public void setRssiLevel(int value) {
        ((RMSInteger) _elements.get(RSSI_LEVEL)).setValue(value);
    }
    public int getRssiLevel() {
        return ((RMSInteger) _elements.get(RSSI_LEVEL)).getValue();
    }

    public void setBatteryLevel(int value) {
        ((RMSInteger) _elements.get(BATTERY_LEVEL)).setValue(value);
    }
    public int getBatteryLevel() {
        return ((RMSInteger) _elements.get(BATTERY_LEVEL)).getValue();
    }

    @Override
    public String toString() {
        // The Formatter appends to the StringBuilder, and try-with-resources closes it after its
        // text has been taken.
        try (Formatter f = new Formatter(new StringBuilder(500));) {
            f.format("RMSRFIDTagInformationEntry.toString()\n");
            f.format("%20s = %s\n", "tagId", getTagID());
            f.format("%20s = %s\n", "tagName", getTagName());
            f.format("%20s = %s\n", "tagInfo", getTagInfo());
            // The levels print in decimal here, while RMSInteger.toString prints hex.
            f.format("%20s = %d\n", "signalStrength", getRssiLevel());
            f.format("%20s = %d\n", "batterylevel", getBatteryLevel());
            return f.toString();
        }
    }

}
