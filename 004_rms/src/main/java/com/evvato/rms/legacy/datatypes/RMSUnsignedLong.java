/*
 * Holds an unsigned 32-bit value in a long and converts it to and from a type byte followed by
 * four bytes. It shares its type byte with RMSLong, and here the four bytes are read as 0 to
 * 4294967295.
 */
package com.evvato.rms.legacy.datatypes;

import org.apache.mina.core.buffer.IoBuffer;

public class RMSUnsignedLong implements RMSDataType {

    private byte _rmsDataType = -29;
    private long _value = 0;

    public RMSUnsignedLong() {

    }

    public RMSUnsignedLong(long value) {
        this._value = value;
    }

    @Override
    public int getDataTypeLength() {
        return 5;
    }

    public long getValue() {
        return _value;
    }

    public void setValue(long value) {
        this._value = value;
    }

    @Override
    public void read(IoBuffer in, short messageLength, int msgBufferPos)
            throws DataTypeMismatchException {

        byte rmsDataType = in.get();
        if (rmsDataType != _rmsDataType) {
            throw new DataTypeMismatchException(_rmsDataType, rmsDataType);
        }

        // read as an unsigned 32-bit value
        _value = in.getUnsignedInt();

    }

    @Override
    public void write(IoBuffer out) {

        out.put(_rmsDataType);
        // The cast keeps the low 32 bits, so 4294967295 is sent as all ones and reads back
        // unchanged, while larger values lose their high bits.
        out.putInt((int) _value);

    }

    @Override
    public String toString() {
        return Long.toHexString(_value);
    }

}
