/*
 * Holds an unsigned 16-bit value as an int and converts it to and from a type byte followed by two
 * bytes. Reading yields 0 to 65535. Writing keeps only the low 16 bits, so 70000 is sent as 4464.
 */
package com.evvato.rms.legacy.datatypes;

import org.apache.mina.core.buffer.IoBuffer;

public class RMSInteger implements RMSDataType {

    private byte _rmsDataType = -30;
    private int _value = 0;


    public RMSInteger() {

    }

    public RMSInteger(int value) {
        _value = value;
    }

    @Override
    public int getDataTypeLength() {
        // One type byte plus two value bytes.
        return 3;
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

        // read as an unsigned 16-bit value
        _value = in.getUnsignedShort();

    }

    @Override
    public void write(IoBuffer out) {

        out.put(_rmsDataType);
        out.putShort((short) _value);

    }

    @Override
    public String toString() {
        // Masked to 16 bits, so 65535 prints as ffff.
        return Integer.toHexString(_value & 0xffff);
    }

}
