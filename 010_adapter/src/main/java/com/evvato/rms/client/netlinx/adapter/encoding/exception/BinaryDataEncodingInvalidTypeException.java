/*
 * Unchecked exception with a fixed message, for a value whose Java type cannot be encoded as the
 * target NetLinx type.
 */
package com.evvato.rms.client.netlinx.adapter.encoding.exception;

public class BinaryDataEncodingInvalidTypeException extends RuntimeException
{
    private static final long serialVersionUID = -8672472106860042632L;

    public BinaryDataEncodingInvalidTypeException()
    {
        super("The data value provided is not a compatible data type for the target NetLinx data type to be encoded.");
    }
}
