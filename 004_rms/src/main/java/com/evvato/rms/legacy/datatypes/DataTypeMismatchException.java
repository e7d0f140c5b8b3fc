/*
 * Thrown when a data type's read finds an unexpected type byte; getMessage prints both shorts as
 * unsigned 16-bit hex, so (short)(byte)0xE5 shows as FFE5.
 */
package com.evvato.rms.legacy.datatypes;

public class DataTypeMismatchException extends Exception {
    private static final long serialVersionUID = 3368191199097097298L;
    short expectedType = 0;
    short actualType = 0;

    public DataTypeMismatchException(short expected, short actual) {
        expectedType = expected;
        actualType = actual;
    }

    @Override
    public String getMessage() {
        return String.format("Expected 0x%X but got 0x%X", expectedType, actualType);
    }

}
