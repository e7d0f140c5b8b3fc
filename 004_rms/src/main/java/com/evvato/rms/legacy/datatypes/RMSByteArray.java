/*
 * Wire form is the type byte 0xE5, an unsigned 16-bit length, then the raw bytes; read checks the
 * type byte before replacing the array, and write emits the same layout.
 */
package com.evvato.rms.legacy.datatypes;

import org.apache.mina.core.buffer.IoBuffer;

public class RMSByteArray implements RMSDataType {

	private byte _rmsDataType = (byte) 0xE5;
	private byte[] _value = new byte[0];
	
	private void _construct(byte[] value) {
		if (value != null) {
			_value = value;
		}
	}
	
	public RMSByteArray( ) {
		_construct(null);
	}
	
	public RMSByteArray(byte[] value) {
	    _construct(value);
	}
	
	@Override
	public int getDataTypeLength() {
		// A 4-byte value gives 7: one type byte, two length bytes, four data bytes.
		return _value.length + 1 + 2;
	}
	
	public int getLength() {
		return _value.length;
	}
	
	/**
	 * Returns a copy, so callers cannot change the stored array, whereas setValue keeps the
	 * reference it is given.
	 */
	public byte[] getValue() {
		return _value.clone();
	}
	
	public void setValue(byte[] value) {
		_value = value;
	}

	@Override
	public void read(IoBuffer in, short messageLength, int msgBufferPos)
			throws DataTypeMismatchException {

		byte rmsDataType = in.get(); // data type byte
		if (rmsDataType != _rmsDataType) {
			throw new DataTypeMismatchException((short) _rmsDataType, (short) rmsDataType);
		}
		int arrayLength = in.getUnsignedShort();
		_value = new byte[arrayLength];
		in.get(_value, 0, arrayLength);
	}

	@Override
	public void write(IoBuffer out) {
		out.put(_rmsDataType);
		out.putShort((short) _value.length);
		out.put(_value);
	}

}
