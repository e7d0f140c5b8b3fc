package com.evvato.rms.legacy.datatypes;

import java.util.ArrayList;

import org.apache.mina.core.buffer.IoBuffer;

public class RMSRFIDReaderAddressList extends RMSCompoundDataType {

    private static final String NUM_READER_ENTRIES = "NUM_READER_ENTRIES";

    private ArrayList<RMSCharArray> _addressEntries = new ArrayList<RMSCharArray>();

    public RMSRFIDReaderAddressList() {
        _elements.put(NUM_READER_ENTRIES, new RMSInteger());
    }

    /**
     * Note: If this data type has been subclassed, you will need to override this and return the size
     * of the sub-classed member variables.  This is only implemented for the fields defined here.
     * @return the number of bytes used for this data type so the encapsulating message can set its length
     * variable to the correct value.
     */
    @Override
    public int getDataTypeLength() {

        short dataTypeLength = 0;
        for (RMSDataType element : _elements.values()) {
            dataTypeLength += element.getDataTypeLength();
        }

        for (RMSCharArray charArray : _addressEntries) {
            dataTypeLength += charArray.getDataTypeLength();
        }

        return dataTypeLength;
    }

    @Override
    public void read(IoBuffer in, short messageLength, int msgBufferPos)
            throws DataTypeMismatchException {

        _elements.get(NUM_READER_ENTRIES).read(in, messageLength, msgBufferPos);
        _addressEntries.clear();

        int numEntries = ((RMSInteger) _elements.get(NUM_READER_ENTRIES)).getValue();
        for (int i = 0; i < numEntries; i++) {
            RMSCharArray newEntry = new RMSCharArray();
            newEntry.read(in, messageLength, msgBufferPos);
            _addressEntries.add(newEntry);
        }

    }

    @Override
    public void write(IoBuffer out) {
        _elements.get(NUM_READER_ENTRIES).write(out);

        int numEntries = ((RMSInteger) _elements.get(NUM_READER_ENTRIES)).getValue();

        for (int i = 0; i < numEntries; i++) {
            _addressEntries.get(i).write(out);
        }

    }

    public int getReaderCount() {
        return ((RMSInteger) _elements.get(NUM_READER_ENTRIES)).getValue();
    }

    public void setReaderCount(int value) {
        ((RMSInteger) _elements.get(NUM_READER_ENTRIES)).setValue(value);
    }

    public RMSCharArray[] getAddressEntries() {
        return _addressEntries.toArray(new RMSCharArray[_addressEntries.size()]);
    }

    public void setAddressEntries(RMSCharArray[] value) {

        _addressEntries.clear();

        for (int i = 0; i < value.length; i++) {
            _addressEntries.add(value[i]);
        }

        setReaderCount(_addressEntries.size());
    }

}
