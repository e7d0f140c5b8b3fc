package com.evvato.rms.legacy.datatypes;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * RMS ACHAR data type (byte)
 */
public class RMSChar implements RMSDataType {

    private byte _rmsDataType = (byte) 0xE1;
    private byte _value = 0x00;
    
    /**
     * Constructs an empty ACHAR
     */
    public RMSChar() {
    }

    /**
     * Constructs an ACHAR with a value
     * @param value The value to set
     */
    public RMSChar(byte value) {
        _value = value;
    }
    
    @Override
    public int getDataTypeLength() {
        // Length includes the type byte and the value byte
        return 2;
    }

    /**
     * @return The value of the ACHAR
     */
    public byte getValue() {
        return _value;
    }
    
    /**
     * Sets the value of the ACHAR
     * @param value The updated value
     */
    public void setValue(byte value) {
        _value = value;
    }

    @Override
    public void read(IoBuffer in, short messageLength, int msgBufferPos) throws DataTypeMismatchException {
        _value = in.get();
        if (_value != _rmsDataType) {
            throw new DataTypeMismatchException((short) _rmsDataType, (short) _value);
        }
        
        _value = in.get();
    }

    @Override
    public void write(IoBuffer out) {
        out.put(_rmsDataType);//Type of Data
        out.put(_value);   // Value
    }

    @Override
    public String toString() {
        return Integer.toHexString(_value);
    }
    
}
