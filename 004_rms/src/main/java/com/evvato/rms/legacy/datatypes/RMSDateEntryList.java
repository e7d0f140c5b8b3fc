/*
 * Encodes a counted list of date entries: a 16-bit count field followed by that many nine-byte
 * entries. read uses the count it reads to decide how many entries follow. write uses the stored
 * count rather than the list size, so the two must agree; setDateEntries keeps them equal by
 * updating the count. The length adds the entries to the header, so two entries give 3 + 2 * 9 =
 * 21.
 */
package com.evvato.rms.legacy.datatypes;

import java.util.ArrayList;

import org.apache.mina.core.buffer.IoBuffer;

public class RMSDateEntryList extends RMSCompoundDataType {

    private static final String NUM_DATE_ENTRIES = "NUM_DATE_ENTRIES";
    private ArrayList<RMSDateEntry> _dateEntries = new ArrayList<RMSDateEntry>();

    public RMSDateEntryList() {
        _elements.put(NUM_DATE_ENTRIES, new RMSInteger());
    }

    @Override
    public int getDataTypeLength() {

        short dataTypeLength = 0;
        for (RMSDataType element : _elements.values()) {
            dataTypeLength += element.getDataTypeLength();
        }

        for (RMSDateEntry dateEntry : _dateEntries) {
            dataTypeLength += dateEntry.getDataTypeLength();
        }

        return dataTypeLength;
    }

    @Override
    public void read(IoBuffer in, short messageLength, int msgBufferPos)
            throws DataTypeMismatchException {

        _elements.get(NUM_DATE_ENTRIES).read(in, messageLength, msgBufferPos);
        // The list is emptied before it is filled, so a count of zero leaves no entries from an
        // earlier read.
        _dateEntries.clear();

        int numDates = ((RMSInteger) _elements.get(NUM_DATE_ENTRIES)).getValue();
        for (int i = 0; i < numDates; i++) {
            RMSDateEntry newEntry = new RMSDateEntry();
            newEntry.read(in, messageLength, msgBufferPos);
            _dateEntries.add(newEntry);
        }

    }

    @Override
    public void write(IoBuffer out) {
        _elements.get(NUM_DATE_ENTRIES).write(out);

        int numDates = ((RMSInteger) _elements.get(NUM_DATE_ENTRIES)).getValue();

        // If the count exceeds the list size, get(i) throws IndexOutOfBoundsException. A smaller
        // count writes only the first entries.
        for (int i = 0; i < numDates; i++) {
            _dateEntries.get(i).write(out);
        }

    }

    public int getNumDateEntries() {
        return ((RMSInteger) _elements.get(NUM_DATE_ENTRIES)).getValue();
    }

    public void setNumDateEntries(int value) {
        ((RMSInteger) _elements.get(NUM_DATE_ENTRIES)).setValue(value);
    }

    /**
     * Returns a new array, but the entries in it are the same objects the list holds.
     */
    public RMSDateEntry[] getDateEntries() {
        return _dateEntries.toArray(new RMSDateEntry[_dateEntries.size()]);
    }

    public void setDateEntries(RMSDateEntry[] value) {

        _dateEntries.clear();

        for (int i = 0; i < value.length; i++) {
            _dateEntries.add(value[i]);
        }

        setNumDateEntries(_dateEntries.size());
    }

}
