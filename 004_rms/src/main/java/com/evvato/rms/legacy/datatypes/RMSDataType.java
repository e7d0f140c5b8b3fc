package com.evvato.rms.legacy.datatypes;

import org.apache.mina.core.buffer.IoBuffer;

public interface RMSDataType {

    /**
     * Reads the data type for this object from the input buffer.
     * @param in the buffer to read from
     * @param messageLength length of the message
     * @param msgBufferPos the position in the buffer where the message starts
     * @throws DataTypeMismatchException if the data type flag read does not match this type
     */
    public void read(IoBuffer in, short messageLength, int msgBufferPos)
            throws DataTypeMismatchException;

    public void write(IoBuffer out);

    public int getDataTypeLength();

}
