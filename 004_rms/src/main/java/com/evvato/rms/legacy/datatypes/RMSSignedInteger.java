/*
 * Holds a signed 16-bit value and converts it to and from a type byte followed by two bytes. It
 * shares its type byte with RMSInteger, so either class can read the same bytes. This class reads
 * them as -32768 to 32767, while RMSInteger reads them as 0 to 65535.
 */
package com.evvato.rms.legacy.datatypes;

import org.apache.mina.core.buffer.IoBuffer;

public class RMSSignedInteger implements RMSDataType {

    /** Signed integer. */
    private byte _rmsDataType = -30;
    private short _value = 0;

    public RMSSignedInteger() {

    }

    public RMSSignedInteger(short value) {
        _value = value;
    }

    @Override
    public int getDataTypeLength() {
        return 3;
    }

    public short getValue() {
        return _value;
    }

    public void setValue(short value) {
        _value = value;
    }

    @Override
    public void read(IoBuffer in, short messageLength, int msgBufferPos)
            throws DataTypeMismatchException {

        byte rmsDataType = in.get();
        if (rmsDataType != _rmsDataType) {
            throw new DataTypeMismatchException(_rmsDataType, rmsDataType);
        }

        // read as a signed 16-bit value
        _value = in.getShort();

    }

    @Override
    public void write(IoBuffer out) {

        out.put(_rmsDataType);
        out.putShort(_value);

    }

    @Override
    public String toString() {
        // The short is widened with its sign, so -1 prints as ffffffff rather than ffff.
        return Integer.toHexString(_value);
    }

}
