/*
 * Unchecked exception with a fixed message, raised when a value falls outside the range of the
 * target NetLinx type.
 */
package com.evvato.rms.client.netlinx.adapter.encoding.exception;

public class BinaryDataEncodingBoundsException extends RuntimeException
{
    private static final long serialVersionUID = 7582003579563766256L;

    public BinaryDataEncodingBoundsException()
    {
        super("The data value provided is outside the bounds of the target NetLinx data type to be encoded.");
    }
}
