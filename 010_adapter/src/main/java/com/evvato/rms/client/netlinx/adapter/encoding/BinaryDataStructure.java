/*
 * A structure buffer whose encode() wraps the collected bytes with encodeStructure, and which can
 * nest another structure.
 */
package com.evvato.rms.client.netlinx.adapter.encoding;

public class BinaryDataStructure extends BinaryDataBuffer
{
    @Override
    public byte[] encode()
    {
        return BinaryDataEncoder.encodeStructure(this.buffer);
    }

    public void putStructure(BinaryDataStructure struct)
    {
        putBinaryDataBuffer(struct);
    }
}
