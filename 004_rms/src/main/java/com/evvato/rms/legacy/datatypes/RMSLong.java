/*
 * Holds a signed 32-bit value and converts it to and from a type byte followed by four bytes, five
 * bytes in all. It shares its type byte with RMSUnsignedLong, so either class can read the other's
 * output; this class reads the four bytes as signed.
 */
package com.evvato.rms.legacy.datatypes;

import org.apache.mina.core.buffer.IoBuffer;

public class RMSLong implements RMSDataType {

    private byte _rmsDataType = -29;
    private int _value = 0;

    public RMSLong() {

    }

    public RMSLong(int value) {
        _value = value;
    }

    @Override
    public int getDataTypeLength() {
        return 5;
    }

    public int getValue() {
        return _value;
    }

    public void setValue(int value) {
        _value = value;
    }

    @Override
    public void read(IoBuffer in, short messageLength, int msgBufferPos)
            throws DataTypeMismatchException {

        byte rmsDataType = in.get();
        if (rmsDataType != _rmsDataType) {
            throw new DataTypeMismatchException(_rmsDataType, rmsDataType);
        }

        // read as a signed 32-bit value
        _value = in.getInt();

    }

    @Override
    public void write(IoBuffer out) {

        out.put(_rmsDataType);
        out.putInt(_value);

    }

    @Override
    public String toString() {
        // Negative values print as their two's-complement bits, so -1 gives ffffffff.
        return Integer.toHexString(_value);
    }

}
