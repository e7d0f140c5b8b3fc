package com.evvato.rms.legacy.datatypes;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * RMS ABYTE data type (byte)
 */
public class RMSByte implements RMSDataType {

    private byte _rmsDataType = (byte) 0xE1;
    private short _value = 0x00;
    
    /**
     * Constructs an empty ABYTE
     */
    public RMSByte() {
    }

    /**
     * Constructs an ABYTE with a value
     * @param value The value to set
     */
    public RMSByte(short value) {
        _value = value;
    }
    
    @Override
    public int getDataTypeLength() {
        // Length includes the type byte and the value byte
        return 2;
    }

    /**
     * @return The value of the ABYTE
     */
    public short getValue() {
        return _value;
    }
    
    /**
     * Sets the value of the ABYTE
     * @param value The updated value
     */
    public void setValue(short value) {
        _value = value;
    }

    @Override
    public void read(IoBuffer in, short messageLength, int msgBufferPos) throws DataTypeMismatchException {
        _value = (short) in.get();
        if (_value != _rmsDataType) {
            throw new DataTypeMismatchException((short) _rmsDataType, _value);
        }
        
        _value = (short) (in.get() & 0xFF);
    }

    @Override
    public void write(IoBuffer out) {
        out.put(_rmsDataType);//Type of Data
        out.put((byte) _value);   // Value
    }

    @Override
    public String toString() {
        return Integer.toHexString(_value & 0xFF);
    }
    
}
