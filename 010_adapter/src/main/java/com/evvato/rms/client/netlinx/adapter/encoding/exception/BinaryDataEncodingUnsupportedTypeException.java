/*
 * Unchecked exception with a fixed message, for a target NetLinx type that the encoding does not
 * support.
 */
package com.evvato.rms.client.netlinx.adapter.encoding.exception;

public class BinaryDataEncodingUnsupportedTypeException extends RuntimeException
{
    private static final long serialVersionUID = -8672472106860042632L;

    public BinaryDataEncodingUnsupportedTypeException()
    {
        super("The target NetLinx data type is unsupported.");
    }
}
