/*
 * Holds one string and converts it to and from a tagged field: a type byte, an unsigned 16-bit
 * length, then the text encoded as ISO-8859-1. Each instance has its own encoder and decoder, set
 * up once in _construct. Both put "?" in place of characters or bytes they can't map, so each
 * character still becomes one byte and the length field counts characters.
 */
package com.evvato.rms.legacy.datatypes;

import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;

import org.apache.mina.core.buffer.IoBuffer;

public class RMSCharArray implements RMSDataType {

    public static final Charset ISO_8859_1 = Charset.forName("ISO-8859-1");

    private final byte _rmsDataType = -27;
    private String value = "";

    private CharsetDecoder characterDecoder = ISO_8859_1.newDecoder();
    private CharsetEncoder characterEncoder = ISO_8859_1.newEncoder();

    private static final String REPLACEMENT_VALUE = "?";

    /**
     * Both constructors call this. setValue does not, because the coding settings only need to be
     * applied once per instance.
     */
    private void _construct(String value) {
        this.value = value;
        characterDecoder.onUnmappableCharacter(CodingErrorAction.REPLACE);
        characterDecoder.onMalformedInput(CodingErrorAction.REPLACE);
        characterDecoder.replaceWith(REPLACEMENT_VALUE);

        characterEncoder.onUnmappableCharacter(CodingErrorAction.REPLACE);
        characterEncoder.onMalformedInput(CodingErrorAction.REPLACE);
        characterEncoder.replaceWith(REPLACEMENT_VALUE.getBytes());

    }

    public RMSCharArray() {
        _construct("");
    }

    public RMSCharArray(String value) {

        if (value == null) {
            value = "";
        }
        _construct(value);
    }


    @Override
    public int getDataTypeLength() {
        // One type byte, two length bytes and one byte per character, so "ABC" gives 3 + 1 + 2 =
        // 6.
        return value.length() + 1 + 2;
    }

    public int getLength() {
        return value.length();
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        if (value == null) {
            value = "";
        }
        this.value = value;
    }

    public CharsetDecoder getDecoder() {
        return characterDecoder;
    }

    public CharsetEncoder getEncoder() {
        return characterEncoder;
    }

    public String getReplacementValue() {
        return REPLACEMENT_VALUE;
    }

    @Override
    public void read(IoBuffer in, short messageLength, int msgBufferPos)
            throws DataTypeMismatchException {

        // The type byte is checked outside the try block, so a mismatch reaches the caller as
        // DataTypeMismatchException and is not wrapped in IllegalStateException.
        byte rmsDataType = in.get();
        if (rmsDataType != _rmsDataType) {
            throw new DataTypeMismatchException(_rmsDataType, rmsDataType);
        }

        int arrayLength = 0;
        try {
            arrayLength = in.getUnsignedShort();

            // Cleared first so that a failed decode leaves the value empty rather than keeping the
            // previous string.
            this.value = "";
            this.value = in.getString(arrayLength, characterDecoder);

        }
        catch (CharacterCodingException e) {
            // decoding errors are reported to the caller
            throw new IllegalStateException("Unable to decode character array of length " + arrayLength, e);
        }
        catch (Exception e) {
            // any other read error is reported to the caller as well
            throw new IllegalStateException("Unable to read character array of length " + arrayLength, e);
        }


    }

    @Override
    public void write(IoBuffer out) {

        out.put(_rmsDataType);

        // The length field is the character count cast to 16 bits.
        out.putShort((short) value.length());

        try {
            out.putString(value, characterEncoder);
        }
        catch (CharacterCodingException e) {
            // encoding errors are ignored
        }

    }

    @Override
    public String toString() {
        return value;
    }

}
