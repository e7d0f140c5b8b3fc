package com.evvato.rms.client.netlinx.adapter.encoding;

import com.evvato.rms.client.netlinx.adapter.encoding.exception.BinaryDataEncodingBoundsException;
import com.evvato.rms.client.netlinx.adapter.encoding.exception.BinaryDataEncodingInvalidTypeException;
import com.evvato.rms.client.netlinx.adapter.encoding.exception.BinaryDataEncodingLengthException;
import com.evvato.rms.client.netlinx.adapter.encoding.exception.BinaryDataEncodingUnsupportedTypeException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.commons.lang.ArrayUtils;

/**
 * Binary data encoder utility class to encode data to NetLinx binary to communicate more easily with running NetLinx applications.
 */
public class BinaryDataEncoder {
	
	/**
	 * Charset names passed to String.getBytes. "UTF-16" makes Java write a byte-order mark before
	 * the text, so its payload is two bytes longer than with "UTF-16BE" or "UTF-16LE".
	 */
	public static final String CHARSET_UTF_BOM = "UTF-16";
	public static final String CHARSET_UTF_16_BE = "UTF-16BE";
	public static final String CHARSET_UTF_16_LE = "UTF-16LE";
	public static final String CHARSET_UTF_8 = "UTF-8";
	public static final String CHARSET_ASCII = "US-ASCII";
	public static final String CHARSET_ISO_8859_1 = "ISO-8859-1";
	
	/**
	 * Inclusive range limits. The scalar encoders check these before packing a value. Each encoder
	 * rejects values below MIN or above MAX with BinaryDataEncodingBoundsException.
	 */
	public static final int NETLINX_CHAR_MIN = 0;
	public static final int NETLINX_CHAR_MAX = 255;
	public static final int NETLINX_WCHAR_MIN = 0;
	public static final int NETLINX_WCHAR_MAX = 65535;
	public static final int NETLINX_INTEGER_MIN = 0;
	public static final int NETLINX_INTEGER_MAX = 65535;
	public static final int NETLINX_SINTEGER_MIN = -32768;
	public static final int NETLINX_SINTEGER_MAX = 32767;
	public static final long NETLINX_LONG_MIN = 0L;
	public static final long NETLINX_LONG_MAX = 4294967295L;
	public static final long NETLINX_SLONG_MIN = -2147483648L;
	public static final long NETLINX_SLONG_MAX = 2147483647;
	/**
	 * Float and double limits are declared here, but encodeFloat and encodeDouble do not consult
	 * them.
	 */
	public static final float NETLINX_FLOAT_MIN = -3.4028235e38f;
	public static final float NETLINX_FLOAT_MAX = 3.4028235e38f;
	public static final double NETLINX_DOUBLE_MIN = -1.79769313e308d;
	public static final double NETLINX_DOUBLE_MAX = 1.79769313e308d;
	
	/**
	 * Tag bytes. Every encoded item starts with one of these. A reader uses the tag to know how
	 * many length and payload bytes follow, so changing a value breaks every consumer of the
	 * stream. All length, count and value fields after a tag are big-endian.
	 */
	public static final byte ENCODE_HEADER_BYTE = (byte)0xE1;
	public static final byte ENCODE_HEADER_WORD = (byte)0xE2;
	public static final byte ENCODE_HEADER_DWORD = (byte)0xE3;
	public static final byte ENCODE_HEADER_QWORD = (byte)0xE4;
	public static final byte ENCODE_HEADER_BYTESTR = (byte)0xE5;
	public static final byte ENCODE_HEADER_WORDSTR = (byte)0xE6;
	public static final byte ENCODE_HEADER_DWORDSTR = (byte)0xE7;
	public static final byte ENCODE_HEADER_QWORDSTR = (byte)0xE8;
	public static final byte ENCODE_HEADER_LBYTESTR = (byte)0xE9;
	public static final byte ENCODE_HEADER_STRUCT = (byte)0xEA;
	public static final byte ENCODE_FOOTER_STRUCT = (byte)0xEB;
	public static final byte ENCODE_HEADER_ARRAY = (byte)0xEC;
	public static final byte ENCODE_HEADER_SKIP = (byte)0xED;
	
	
	/*****************************
	 * Private Core Encoding Methods
	 *****************************/
	
	/**
	 * Encode a BYTE type with header indicator. (1 byte + header value = 2 bytes)
	 * @param data - data for BYTE type.
	 * @return 2 byte array with BYTE type value.
	 */
	private static byte[] encBYTE(byte data) {
		// Output is always two bytes: the tag, then the value unchanged.
		return new byte[]{ENCODE_HEADER_BYTE, data};
	}
	
	/**
	 * Encode a WORD type with header indicator. (2 byte + header value = 3 bytes)
	 * @param data0 - first byte of WORD type data.
	 * @param data1 - second byte of WORD type data.
	 * @return 3 byte array with WORD type value.
	 */
	private static byte[] encWORD(byte data0, byte data1) {
		// Layout: tag, then data0, then data1. Callers pass the high byte first, so the value is
		// big-endian on the wire.
		byte[] encoded = new byte[3];
		encoded[0] = ENCODE_HEADER_WORD;
		encoded[1] = data0;
		encoded[2] = data1;
		return encoded;
	}
	
	/**
	 * Encode a WORD type with header indicator. (2 byte + header value = 3 bytes)
	 * @param data - data for WORD type. NOTE: array length must be 2.
	 * @return 3 byte array with WORD type value
	 * @throws NullPointerException - if argument is null.
	 * @throws BinaryDataEncodingLengthException - if array length is != 2.
	 */
	private static byte[] encWORD(byte[] data) {
		// Only the 2-byte form is accepted. Any other length throws rather than being padded or
		// truncated.
		if (data == null) throw new NullPointerException();
		if (data.length != 2) throw new BinaryDataEncodingLengthException();
		return encWORD(data[0], data[1]);
	}
	
	/**
	 * Encode a DWORD type with header indicator. (4 byte + header value = 5 bytes)
	 * @param data0 - first byte of DWORD type data.
	 * @param data1 - second byte of DWORD type data.
	 * @param data2 - third byte of DWORD type data.
	 * @param data3 - fourth byte of DWORD type data.
	 * @return 5 byte array with DWORD type value.
	 */
	private static byte[] encDWORD(byte data0, byte data1, byte data2, byte data3) {
		// Layout: tag, then data0..data3 in argument order. Callers pass the most significant byte
		// first.
		byte[] encoded = new byte[5];
		encoded[0] = ENCODE_HEADER_DWORD;
		encoded[1] = data0;
		encoded[2] = data1;
		encoded[3] = data2;
		encoded[4] = data3;
		return encoded;
	}
	
	/**
	 * Encode a DWORD type with header indicator. (4 byte + header value = 5 bytes)
	 * @param data - data for DWORD type. NOTE: array length must be 4.
	 * @return 5 byte array with DWORD type value
	 * @throws NullPointerException - if argument is null.
	 * @throws BinaryDataEncodingLengthException - if array length is != 4.
	 */
	private static byte[] encDWORD(byte[] data) {
		// Only the 4-byte form is accepted. Any other length throws.
		if (data == null) throw new NullPointerException();
		if (data.length != 4) throw new BinaryDataEncodingLengthException();
		return encDWORD(data[0], data[1], data[2], data[3]);
	}
	
	/**
	 * Encode a QWORD type with header indicator. (8 byte + header value = 9 bytes)
	 * @param data0 - first byte of QWORD type data.
	 * @param data1 - second byte of QWORD type data.
	 * @param data2 - third byte of QWORD type data.
	 * @param data3 - fourth byte of QWORD type data.
	 * @param data4 - fifth byte of QWORD type data.
	 * @param data5 - sixth byte of QWORD type data.
	 * @param data6 - seventh byte of QWORD type data.
	 * @param data7 - eighth byte of QWORD type data.
	 * @return 9 byte array with QWORD type value.
	 */
	private static byte[] encQWORD(byte data0, byte data1, byte data2, byte data3,
			byte data4, byte data5, byte data6, byte data7) {
		// Layout: tag, then data0..data7 in argument order. Callers pass the most significant byte
		// first.
		byte[] encoded = new byte[9];
		encoded[0] = ENCODE_HEADER_QWORD;
		encoded[1] = data0;
		encoded[2] = data1;
		encoded[3] = data2;
		encoded[4] = data3;
		encoded[5] = data4;
		encoded[6] = data5;
		encoded[7] = data6;
		encoded[8] = data7;
		return encoded;
	}
	
	/**
	 * Encode a QWORD type with header indicator. (8 byte + header value = 9 bytes)
	 * @param data - data for QWORD type. NOTE: array length must be 8.
	 * @return 9 byte array with QWORD type value
	 * @throws NullPointerException - if argument is null.
	 * @throws BinaryDataEncodingLengthException - if array length is != 8.
	 */
	private static byte[] encQWORD(byte[] data) {
		// Only the 8-byte form is accepted. Any other length throws.
		if (data == null) throw new NullPointerException();
		if (data.length != 8) throw new BinaryDataEncodingLengthException();
		return encQWORD(data[0], data[1], data[2], data[3], data[4], data[5], data[6], data[7]);
	}
	
	/**
	 * Encode a BYTESTR type with header indicator. (variable byte + header value = variable bytes, max 64K)
	 * @param data - data for BYTESTR type. NOTE: array length must be below 65536.
	 * @return variable length array, up to 64K bytes, with BYTESTR type value.
	 * @throws NullPointerException - if argument is null.
	 */
	private static byte[] encBYTESTR(byte[] data) {
		// Null is rejected here. Callers that want an empty string must pass a zero-length array.
		if (data == null) throw new NullPointerException();
		if (data.length < 65536) {
			// Array is small enough that it can be encoded to BYTESTR.
			byte[] encoded = new byte[data.length + 3];
			encoded[0] = ENCODE_HEADER_BYTESTR;
			// The two-byte big-endian length is a byte count. For example, 300 bytes gives 0x01,
			// 0x2C. The total output is data.length + 3.
			encoded[1] = (byte)(data.length >>> 8);
			encoded[2] = (byte)(data.length >>> 0);
			System.arraycopy(data, 0, encoded, 3, data.length);
			return encoded;
		} else {
			// Array is too large to be processed.
			throw new BinaryDataEncodingLengthException();
		}
	}
	
	/**
	 * Encode a WORDSTR type with header indicator. (variable byte + header value = variable bytes, max 64K)<br /><br />
	 * <b>NOTE:</b> This method <b>does no data validation</b> and <b>does no string encoding</b>. The array passed in
	 * must already be encoded in the proper encoding to be used in WORD types, i.e. UTF-16BE should be provided to
	 * the encoder to safely encode it into WORDSTR.
	 * @param data - data for WORDSTR type. Array must already be encoded according to the appropriate encoding.
	 * @return variable length array, up to 64K bytes, with WORDSTR type value.
	 */
	private static byte[] encWORDSTR(byte[] data) {
		// The caller must supply an already big-endian 2-byte-per-unit payload. Nothing is
		// converted or checked here apart from the size.
		if (data.length <= 65536) {
			// Array is small enough that it can be encoded to WORDSTR.
			byte[] encoded = new byte[data.length + 3];
			// The length field counts 2-byte units, not bytes. For example, a 10-byte payload is
			// written with length 5.
			int encodedLength = data.length / 2;
			encoded[0] = ENCODE_HEADER_WORDSTR;
			encoded[1] = (byte)(encodedLength >>> 8);
			encoded[2] = (byte)(encodedLength >>> 0);
			System.arraycopy(data, 0, encoded, 3, data.length);
			return encoded;
		} else {
			// Array is too large to be processed.
			throw new BinaryDataEncodingLengthException();
		}
	}
	
	/**
	 * Encode a DWORDSTR type with header indicator. (variable byte + header value = variable bytes, under 64K)
	 * @param data - data for DWORDSTR type. NOTE: array length must be below 64K bytes.
	 * @return variable length array with DWORDSTR type value.
	 * @throws BinaryDataEncodingLengthException - if array length is too long.
	 */
	private static byte[] encDWORDSTR(byte[] data) {
		// The size limit here is strictly below 65536 bytes, which is tighter than the BYTESTR and
		// WORDSTR checks.
		if (data.length < 65536) {
			// Array is small enough that it can be encoded to DWORDSTR.
			byte[] encoded = new byte[data.length + 3];
			// The length field counts 4-byte units. For example, a 12-byte payload is written with
			// length 3.
			int encodedLength = data.length / 4;
			encoded[0] = ENCODE_HEADER_DWORDSTR;
			encoded[1] = (byte)(encodedLength >>> 8);
			encoded[2] = (byte)(encodedLength >>> 0);
			System.arraycopy(data, 0, encoded, 3, data.length);
			return encoded;
		} else {
			// Array is too large to be processed.
			throw new BinaryDataEncodingLengthException();
		}
	}
	
	/**
	 * Encode a QWORDSTR type with header indicator. (variable byte + header value = variable bytes, under 64K)
	 * @param data - data for QWORDSTR type. NOTE: array length must be below 64K bytes.
	 * @return variable length array with QWORDSTR type value.
	 * @throws BinaryDataEncodingLengthException - if array length is too long.
	 */
	private static byte[] encQWORDSTR(byte[] data) {
		// The size limit here is strictly below 65536 bytes.
		if (data.length < 65536) {
			// Array is small enough that it can be encoded to QWORDSTR.
			byte[] encoded = new byte[data.length + 3];
			// The length field counts 8-byte units. For example, a 24-byte payload is written with
			// length 3.
			int encodedLength = data.length / 8;
			encoded[0] = ENCODE_HEADER_QWORDSTR;
			encoded[1] = (byte)(encodedLength >>> 8);
			encoded[2] = (byte)(encodedLength >>> 0);
			System.arraycopy(data, 0, encoded, 3, data.length);
			return encoded;
		} else {
			// Array is too large to be processed.
			throw new BinaryDataEncodingLengthException();
		}
	}
	
	/**
	 * Encode a LBYTESTR type with header indicator. (variable byte + header value = variable bytes, max 4G)
	 * @param data - data for LBYTESTR type.
	 * @return variable length array, up to 4G bytes, with LBYTESTR type value.
	 * @throws NullPointerException - if argument is null.
	 */
	private static byte[] encLBYTESTR(byte[] data) {
		// There is no upper size check because the length fits in a four-byte field. Output is
		// data.length + 5 bytes.
		if (data == null) throw new NullPointerException();
		byte[] encoded = new byte[data.length + 5];
		encoded[0] = ENCODE_HEADER_LBYTESTR;
		// Four-byte big-endian byte count. For example, 70000 bytes gives 0x00, 0x01, 0x11, 0x70.
		encoded[1] = (byte)(data.length >>> 24);
		encoded[2] = (byte)(data.length >>> 16);
		encoded[3] = (byte)(data.length >>> 8);
		encoded[4] = (byte)(data.length >>> 0);
		System.arraycopy(data, 0, encoded, 5, data.length);
		return encoded;
	}
	
	/**
	 * Encode data to a struct boundary indicator.
	 * @param data - data previously encoded. This method does no calculations or encoding and merely
	 * adds a struct startpoint header and a struct endpoint footer to the data.
	 * @return encoded struct
	 */
	private static byte[] encSTRUCT(byte[] data) {
		// Output is the payload framed by one header byte and one footer byte, so the size is
		// data.length + 2. A zero-length payload yields just the header and footer.
		byte[] encoded = new byte[data.length + 2];
		encoded[0] = ENCODE_HEADER_STRUCT;
		encoded[encoded.length-1] = ENCODE_FOOTER_STRUCT;
		System.arraycopy(data, 0, encoded, 1, data.length);
		return encoded;
	}
	
	/**
	 * Encode data with an array boundary indicator.
	 * @param arrayElementCount - number of elements represented by data.
	 * @param data - data previously encoded. This method does no calculations or encoding and merely
	 * adds an array boundary header to the data.
	 * @return encoded array
	 */
	private static byte[] encARRAY(int arrayElementCount, byte[] data) {
		// The four-byte field holds the element count given by the caller, not the payload byte
		// count. Elements inside the payload carry their own tags.
		byte[] encoded = new byte[data.length + 5];
		encoded[0] = ENCODE_HEADER_ARRAY;
		encoded[1] = (byte)(arrayElementCount >>> 24);
		encoded[2] = (byte)(arrayElementCount >>> 16);
		encoded[3] = (byte)(arrayElementCount >>> 8);
		encoded[4] = (byte)(arrayElementCount >>> 0);
		System.arraycopy(data, 0, encoded, 5, data.length);
		return encoded;
	}
	
	
	/*****************************
	 * Public Core Encoding Methods
	 *****************************/
	
	/**
	 * Encode a BYTE type with header indicator. (1 byte + header value = 2 bytes)
	 * @param      data - data for BYTE type.
	 * @return     2 byte array with BYTE type value.
	 */
	public static byte[] encodeByte(byte data) {
		// Output is the BYTE tag followed by the raw byte. For example, (byte)-1 gives E1 FF.
		return encBYTE(data);
	}
	
	/**
	 * Encode a BYTE type with header indicator. (1 byte + header value = 2 bytes)
	 * @param      source - source byte array to append.
	 * @param      data - data for BYTE type.
	 * @return     source array with the 2 byte BYTE type value appended.
	 */
	public static byte[] appendEncodeByte(byte[] source, byte data) {
		// ArrayUtils.addAll returns a new array and leaves source untouched. A null source yields
		// just the encoded value. Every append method below follows this pattern, so the result
		// must be reassigned by the caller.
		return ArrayUtils.addAll(source, encodeByte(data));
	}
	
	/**
	 * Encode a BYTE type with header indicator. (1 byte + header value = 2 bytes)
	 * @param      data - data for BYTE type.
	 * @return     2 byte array with BYTE type value.
	 */
	public static byte[] encodeChar(char data) {
		return encBYTE((byte)data);
	}

	/**
	 * Encode a BYTE type with header indicator. (1 byte + header value = 2 bytes)
	 * @param      source - source byte array to append.
	 * @param      data - data for BYTE type.
	 * @return     source array with the 2 byte BYTE type value appended.
	 */
	public static byte[] appendEncodeChar(byte[] source, char data) {
		return ArrayUtils.addAll(source, encodeChar(data));
	}
	
	/**
	 * Encode a BYTE type with header indicator. (1 byte + header value = 2 bytes)
	 * @param      data - data for BYTE type.
	 * @return     2 byte array with BYTE type value.
	 */
	public static byte[] encodeBoolean(boolean data) {
		// True is sent as 1 and false as 0.
		return encBYTE((byte)(data ? 1 : 0));
	}

	/**
	 * Encode a BYTE type with header indicator. (1 byte + header value = 2 bytes)
	 * @param      source - source byte array to append.
	 * @param      data - data for BYTE type.
	 * @return     source array with the 2 byte BYTE type value appended.
	 */
	public static byte[] appendEncodeBoolean(byte[] source, boolean data) {
		return ArrayUtils.addAll(source, encodeBoolean(data));
	}
	
	/**
	 * Encode a WORD type with header indicator. (2 byte + header value = 3 bytes)
	 * @param      data - data for WORD type.
	 * @return     3 byte array with WORD type value.
	 */
	public static byte[] encodeWideChar(char data) {
		// Big-endian split of the 16-bit char. For example, 'A' gives E2 00 41.
		return encWORD((byte)(data >>> 8), (byte)(data >>> 0));
	}

	/**
	 * Encode a WORD type with header indicator. (2 byte + header value = 3 bytes)
	 * @param      source - source byte array to append.
	 * @param      data - data for WORD type.
	 * @return     source array with the 3 byte WORD type value appended.
	 */
	public static byte[] appendEncodeWideChar(byte[] source, char data) {
		return ArrayUtils.addAll(source, encodeWideChar(data));
	}
	
	/**
	 * Encode a WORD type with header indicator. (2 byte + header value = 3 bytes)
	 * @param      data - data for WORD type.
	 * @return     3 byte array with WORD type value.
	 */
	public static byte[] encodeSignedInteger(short data) {
		// The short is promoted to int with sign extension, but the casts keep only bits 8..15 and
		// 0..7, so the two's-complement form survives. For example, -2 gives E2 FF FE.
		return encWORD((byte)(data >>> 8), (byte)(data >>> 0));
	}

	/**
	 * Encode a WORD type with header indicator. (2 byte + header value = 3 bytes)
	 * @param      source - source byte array to append.
	 * @param      data - data for WORD type.
	 * @return     source array with the 3 byte WORD type value appended.
	 */
	public static byte[] appendEncodeSignedInteger(byte[] source, short data) {
		return ArrayUtils.addAll(source, encodeSignedInteger(data));
	}
	
	/**
	 * Encode a WORD type with header indicator. (2 byte + header value = 3 bytes)
	 * @param      data - data for WORD type.
	 * @return     3 byte array with WORD type value.
	 * @throws	   BinaryDataEncodingBoundsException - if bounds exceeded.
	 */
	public static byte[] encodeSignedInteger(int data) {
		// The range checks run before packing, so an out-of-range int never reaches the wire
		// truncated.
		if (data < NETLINX_SINTEGER_MIN) throw new BinaryDataEncodingBoundsException();
		if (data > NETLINX_SINTEGER_MAX) throw new BinaryDataEncodingBoundsException();
		// Negative values come out as 16-bit two's complement. For example, -1 gives E2 FF FF, and
		// -32768 gives E2 80 00.
		return encWORD((byte)(data >>> 8), (byte)(data >>> 0));
	}
	
	/**
	 * Encode a WORD type with header indicator. (2 byte + header value = 3 bytes)
	 * @param      source - source byte array to append.
	 * @param      data - data for WORD type.
	 * @return     source array with the 3 byte WORD type value appended.
	 */
	public static byte[] appendEncodeSignedInteger(byte[] source, int data) {
		return ArrayUtils.addAll(source, encodeSignedInteger(data));
	}
	
	/**
	 * Encode a WORD type with header indicator. (2 byte + header value = 3 bytes)
	 * @param      data - data for WORD type.
	 * @return     3 byte array with WORD type value.
	 * @throws	   BinaryDataEncodingBoundsException - if bounds exceeded.
	 */
	public static byte[] encodeInteger(int data) {
		// Negative input is rejected rather than wrapped.
		if (data < NETLINX_INTEGER_MIN) throw new BinaryDataEncodingBoundsException();
		if (data > NETLINX_INTEGER_MAX) throw new BinaryDataEncodingBoundsException();
		// For example, 256 gives E2 01 00, and 65535 gives E2 FF FF.
		return encWORD((byte)(data >>> 8), (byte)(data >>> 0));
	}
	
	/**
	 * Encode a WORD type with header indicator. (2 byte + header value = 3 bytes)
	 * @param      source - source byte array to append.
	 * @param      data - data for WORD type.
	 * @return     source array with the 3 byte WORD type value appended.
	 */
	public static byte[] appendEncodeInteger(byte[] source, int data) {
		return ArrayUtils.addAll(source, encodeInteger(data));
	}
	
	/**
	 * Encode a DWORD type with header indicator. (4 byte + header value = 5 bytes)
	 * @param      data - data for DWORD type.
	 * @return     5 byte array with DWORD type value.
	 */
	public static byte[] encodeSignedLong(long data) {
		// The bounds are checked on the long before packing. Only the low 32 bits are then
		// written.
		if (data < NETLINX_SLONG_MIN) throw new BinaryDataEncodingBoundsException();
		if (data > NETLINX_SLONG_MAX) throw new BinaryDataEncodingBoundsException();
		// Negative values come out as 32-bit two's complement. For example, -1 gives E3 FF FF FF
		// FF.
		return encDWORD((byte)(data >>> 24), (byte)(data >>> 16), (byte)(data >>> 8), (byte)(data >>> 0));
	}
	
	/**
	 * Encode a DWORD type with header indicator. (4 byte + header value = 5 bytes)
	 * @param      source - source byte array to append.
	 * @param      data - data for DWORD type.
	 * @return     source array with the 5 byte DWORD type value appended.
	 */
	public static byte[] appendEncodeSignedLong(byte[] source, long data) {
		return ArrayUtils.addAll(source, encodeSignedLong(data));
	}
	
	/**
	 * Encode a DWORD type with header indicator. (4 byte + header value = 5 bytes)
	 * @param      data - data for DWORD type.
	 * @return     5 byte array with DWORD type value.
	 */
	public static byte[] encodeLong(long data) {
		// The range is unsigned 32-bit. A Java long is used so that values above Integer.MAX_VALUE
		// can be passed.
		if (data < NETLINX_LONG_MIN) throw new BinaryDataEncodingBoundsException();
		if (data > NETLINX_LONG_MAX) throw new BinaryDataEncodingBoundsException();
		// Because of the bounds check, bits 32..63 are always zero, so the four bytes hold the
		// full value. For example, 4294967295 gives E3 FF FF FF FF.
		return encDWORD((byte)(data >>> 24), (byte)(data >>> 16), (byte)(data >>> 8), (byte)(data >>> 0));
	}
	
	/**
	 * Encode a DWORD type with header indicator. (4 byte + header value = 5 bytes)
	 * @param      source - source byte array to append.
	 * @param      data - data for DWORD type.
	 * @return     source array with the 5 byte DWORD type value appended.
	 */
	public static byte[] appendEncodeLong(byte[] source, long data) {
		return ArrayUtils.addAll(source, encodeLong(data));
	}

	/**
	 * Encode a DWORD type with header indicator. (4 byte + header value = 5 bytes)
	 * @param data - data for DWORD type.
	 * @return 5 byte array with DWORD type value.
	 */
	public static byte[] encodeFloat(float data) {
		// The raw IEEE 754 bits are sent big-endian, and NaN payloads are kept as-is. For example,
		// 1.0f gives E3 3F 80 00 00.
		int dataVal = Float.floatToRawIntBits(data);
		return encDWORD((byte)(dataVal >>> 24), (byte)(dataVal >>> 16), (byte)(dataVal >>> 8), (byte)(dataVal >>> 0));
	}
	
	/**
	 * Encode a DWORD type with header indicator. (4 byte + header value = 5 bytes)
	 * @param      source - source byte array to append.
	 * @param      data - data for DWORD type.
	 * @return     source array with the 5 byte DWORD type value appended.
	 */
	public static byte[] appendEncodeFloat(byte[] source, float data) {
		return ArrayUtils.addAll(source, encodeFloat(data));
	}
	
	/**
	 * Encode a QWORD type with header indicator. (8 byte + header value = 9 bytes)
	 * @param data - data for QWORD type.
	 * @return 9 byte array with QWORD type value.
	 */
	public static byte[] encodeDouble(double data) {
		// Unlike encodeFloat, doubleToLongBits collapses every NaN to the one canonical NaN
		// pattern. For example, 1.0 gives E4 3F F0 00 00 00 00 00 00.
		long dataVal = Double.doubleToLongBits(data);
		return encQWORD((byte)(dataVal >>> 56), (byte)(dataVal >>> 48), (byte)(dataVal >>> 40), (byte)(dataVal >>> 32), (byte)(dataVal >>> 24), (byte)(dataVal >>> 16), (byte)(dataVal >>> 8), (byte)(dataVal >>> 0));
	}
	
	/**
	 * Encode a QWORD type with header indicator. (8 byte + header value = 9 bytes)
	 * @param      source - source byte array to append.
	 * @param      data - data for QWORD type.
	 * @return     source array with the 9 byte QWORD type value appended.
	 */
	public static byte[] appendEncodeDouble(byte[] source, double data) {
		return ArrayUtils.addAll(source, encodeDouble(data));
	}
	
	/**
	 * Encode string data to a NetLinx byte string.
	 * @param data - string data to be converted to byte string, max 4G bytes.
	 * @return variable length array with string represented as byte(s)
	 */
	public static byte[] encodeString(String data) throws UnsupportedEncodingException {
		// A null string is encoded as an empty BYTESTR: E5 00 00.
		byte[] payload = new byte[0];
		// ISO-8859-1 maps each char to a single byte, so the byte count equals the string length.
		if (data != null) payload = data.getBytes(BinaryDataEncoder.CHARSET_ISO_8859_1);
		// Payloads below 65536 bytes use the short form with a 2-byte length. Larger payloads
		// switch to LBYTESTR with a 4-byte length, so the tag a reader sees depends on the size.
		if (payload.length < 65536) return encBYTESTR(payload);  // Payload is small enough, use BYTESTR.
		else return encLBYTESTR(payload);  // Payload is not small enough, fall through to LBYTESTR.
	}
	
	/**
	 * Encode string data to a NetLinx byte string.
	 * @param      source - source byte array to append.
	 * @param      data - string data to be converted to byte array, max 4G bytes.
	 * @return     source array with the encoded string appended.
	 */
	public static byte[] appendEncodeString(byte[] source, String data) throws UnsupportedEncodingException {
		return ArrayUtils.addAll(source, encodeString(data));
	}
	
	/**
	 * Encode string data to a WORD string type used by NetLinx for wide character strings, using UTF-16BE.
	 * @param data - string data to be converted to byte array, encoded payload must be below 64K bytes.
	 * @return variable length array with string represented as WORD(s)
	 */
	public static byte[] encodeWideString(String data) throws UnsupportedEncodingException {
		// UTF-16BE gives 2 bytes per UTF-16 code unit with no byte-order mark, which matches the
		// WORD-per-character layout.
		return encodeWideString(data, CHARSET_UTF_16_BE);
	}

	/**
	 * Encode string data to a WORD string type used by NetLinx for wide character strings.
	 * @param data - string data to be converted to byte array, encoded payload must be below 64K bytes.
	 * @param charsetName - name of character set to used to parse the data and or encode into byte array.
	 * @return variable length array with string represented as WORD(s)
	 * @throws RuntimeException - if the encoded data is 64K bytes or longer.
	 */
	public static byte[] encodeWideString(String data, String charsetName) throws UnsupportedEncodingException {
		byte[] payload = new byte[0];
		// Null is treated as an empty string. The result is E6 00 00 with no payload.
		if (data == null) data = "";
		// An unknown charset name throws UnsupportedEncodingException from getBytes.
		payload = data.getBytes(charsetName);
		// The limit is strictly below 65536 payload bytes. Exceeding it throws a plain
		// RuntimeException rather than BinaryDataEncodingLengthException.
		if (payload.length < 65536) {
			byte[] encoded = new byte[payload.length + 3];
			encoded[0] = ENCODE_HEADER_WORDSTR;
			// Length field holds the number of 2-byte units in the payload.
			encoded[1] = (byte)((payload.length / 2) >>> 8);
			encoded[2] = (byte)((payload.length / 2) >>> 0);
			System.arraycopy(payload, 0, encoded, 3, payload.length);
			return encoded;
		} else {
			throw new RuntimeException("Data length exceeded allowed wide string encoding length of 64K bytes.");
		}
	}
	
	/**
	 * Encode string data to a WORD string type used by NetLinx for wide character strings.
	 * @param      source - source byte array to append.
	 * @param      data - string data to be converted to byte array, max 64K bytes.
	 * @return     source array with the encoded string appended.
	 */
	public static byte[] appendEncodeWideString(byte[] source, String data) throws UnsupportedEncodingException {
		return ArrayUtils.addAll(source, encodeWideString(data));
	}
	
	/**
	 * Encode string data to a WORD string type used by NetLinx for wide character strings.
	 * @param      source - source byte array to append.
	 * @param      data - string data to be converted to byte array, max 64K bytes.
	 * @param      charsetName - name of character set to used to parse the data and or encode into byte array.
	 * @return     source array with the encoded string appended.
	 */
	public static byte[] appendEncodeWideString(byte[] source, String data, String charsetName) throws UnsupportedEncodingException {
		return ArrayUtils.addAll(source, encodeWideString(data, charsetName));
	}
	
	/**
	 * Encode byte array data to NetLinx BYTESTR or LBYTESTR, depending on array length.
	 * @param      data - byte array to be converted to NetLinx string, max 4G bytes.
	 * @return     variable length array with string represented as byte(s)
	 */
	public static byte[] encodeByteArray(byte[] data) {
		// Null data fails here on data.length with a NullPointerException. Below 65536 bytes gives
		// BYTESTR, and from 65536 up gives LBYTESTR.
		if (data.length < 65536) return encBYTESTR(data);
		else return encLBYTESTR(data);
	}
	
	/**
	 * Encode byte array data to NetLinx BYTESTR or LBYTESTR, depending on array length.
	 * @param      source - source byte array to append.
	 * @param      data - byte array to be converted to NetLinx string, max 4G bytes.
	 * @return     source array with the encoded string appended.
	 */
	public static byte[] appendEncodeByteArray(byte[] source, byte[] data) {
		return ArrayUtils.addAll(source, encodeByteArray(data));
	}
	
	/**
	 * Encode character array data to NetLinx BYTESTR or LBYTESTR, depending on array length.
	 * @param data - char array to be converted to NetLinx string, max 4G bytes.
	 * @return variable length array with string represented as byte(s)
	 */
	public static byte[] encodeCharArray(char[] data) {
		if (data == null) throw new NullPointerException();
		byte[] payload = new byte[data.length];
		for (int index = 0; index < data.length; ++index) {
			// Each char is cut to its low 8 bits, as in encodeChar.
			payload[index] = (byte)data[index];
		}
		return encodeByteArray(payload);
	}
	
	/**
	 * Encode character array data to NetLinx BYTESTR or LBYTESTR, depending on array length.
	 * @param      source - source byte array to append.
	 * @param      data - char array to be converted to NetLinx string, max 4G bytes.
	 * @return     source array with the encoded string appended.
	 */
	public static byte[] appendEncodeCharArray(byte[] source, char[] data) {
		return ArrayUtils.addAll(source, encodeCharArray(data));
	}
	
	/**
	 * Encode boolean array data to NetLinx BYTESTR or LBYTESTR, depending on array length.
	 * @param data - boolean array to be converted to NetLinx string, max 4G bytes.
	 * @return variable length array with string represented as byte(s)
	 */
	public static byte[] encodeBooleanArray(boolean[] data) {
		if (data == null) throw new NullPointerException();
		byte[] payload = new byte[data.length];
		for (int index = 0; index < data.length; ++index) {
			// Each element becomes one byte, 1 or 0. The result is a byte string rather than
			// separate BYTE items.
			payload[index] = (byte)(data[index] ? 1 : 0);
		}
		return encodeByteArray(payload);
	}
	
	/**
	 * Encode boolean array data to NetLinx BYTESTR or LBYTESTR, depending on array length.
	 * @param      source - source byte array to append.
	 * @param      data - boolean array to be converted to NetLinx string, max 4G bytes.
	 * @return     source array with the encoded string appended.
	 */
	public static byte[] appendEncodeBooleanArray(byte[] source, boolean[] data) {
		return ArrayUtils.addAll(source, encodeBooleanArray(data));
	}
	
	/**
	 * Encode wide character array data to a NetLinx string of WORD values (WORDSTR) or ARRAY of WORD values.
	 * This is the most efficient way for an array of WORD values to be represented in NetLinx, but the
	 * WORDSTR payload is limited to 64K bytes (2 bytes per wide character).
	 * @param data - char array to be converted to NetLinx string of WORD values.
	 * @return variable length array with string represented as WORD(s)
	 */
	public static byte[] encodeWideCharArray(char[] data) {
		if (data == null) throw new NullPointerException();
		// The payload is sized before the branch. The ARRAY branch discards it and rebuilds it.
		byte[] payload = new byte[data.length * 2];
		// The branch is chosen on element count, not byte count. Each element takes 2 payload
		// bytes here.
		if (data.length <= 32768) {
			// Array will be small enough to be encoded in WORDSTR.
			int byteIndex = 0;
			for (int index = 0; index < data.length; ++index) {
				// Each char is written high byte first, so three chars give E6 00 03 followed by 6
				// bytes.
				payload[byteIndex] = (byte)(data[index] >>> 8);
				byteIndex++;
				payload[byteIndex] = (byte)(data[index] >>> 0);
				byteIndex++;
			}
			return encWORDSTR(payload);
		} else {
			// Array will not be small enough to be encoded in WORDSTR.
			payload = new byte[0];
			// Each element is a full 3-byte WORD item with its own tag. The ARRAY header then
			// carries the element count, giving 5 + 3 × data.length bytes.
			for (int index = 0; index < data.length; ++index) {
				payload = ArrayUtils.addAll(payload, encodeWideChar(data[index]));
			}
			return encARRAY(data.length, payload);
		}
	}
	
	/**
	 * Encode wide character array data to a NetLinx string of WORD values (WORDSTR) or ARRAY of WORD values.
	 * @param      source - source byte array to append.
	 * @param      data - char array to be converted to NetLinx string of WORD values.
	 * @return     source array with the encoded WORD values appended.
	 */
	public static byte[] appendEncodeWideCharArray(byte[] source, char[] data) {
		return ArrayUtils.addAll(source, encodeWideCharArray(data));
	}
	
	/**
	 * Encode signed integer (WORD) array data to a NetLinx string of WORD values (WORDSTR) or ARRAY of WORD values.
	 * This is the most efficient way for an array of WORD values to be represented in NetLinx, but the
	 * WORDSTR payload is limited to 64K bytes (2 bytes per integer value).
	 * @param data - signed 16-bit integer array to be converted to NetLinx string of WORD values.
	 * @return variable length array with string represented as WORD(s)
	 */
	public static byte[] encodeSignedIntegerArray(short[] data) {
		if (data == null) throw new NullPointerException();
		// Each short takes 2 payload bytes, written high byte first. Negative values keep their
		// two's-complement form.
		byte[] payload = new byte[data.length * 2];
		if (data.length <= 32768) {
			// Array will be small enough to be encoded in WORDSTR.
			int byteIndex = 0;
			for (int index = 0; index < data.length; ++index) {
				payload[byteIndex] = (byte)(data[index] >>> 8);
				byteIndex++;
				payload[byteIndex] = (byte)(data[index] >>> 0);
				byteIndex++;
			}
			return encWORDSTR(payload);
		} else {
			// Array will not be small enough to be encoded in WORDSTR.
			payload = new byte[0];
			for (int index = 0; index < data.length; ++index) {
				// Per-element WORD items are used here, and each short is accepted without a
				// bounds check.
				payload = ArrayUtils.addAll(payload, encodeSignedInteger(data[index]));
			}
			return encARRAY(data.length, payload);
		}
	}
	
	/**
	 * Encode signed integer (WORD) array data to a NetLinx string of WORD values (WORDSTR) or ARRAY of WORD values.
	 * @param      source - source byte array to append.
	 * @param      data - signed 16-bit integer array to be converted to NetLinx string of WORD values.
	 * @return     source array with the encoded WORD values appended.
	 */
	public static byte[] appendEncodeSignedIntegerArray(byte[] source, short[] data) {
		return ArrayUtils.addAll(source, encodeSignedIntegerArray(data));
	}
	
	/**
	 * Encode signed integer (WORD) array data to a NetLinx string of WORD values (WORDSTR) or ARRAY of WORD values.
	 * This is the most efficient way for an array of WORD values to be represented in NetLinx, but the
	 * WORDSTR payload is limited to 64K bytes (2 bytes per integer value).
	 * @param data - signed integer array to be converted to NetLinx string of WORD values.
	 * @return variable length array with string represented as WORD(s)
	 */
	public static byte[] encodeSignedIntegerArray(int[] data) {
		if (data == null) throw new NullPointerException();
		// The branch is chosen on element count. Each element takes 2 payload bytes.
		byte[] payload = new byte[data.length * 2];
		if (data.length <= 32768) {
			// Array will be small enough to be encoded in WORDSTR.
			int byteIndex = 0;
			for (int index = 0; index < data.length; ++index) {
				// On this path only the low 16 bits of each int are written and no range check is
				// made. The ARRAY path below calls encodeSignedInteger, which throws for values
				// outside the SINTEGER limits.
				payload[byteIndex] = (byte)(data[index] >>> 8);
				byteIndex++;
				payload[byteIndex] = (byte)(data[index] >>> 0);
				byteIndex++;
			}
			return encWORDSTR(payload);
		} else {
			// Array will not be small enough to be encoded in WORDSTR.
			payload = new byte[0];
			for (int index = 0; index < data.length; ++index) {
				// Each value is range-checked by encodeSignedInteger. One bad element aborts the
				// whole array.
				payload = ArrayUtils.addAll(payload, encodeSignedInteger(data[index]));
			}
			return encARRAY(data.length, payload);
		}
	}
	
	/**
	 * Encode signed integer (WORD) array data to a NetLinx string of WORD values (WORDSTR) or ARRAY of WORD values.
	 * @param      source - source byte array to append.
	 * @param      data - signed integer array to be converted to NetLinx string of WORD values.
	 * @return     source array with the encoded WORD values appended.
	 */
	public static byte[] appendEncodeSignedIntegerArray(byte[] source, int[] data) {
		return ArrayUtils.addAll(source, encodeSignedIntegerArray(data));
	}
	
	/**
	 * Encode integer (WORD) array data to a NetLinx string of WORD values (WORDSTR) or ARRAY of WORD values.
	 * This is the most efficient way for an array of WORD values to be represented in NetLinx, but the
	 * WORDSTR payload is limited to 64K bytes (2 bytes per integer value).
	 * @param data - integer array to be converted to NetLinx string of WORD values.
	 * @return variable length array with string represented as WORD(s)
	 */
	public static byte[] encodeIntegerArray(int[] data) {
		if (data == null) throw new NullPointerException();
		// Each element takes 2 payload bytes. The branch is chosen on element count.
		byte[] payload = new byte[data.length * 2];
		if (data.length <= 32768) {
			// Array will be small enough to be encoded in WORDSTR.
			int byteIndex = 0;
			for (int index = 0; index < data.length; ++index) {
				// Only the low 16 bits are written here, with no range check. For example, 65536
				// would be sent as 00 00. The ARRAY path below checks each value against the
				// INTEGER limits.
				payload[byteIndex] = (byte)(data[index] >>> 8);
				byteIndex++;
				payload[byteIndex] = (byte)(data[index] >>> 0);
				byteIndex++;
			}
			return encWORDSTR(payload);
		} else {
			// Array will not be small enough to be encoded in WORDSTR.
			payload = new byte[0];
			for (int index = 0; index < data.length; ++index) {
				// Each value is range-checked by encodeInteger.
				payload = ArrayUtils.addAll(payload, encodeInteger(data[index]));
			}
			return encARRAY(data.length, payload);
		}
	}
	
	/**
	 * Encode integer (WORD) array data to a NetLinx string of WORD values (WORDSTR) or ARRAY of WORD values.
	 * @param      source - source byte array to append.
	 * @param      data - integer array to be converted to NetLinx string of WORD values.
	 * @return     source array with the encoded WORD values appended.
	 */
	public static byte[] appendEncodeIntegerArray(byte[] source, int[] data) {
		return ArrayUtils.addAll(source, encodeIntegerArray(data));
	}
	
	/**
	 * Encode signed long (DWORD) array data to a NetLinx string of DWORD values (DWORDSTR) or ARRAY of DWORD values.
	 * This is the most efficient way for an array of DWORD values to be represented in NetLinx, but the
	 * DWORDSTR payload must be below 64K bytes (4 bytes per value).
	 * @param data - long array to be converted to NetLinx string of DWORD values.
	 * @return variable length array with string represented as DWORD(s)
	 */
	public static byte[] encodeSignedLongArray(long[] data) {
		if (data == null) throw new NullPointerException();
		// Each element takes 4 payload bytes. The branch is chosen on element count.
		byte[] payload = new byte[data.length * 4];
		if (data.length < 16384) {
			// Array will be small enough to be encoded in DWORDSTR.
			int byteIndex = 0;
			for (int index = 0; index < data.length; ++index) {
				// Only the low 32 bits of each long are written here, with no range check.
				// Negative values come out as 32-bit two's complement.
				payload[byteIndex] = (byte)(data[index] >>> 24);
				byteIndex++;
				payload[byteIndex] = (byte)(data[index] >>> 16);
				byteIndex++;
				payload[byteIndex] = (byte)(data[index] >>> 8);
				byteIndex++;
				payload[byteIndex] = (byte)(data[index] >>> 0);
				byteIndex++;
			}
			// The DWORDSTR length field is payload bytes / 4, which here equals data.length.
			return encDWORDSTR(payload);
		} else {
			// Array will not be small enough to be encoded in DWORDSTR.
			payload = new byte[0];
			for (int index = 0; index < data.length; ++index) {
				// Each value is range-checked by encodeSignedLong.
				payload = ArrayUtils.addAll(payload, encodeSignedLong(data[index]));
			}
			return encARRAY(data.length, payload);
		}
	}
	
	/**
	 * Encode signed long (DWORD) array data to a NetLinx string of DWORD values (DWORDSTR) or ARRAY of DWORD values.
	 * @param      source - source byte array to append.
	 * @param      data - long array to be converted to NetLinx string of DWORD values.
	 * @return     source array with the encoded DWORD values appended.
	 */
	public static byte[] appendEncodeSignedLongArray(byte[] source, long[] data) {
		return ArrayUtils.addAll(source, encodeSignedLongArray(data));
	}
	
	/**
	 * Encode long (DWORD) array data to a NetLinx string of DWORD values (DWORDSTR) or ARRAY of DWORD values.
	 * This is the most efficient way for an array of DWORD values to be represented in NetLinx, but the
	 * DWORDSTR payload must be below 64K bytes (4 bytes per value).
	 * @param data - long array to be converted to NetLinx string of DWORD values.
	 * @return variable length array with string represented as DWORD(s)
	 */
	public static byte[] encodeLongArray(long[] data) {
		if (data == null) throw new NullPointerException();
		// Each element takes 4 payload bytes. The branch is chosen on element count.
		byte[] payload = new byte[data.length * 4];
		if (data.length < 16384) {
			// Array will be small enough to be encoded in DWORDSTR.
			int byteIndex = 0;
			for (int index = 0; index < data.length; ++index) {
				// Only the low 32 bits are written here, with no range check. The ARRAY path
				// checks each value against the LONG limits.
				payload[byteIndex] = (byte)(data[index] >>> 24);
				byteIndex++;
				payload[byteIndex] = (byte)(data[index] >>> 16);
				byteIndex++;
				payload[byteIndex] = (byte)(data[index] >>> 8);
				byteIndex++;
				payload[byteIndex] = (byte)(data[index] >>> 0);
				byteIndex++;
			}
			return encDWORDSTR(payload);
		} else {
			// Array will not be small enough to be encoded in DWORDSTR.
			payload = new byte[0];
			for (int index = 0; index < data.length; ++index) {
				// Each value is range-checked by encodeLong.
				payload = ArrayUtils.addAll(payload, encodeLong(data[index]));
			}
			return encARRAY(data.length, payload);
		}
	}
	
	/**
	 * Encode long (DWORD) array data to a NetLinx string of DWORD values (DWORDSTR) or ARRAY of DWORD values.
	 * @param      source - source byte array to append.
	 * @param      data - long array to be converted to NetLinx string of DWORD values.
	 * @return     source array with the encoded DWORD values appended.
	 */
	public static byte[] appendEncodeLongArray(byte[] source, long[] data) {
		return ArrayUtils.addAll(source, encodeLongArray(data));
	}

	/**
	 * Encode float (DWORD) array data to a NetLinx string of DWORD values (DWORDSTR) or ARRAY of DWORD values.
	 * This is the most efficient way for an array of DWORD values to be represented in NetLinx, but the
	 * DWORDSTR payload must be below 64K bytes (4 bytes per float value).
	 * @param      data - float array to be converted to NetLinx string of DWORD values.
	 * @return     variable length array with string represented as DWORD(s)
	 */
	public static byte[] encodeFloatArray(float[] data) {
		if (data == null) throw new NullPointerException();
		// Each element takes 4 payload bytes. The branch is chosen on element count.
		byte[] payload = new byte[data.length * 4];
		if (data.length < 16384) {
			// Array will be small enough to be encoded in DWORDSTR.
			int byteIndex = 0;
			int dataVal;
			for (int index = 0; index < data.length; ++index) {
				// Raw bits are used, as in encodeFloat, so NaN payloads are kept.
				dataVal = Float.floatToRawIntBits(data[index]);
				payload[byteIndex] = (byte)(dataVal >>> 24);
				byteIndex++;
				payload[byteIndex] = (byte)(dataVal >>> 16);
				byteIndex++;
				payload[byteIndex] = (byte)(dataVal >>> 8);
				byteIndex++;
				payload[byteIndex] = (byte)(dataVal >>> 0);
				byteIndex++;
			}
			return encDWORDSTR(payload);
		} else {
			// Array will not be small enough to be encoded in DWORDSTR.
			payload = new byte[0];
			for (int index = 0; index < data.length; ++index) {
				// Each float becomes a 5-byte DWORD item with its own tag.
				payload = ArrayUtils.addAll(payload, encodeFloat(data[index]));
			}
			return encARRAY(data.length, payload);
		}
	}
	
	/**
	 * Encode float array data to a NetLinx string of DWORD values (DWORDSTR) or ARRAY of DWORD values.
	 * @param      source - source byte array to append.
	 * @param      data - float array to be converted to NetLinx string of DWORD values.
	 * @return     source array with the encoded DWORD values appended.
	 */
	public static byte[] appendEncodeFloatArray(byte[] source, float[] data) {
		return ArrayUtils.addAll(source, encodeFloatArray(data));
	}
	
	/**
	 * Encode double (QWORD) array data to a NetLinx string of QWORD values (QWORDSTR) or ARRAY of QWORD values.
	 * This is the most efficient way for an array of QWORD values to be represented in NetLinx, but the
	 * QWORDSTR payload must be below 64K bytes (8 bytes per double value).
	 * @param      data - double array to be converted to NetLinx string of QWORD values.
	 * @return     variable length array with string represented as QWORD(s)
	 */
	public static byte[] encodeDoubleArray(double[] data) {
		if (data == null) throw new NullPointerException();
		// Each element takes 8 payload bytes. The branch is chosen on element count.
		byte[] payload = new byte[data.length * 8];
		if (data.length < 8192) {
			// Array will be small enough to be encoded in QWORDSTR.
			int byteIndex = 0;
			long dataVal;
			for (int index = 0; index < data.length; ++index) {
				// As in encodeDouble, all NaNs are written as the canonical NaN bits.
				dataVal = Double.doubleToLongBits(data[index]);
				payload[byteIndex] = (byte)(dataVal >>> 56);
				byteIndex++;
				payload[byteIndex] = (byte)(dataVal >>> 48);
				byteIndex++;
				payload[byteIndex] = (byte)(dataVal >>> 40);
				byteIndex++;
				payload[byteIndex] = (byte)(dataVal >>> 32);
				byteIndex++;
				payload[byteIndex] = (byte)(dataVal >>> 24);
				byteIndex++;
				payload[byteIndex] = (byte)(dataVal >>> 16);
				byteIndex++;
				payload[byteIndex] = (byte)(dataVal >>> 8);
				byteIndex++;
				payload[byteIndex] = (byte)(dataVal >>> 0);
				byteIndex++;
			}
			// The QWORDSTR length field is payload bytes / 8, which here equals data.length.
			return encQWORDSTR(payload);
		} else {
			// Array will not be small enough to be encoded in QWORDSTR.
			payload = new byte[0];
			for (int index = 0; index < data.length; ++index) {
				// Each double becomes a 9-byte QWORD item with its own tag.
				payload = ArrayUtils.addAll(payload, encodeDouble(data[index]));
			}
			return encARRAY(data.length, payload);
		}
	}
	
	/**
	 * Encode double array data to a NetLinx string of QWORD values (QWORDSTR) or ARRAY of QWORD values.
	 * @param      source - source byte array to append.
	 * @param      data - double array to be converted to NetLinx string of QWORD values.
	 * @return     source array with the encoded QWORD values appended.
	 */
	public static byte[] appendEncodeDoubleArray(byte[] source, double[] data) {
		return ArrayUtils.addAll(source, encodeDoubleArray(data));
	}
	
	/**
	 * Encode string array data to a NetLinx ARRAY[ BYTESTR | LBYTESTR ].
	 * @param data - string array to be converted to NetLinx ARRAY of BYTESTR.
	 * @return variable length array with strings represented as ARRAY[ BYTESTR | LBYTESTR ]
	 */
	public static byte[] encodeStringArray(String[] data) throws UnsupportedEncodingException {
		// A null array is encoded as an ARRAY with count 0 and no payload: EC 00 00 00 00.
		byte[] payload = new byte[0];
		if (data != null) {
			for (int index = 0; index < data.length; ++index) {
				// A null element becomes an empty BYTESTR. Each element independently picks
				// BYTESTR or LBYTESTR by its own size.
				payload = ArrayUtils.addAll(payload, encodeString(data[index]));
			}
			return encARRAY(data.length, payload);
		} else return encARRAY(0, payload);
	}
	
	/**
	 * Encode string array data to a NetLinx ARRAY[ BYTESTR | LBYTESTR ].
	 * @param      source - source byte array to append.
	 * @param      data - string array to be converted to NetLinx ARRAY of BYTESTR.
	 * @return     source array with the encoded ARRAY[ BYTESTR | LBYTESTR ] appended.
	 */
	public static byte[] appendEncodeStringArray(byte[] source, String[] data) throws UnsupportedEncodingException {
		return ArrayUtils.addAll(source, encodeStringArray(data));
	}
	
	/**
	 * Encode string array data to a NetLinx ARRAY[ WORDSTR ].
	 * @param data - string array to be converted to NetLinx ARRAY of WORDSTR values.
	 * @return variable length array with strings represented as ARRAY[ WORDSTR ]
	 */
	public static byte[] encodeWideStringArray(String[] data) throws UnsupportedEncodingException {
		// A null array gives an empty ARRAY. A null element becomes an empty WORDSTR.
		byte[] payload = new byte[0];
		if (data != null) {
			for (int index = 0; index < data.length; ++index) {
				// Each element is encoded as UTF-16BE. Any element of 64K bytes or more throws and
				// aborts the whole array.
				payload = ArrayUtils.addAll(payload, encodeWideString(data[index]));
			}
			return encARRAY(data.length, payload);
		} else return encARRAY(0, payload);
	}

	/**
	 * Encode string array data to a NetLinx ARRAY[ WORDSTR ].
	 * @param      source - source byte array to append.
	 * @param      data - string array to be converted to NetLinx ARRAY of WORDSTR values.
	 * @return     source array with the encoded ARRAY[ WORDSTR ] appended.
	 */
	public static byte[] appendEncodeWideStringArray(byte[] source, String[] data) throws UnsupportedEncodingException {
		return ArrayUtils.addAll(source, encodeWideStringArray(data));
	}
	
	/**
	 * Encode string array data to a NetLinx ARRAY[ WORDSTR ].
	 * @param      data - string array to be converted to NetLinx ARRAY of WORDSTR values.
	 * @param      charsetName - name of character set used to encode each string.
	 * @return     variable length array with strings represented as ARRAY[ WORDSTR ]
	 */
	public static byte[] encodeWideStringArray(String[] data, String charsetName) throws UnsupportedEncodingException {
		// The same charset applies to every element. A null array gives an empty ARRAY header.
		byte[] payload = new byte[0];
		if (data != null) {
			for (int index = 0; index < data.length; ++index) {
				payload = ArrayUtils.addAll(payload, encodeWideString(data[index], charsetName));
			}
			return encARRAY(data.length, payload);
		} else return encARRAY(0, payload);
	}
	
	/**
	 * Encode string array data to a NetLinx ARRAY[ WORDSTR ].
	 * @param      source - source byte array to append.
	 * @param      data - string array to be converted to NetLinx ARRAY of WORDSTR values.
	 * @param      charsetName - name of character set used to encode each string.
	 * @return     source array with the encoded ARRAY[ WORDSTR ] appended.
	 */
	public static byte[] appendEncodeWideStringArray(byte[] source, String[] data, String charsetName) throws UnsupportedEncodingException {
		return ArrayUtils.addAll(source, encodeWideStringArray(data, charsetName));
	}
	
	/**
	 * Encode a struct.
	 * @param      payload - data previously encoded. This method does no calculations or encoding and merely
	 * adds a struct startpoint header and a struct endpoint footer to the data.
	 * @return     encoded struct
	 */
	public static byte[] encodeStructure(byte[] payload) {
		// Same framing as encSTRUCT. A null payload fails on payload.length, and an empty payload
		// gives EA EB.
		byte[] encoded = new byte[payload.length + 2];
		encoded[0] = ENCODE_HEADER_STRUCT;
		encoded[encoded.length-1] = ENCODE_FOOTER_STRUCT;
		System.arraycopy(payload, 0, encoded, 1, payload.length);
		return encoded;
	}
	
	/**
	 * Encode a struct.
	 * @param      source - source byte array to append.
	 * @param      payload - data previously encoded. This method does no calculations or encoding and merely
	 * adds a struct startpoint header and a struct endpoint footer to the data.
	 * @return     source array with the encoded struct appended.
	 */
	public static byte[] appendEncodeStructure(byte[] source, byte[] payload) {
		return ArrayUtils.addAll(source, encodeStructure(payload));
	}
	
	/**
	 * Encode data based on NetLinx data type.
	 * @param data - data to be encoded.
	 * @param netlinxDataType - NetLinx data type
	 * @return encoded data
	 */
	public static byte[] encode(Object data, int netlinxDataType) throws UnsupportedEncodingException {
		// Null is rejected up front, so no type falls back to an empty value.
		if (data == null) throw new NullPointerException();
		// Type codes are matched exactly. Code 8 and any other unlisted code throw
		// BinaryDataEncodingUnsupportedTypeException.
		switch (netlinxDataType) {
		case 1: // CHAR
			// The boxed type must match one of the listed classes exactly. For example, an Integer
			// passed as CHAR throws BinaryDataEncodingInvalidTypeException. Characters are cut to
			// 8 bits.
			if (data instanceof Character) return encodeChar((char)data);
			else if (data instanceof Byte) return encodeByte((byte)data);
			else if (data instanceof Boolean) return encodeBoolean((boolean)data);
			else throw new BinaryDataEncodingInvalidTypeException();
		case 2: // wide character
			// For a String, only the first char is encoded. An empty String fails when indexing
			// the char array.
			if (data instanceof Character) return encodeWideChar((char)data);
			else if (data instanceof String) return encodeWideChar(((String)data).toCharArray()[0]);
			else throw new BinaryDataEncodingInvalidTypeException();
		case 3: // INTEGER
			// Only Integer is accepted. A Short or Long throws even when its value would fit.
			if (data instanceof Integer) return encodeInteger((int)data);
			else throw new BinaryDataEncodingInvalidTypeException();
		case 4: // SINTEGER
			// Short is encoded without a range check. Integer is bounds-checked against the
			// SINTEGER limits.
			if (data instanceof Short) return encodeSignedInteger((short)data);
			else if (data instanceof Integer) return encodeSignedInteger((int)data);
			else throw new BinaryDataEncodingInvalidTypeException();
		case 5: // LONG
			// Only Long is accepted, even for small values.
			if (data instanceof Long) return encodeLong((long)data);
			else throw new BinaryDataEncodingInvalidTypeException();
		case 6: // SLONG
			if (data instanceof Long) return encodeSignedLong((long)data);
			else throw new BinaryDataEncodingInvalidTypeException();
		case 7: // FLOAT
			if (data instanceof Float) return encodeFloat((float)data);
			else throw new BinaryDataEncodingInvalidTypeException();
		case 9: // DOUBLE
			if (data instanceof Double) return encodeDouble((double)data);
			else throw new BinaryDataEncodingInvalidTypeException();
		case 10: // byte string
			// The condition holds for any object whose toString() returns non-null. Non-String
			// values are therefore encoded through their toString() text.
			if (data instanceof String || data.toString() != null) return encodeString(data.toString());
			else throw new BinaryDataEncodingInvalidTypeException();
		case 11: // wide string
			// As with the byte string case, any object is encoded through its toString() text.
			if (data instanceof String || data.toString() != null) return encodeWideString(data.toString());
			else throw new BinaryDataEncodingInvalidTypeException();
		default: throw new BinaryDataEncodingUnsupportedTypeException();
		}
	}
	
	/**
	 * Encode a NetLinx ARRAY.
	 * @param arrayElementCount - number of elements in array.
	 * @param      data - data previously encoded. This method does no calculations or encoding and merely
	 * adds an array boundary header to the data.
	 * @return     encoded array
	 */
	public static byte[] encodeArray(int arrayElementCount, byte[] data) {
		// Null payload is rejected. The element count is written as given and is not checked
		// against the payload.
		if (data == null) throw new NullPointerException();
		return encARRAY(arrayElementCount, data);
	}
	
	/**
	 * Encode an ArrayList to a NetLinx ARRAY.
	 * @param data - array of data to be encoded.
	 * @param netlinxDataType - NetLinx data type
	 * @throws BinaryDataEncodingInvalidTypeException - if data does not match provided netlinxDataType.
	 * @return encoded array of data
	 */
	public static byte[] encodeArray(ArrayList data, int netlinxDataType) throws UnsupportedEncodingException {
		// A null list gives an ARRAY with count 0. Each element is encoded separately with its own
		// tag, unlike the packed *STR forms.
		byte[] payload = new byte[0];
		if (data != null) {
			for (int index = 0; index < data.size(); ++index) {
				// One element of the wrong type or out of range throws and discards everything
				// encoded so far.
				payload = ArrayUtils.addAll(payload, encode(data.get(index), netlinxDataType));
			}
			return encARRAY(data.size(), payload);
		} else return encARRAY(0, payload);
	}
	
	/**
	 * Encode an ArrayList to a NetLinx ARRAY.
	 * @param      source - source byte array to append.
	 * @param      data - array of data to be encoded.
	 * @param      netlinxDataType - NetLinx data type
	 * @return     source array with the encoded array of data appended.
	 */
	public static byte[] appendEncodeArray(byte[] source, ArrayList data, int netlinxDataType) throws UnsupportedEncodingException {
		return ArrayUtils.addAll(source, encodeArray(data, netlinxDataType));
	}
	
	/**
	 * Encode an array of data to a NetLinx ARRAY.
	 * @param data - array of data to be encoded.
	 * @param netlinxDataType - NetLinx data type
	 * @throws BinaryDataEncodingInvalidTypeException - if data does not match provided netlinxDataType.
	 * @return encoded array of data
	 */
	public static byte[] encodeArray(Object[] data, int netlinxDataType) throws UnsupportedEncodingException {
		// A null array gives an ARRAY with count 0. Null elements make encode throw a
		// NullPointerException.
		byte[] payload = new byte[0];
		if (data != null) {
			for (int index = 0; index < data.length; ++index) {
				payload = ArrayUtils.addAll(payload, encode(data[index], netlinxDataType));
			}
			return encARRAY(data.length, payload);
		} else return encARRAY(0, payload);
	}
	
	/**
	 * Encode an array of data to a NetLinx ARRAY.
	 * @param      source - source byte array to append.
	 * @param      data - array of data to be encoded.
	 * @param      netlinxDataType - NetLinx data type
	 * @return     source array with the encoded array of data appended.
	 */
	public static byte[] appendEncodeArray(byte[] source, Object[] data, int netlinxDataType) throws UnsupportedEncodingException {
		return ArrayUtils.addAll(source, encodeArray(data, netlinxDataType));
	}
}
