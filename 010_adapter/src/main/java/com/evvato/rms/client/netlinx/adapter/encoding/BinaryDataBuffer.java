/*
 * Collects NetLinx-typed values into one growing byte array, which a subclass wraps for sending
 * through encode(). Each put method passes the current array and a value to a BinaryDataEncoder
 * append helper and stores the array it returns, so the byte layout follows the order of the put
 * calls. Boxed overloads write zero for null. Whole buffers can nest: putBinaryDataBuffer and
 * putArray call each child's encode() and append the result, so a structure can hold inner
 * structures and arrays of them. reset starts an empty array so the object can be reused.
 */
package com.evvato.rms.client.netlinx.adapter.encoding;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.commons.lang.ArrayUtils;

/**
 * rawtypes covers the untyped ArrayList that putArray accepts.
 */
@SuppressWarnings({"rawtypes", "null"})
public abstract class BinaryDataBuffer
{
    // Holds the unwrapped content written so far. Every change made in this class reassigns the
    // field rather than writing into the existing array.
    protected byte[] buffer = new byte[0];

    public void reset()
    {
        // A fresh array is assigned instead of clearing the old one, so an array handed out
        // earlier by getRawDataBuffer keeps its bytes.
        this.buffer = new byte[0];
    }

    public void putByte(byte value)
    {
        this.buffer = BinaryDataEncoder.appendEncodeByte(this.buffer, value);
    }

    public void putByteArray(byte[] value)
    {
        this.buffer = BinaryDataEncoder.appendEncodeByteArray(this.buffer, value);
    }

    public void putBoolean(boolean value)
    {
        this.buffer = BinaryDataEncoder.appendEncodeBoolean(this.buffer, value);
    }

    public void putBooleanArray(boolean[] value)
    {
        this.buffer = BinaryDataEncoder.appendEncodeBooleanArray(this.buffer, value);
    }

    public void putChar(char value)
    {
        this.buffer = BinaryDataEncoder.appendEncodeChar(this.buffer, value);
    }

    public void putCharArray(char[] value)
    {
        this.buffer = BinaryDataEncoder.appendEncodeCharArray(this.buffer, value);
    }

    public void putWideChar(char value)
    {
        this.buffer = BinaryDataEncoder.appendEncodeWideChar(this.buffer, value);
    }

    public void putWideCharArray(char[] value)
    {
        this.buffer = BinaryDataEncoder.appendEncodeWideCharArray(this.buffer, value);
    }

    public void putSignedInteger(short value)
    {
        this.buffer = BinaryDataEncoder.appendEncodeSignedInteger(this.buffer, value);
    }

    public void putSignedInteger(Short value)
    {
        if(value != null)
        {
            this.putSignedInteger(value.shortValue());
        }
        else
        {
            // The literal 0 is an int, so a null Short is written through the int overload, not
            // the short one.
            this.putSignedInteger(0);
        }
    }

    public void putSignedIntegerArray(short[] value)
    {
        this.buffer = BinaryDataEncoder.appendEncodeSignedIntegerArray(this.buffer, value);
    }

    public void putSignedInteger(int value)
    {
        this.buffer = BinaryDataEncoder.appendEncodeSignedInteger(this.buffer, value);
    }

    public void putSignedInteger(Integer value)
    {
        if(value != null)
        {
            this.putSignedInteger(value.intValue());
        }
        else
        {
            // A null still writes a value, zero, so the fields written after it keep their
            // positions.
            this.putSignedInteger(0);
        }
    }

    public void putSignedIntegerArray(int[] value)
    {
        this.buffer = BinaryDataEncoder.appendEncodeSignedIntegerArray(this.buffer, value);
    }


    public void putInteger(int value)
    {
        this.buffer = BinaryDataEncoder.appendEncodeInteger(this.buffer, value);
    }

    public void putInteger(Integer value)
    {
        if(value != null)
        {
            this.putInteger(value.intValue());
        }
        else
        {
            this.putInteger(0);
        }
    }

    public void putIntegerArray(int[] value)
    {
        this.buffer = BinaryDataEncoder.appendEncodeIntegerArray(this.buffer, value);
    }

    public void putSignedLong(long value)
    {
        this.buffer = BinaryDataEncoder.appendEncodeSignedLong(this.buffer, value);
    }

    public void putSignedLong(Long value)
    {
        if(value != null)
        {
            this.putSignedLong(value.longValue());
        }
        else
        {
            this.putSignedLong(0);
        }
    }

    public void putSignedLongArray(long[] value)
    {
        this.buffer = BinaryDataEncoder.appendEncodeSignedLongArray(this.buffer, value);
    }

    public void putLong(long value)
    {
        this.buffer = BinaryDataEncoder.appendEncodeLong(this.buffer, value);
    }

    public void putLong(Long value)
    {
        if(value != null)
        {
            this.putLong(value.longValue());
        }
        else
        {
            this.putLong(0);
        }
    }

    public void putLongArray(long[] value)
    {
        this.buffer = BinaryDataEncoder.appendEncodeLongArray(this.buffer, value);
    }

    public void putFloat(float value)
    {
        this.buffer = BinaryDataEncoder.appendEncodeFloat(this.buffer, value);
    }

    public void putFloat(Float value)
    {
        if(value != null)
        {
            this.putFloat(value.floatValue());
        }
        else
        {
            // The int 0 widens to float and reaches putFloat(float), because Java prefers widening
            // to boxing when choosing an overload.
            this.putFloat(0);
        }
    }

    public void putFloatArray(float[] value)
    {
        this.buffer = BinaryDataEncoder.appendEncodeFloatArray(this.buffer, value);
    }

    public void putDouble(double value)
    {
        this.buffer = BinaryDataEncoder.appendEncodeDouble(this.buffer, value);
    }

    public void putDouble(Double value)
    {
        if(value != null)
        {
            this.putDouble(value.doubleValue());
        }
        else
        {
            this.putDouble(0);
        }
    }

    public void putDoubleArray(double[] value)
    {
        this.buffer = BinaryDataEncoder.appendEncodeDoubleArray(this.buffer, value);
    }

    public void putString(String value) throws UnsupportedEncodingException
    {
        this.buffer = BinaryDataEncoder.appendEncodeString(this.buffer, value);
    }

    public void putStringArray(String[] value) throws UnsupportedEncodingException
    {
        this.buffer = BinaryDataEncoder.appendEncodeStringArray(this.buffer, value);
    }

    public void putString(String value, String charset) throws UnsupportedEncodingException
    {
        // Only the exact, case-sensitive names US-ASCII and ISO-8859-1 take the narrow path, and
        // that path ignores the charset. Any other name, including null or "us-ascii", goes to the
        // wide encoder with the charset. For example, "UTF-8" goes wide and "ISO-8859-1" goes
        // narrow.
        if(!"US-ASCII".equals(charset) && !"ISO-8859-1".equals(charset))
        {
            this.buffer = BinaryDataEncoder.appendEncodeWideString(this.buffer, value, charset);
            return;
        }

        this.buffer = BinaryDataEncoder.appendEncodeString(this.buffer, value);
        return;
    }

    public void putStringArray(String[] value, String charset) throws UnsupportedEncodingException
    {
        // Same charset rule as putString: only the two exact names take the narrow array encoder;
        // every other value goes wide together with the charset.
        if(!"US-ASCII".equals(charset) && !"ISO-8859-1".equals(charset))
        {
            this.buffer = BinaryDataEncoder.appendEncodeWideStringArray(this.buffer, value, charset);
            return;
        }

        this.buffer = BinaryDataEncoder.appendEncodeStringArray(this.buffer, value);
    }

    public void putWideString(String value) throws UnsupportedEncodingException
    {
        this.buffer = BinaryDataEncoder.appendEncodeWideString(this.buffer, value);
    }

    public void putWideString(String value, String charset) throws UnsupportedEncodingException
    {
        this.buffer = BinaryDataEncoder.appendEncodeWideString(this.buffer, value, charset);
    }

    public void putWideStringArray(String[] value) throws UnsupportedEncodingException
    {
        this.buffer = BinaryDataEncoder.appendEncodeWideStringArray(this.buffer, value);
    }

    public void putWideStringArray(String[] value, String charset) throws UnsupportedEncodingException
    {
        this.buffer = BinaryDataEncoder.appendEncodeWideStringArray(this.buffer, value, charset);
    }

    public void putArray(ArrayList value, int netlinxDataType) throws UnsupportedEncodingException
    {
        this.buffer = BinaryDataEncoder.appendEncodeArray(this.buffer, value, netlinxDataType);
    }

    public void putArray(BinaryDataBuffer[] values)
    {
        // Delegates to the static helper below, so each element's own encode() decides its bytes;
        // a BinaryDataStructure element, for example, contributes its wrapped form.
        this.buffer = appendEncodeArray(buffer, values);
    }

    public void putStructure(byte[] data)
    {
        this.buffer = BinaryDataEncoder.appendEncodeStructure(this.buffer, data);
    }

    public void putBinaryDataBuffer(BinaryDataBuffer data)
    {
        if(data != null)
        {
            // The child is wrapped by its own encode() before it is appended, so its bytes enter
            // this buffer already encoded rather than raw. A null child adds nothing.
            this.buffer = data.appendEncode(this.buffer);
        }
    }

    public byte[] getRawDataBuffer()
    {
        // Returns the field itself, not a copy, so writing into the returned array changes this
        // buffer's content.
        return buffer;
    }

    public int getRawDataBufferLength()
    {
        return buffer.length;
    }

    // Subclasses turn the raw buffer into its sent form; BinaryDataStructure, for instance, passes
    // it to encodeStructure.
    public abstract byte[] encode();

    public byte[] appendEncode(byte[] source)
    {
        // ArrayUtils.addAll builds a new array and treats a null source as empty, so the caller's
        // source array is left unchanged.
        return ArrayUtils.addAll(source, encode());
    }

    /**
     * Returns the binary representation of an array of BinaryDataBuffer objects, built from
     * the element count and the concatenated encoded elements.
     */
    public static byte[] encodeArray(BinaryDataBuffer[] data)
    {
        // Starting empty means a null or empty input still produces a zero-count array encoding.
        byte[] payload = new byte[0];

        if(data != null)
        {
            for(int index = 0; index < data.length; index++)
            {
                // Elements are concatenated in index order. Every element must be non-null,
                // because a null one throws NullPointerException at this call.
                payload = ArrayUtils.addAll(payload, data[index].encode());
            }

            // The count passed is the number of elements, not the number of payload bytes. For
            // example, two elements encoding to 5 and 7 bytes give a count of 2 and a 12-byte
            // payload.
            return BinaryDataEncoder.encodeArray(data.length, payload);
        }

        // A null array encodes exactly like an empty one: count 0 with an empty payload.
        return BinaryDataEncoder.encodeArray(0, payload);
    }

    public static byte[] appendEncodeArray(byte[] source, BinaryDataBuffer[] data)
    {
        // Works like appendEncode, but for an array of buffers; the source array is not modified.
        return ArrayUtils.addAll(source, encodeArray(data));
    }
}
