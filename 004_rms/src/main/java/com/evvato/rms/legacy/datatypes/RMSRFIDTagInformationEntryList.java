/*
 * Encodes a page of tag entries: a header holding a total count and a starting index, each a
 * 16-bit integer, followed by the entries. read does not use the count to know how many entries
 * follow. Instead it keeps reading entries while the buffer position is still inside the message,
 * measured from msgBufferPos. write sends every entry in the list whatever the count is.
 * setEntries sets the count to the list size but leaves the starting index unchanged.
 */
package com.evvato.rms.legacy.datatypes;

import java.util.ArrayList;

import org.apache.mina.core.buffer.IoBuffer;

public class RMSRFIDTagInformationEntryList extends RMSCompoundDataType {

    protected static final String RFID_TAG_COUNT = "RFID_TAG_COUNT";

    /** Starting index of the entries held in this list. */
    protected static final String RFID_TAG_INDEX = "RFID_TAG_INDEX";

    private ArrayList<RMSRFIDTagInformationEntry> _entries = new ArrayList<RMSRFIDTagInformationEntry>();

    public RMSRFIDTagInformationEntryList() {
        _elements.put(RFID_TAG_COUNT, new RMSInteger());
        _elements.put(RFID_TAG_INDEX, new RMSInteger());
    }

    @Override
    public int getDataTypeLength() {
        // The header costs 6 bytes, and each entry adds its own length.
        short dataTypeLength = 0;
        for (RMSDataType element : _elements.values()) {
            dataTypeLength += element.getDataTypeLength();
        }
        for (RMSRFIDTagInformationEntry entry : _entries) {
            dataTypeLength += entry.getDataTypeLength();
        }

        return dataTypeLength;
    }

    @Override
    public void read(IoBuffer in, short messageLength, int msgBufferPos)
            throws DataTypeMismatchException {

        _elements.get(RFID_TAG_COUNT).read(in, messageLength, msgBufferPos);
        _elements.get(RFID_TAG_INDEX).read(in, messageLength, msgBufferPos);
        _entries.clear();

        // entries continue until the end of the message
        while (in.position() - msgBufferPos < messageLength) {

            // With msgBufferPos 100 and messageLength 50, entries are read while the position is
            // below 150. An entry that starts before 150 is read in full even if it runs past that
            // point.
            RMSRFIDTagInformationEntry newEntry = new RMSRFIDTagInformationEntry();
            newEntry.read(in, messageLength, msgBufferPos);
            _entries.add(newEntry);

        }

    }

    @Override
    public void write(IoBuffer out) {
        _elements.get(RFID_TAG_COUNT).write(out);
        _elements.get(RFID_TAG_INDEX).write(out);

        // The loop bound is the list size, so the count field may differ from the number of
        // entries written.
        int numEntries = _entries.size();
        for (int i = 0; i < numEntries; i++) {
            _entries.get(i).write(out);
        }

    }

    public int getRFIDTotalTagCount() {
        return ((RMSInteger) _elements.get(RFID_TAG_COUNT)).getValue();
    }
    public void setRFIDTotalTagCount(int value) {
        ((RMSInteger) _elements.get(RFID_TAG_COUNT)).setValue(value);
    }

    public int getRFIDStartingIndex() {
        return ((RMSInteger) _elements.get(RFID_TAG_INDEX)).getValue();
    }
    public void setRFIDStartingIndex(int value) {
        ((RMSInteger) _elements.get(RFID_TAG_INDEX)).setValue(value);
    }

    public RMSRFIDTagInformationEntry[] getEntries() {
        return _entries.toArray(new RMSRFIDTagInformationEntry[_entries.size()]);
    }

    public void setEntries(RMSRFIDTagInformationEntry[] value) {

        _entries.clear();

        for (int i = 0; i < value.length; i++) {
            _entries.add(value[i]);
        }

        setRFIDTotalTagCount(_entries.size());
    }

}
