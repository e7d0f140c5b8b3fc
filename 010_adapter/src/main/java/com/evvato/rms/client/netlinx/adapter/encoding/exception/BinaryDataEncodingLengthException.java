/*
 * Unchecked exception with a fixed message, for supplied bytes whose count differs from the length
 * the target type expects.
 */
package com.evvato.rms.client.netlinx.adapter.encoding.exception;

public class BinaryDataEncodingLengthException extends RuntimeException
{
    private static final long serialVersionUID = -4450206430400305757L;

    public BinaryDataEncodingLengthException()
    {
        super("The data bytes provided do not match the expected data legth of the data type to be encoded.");
    }
}
