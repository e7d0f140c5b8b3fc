/*
 * Maps protocol versions to 16-bit codes running from 0x0100 to 0x0109, where the digits in each
 * name match the code's bytes, for example VERSION_1DOT7 is 0x0107. It uses the same instance and
 * static convert pair as MessageCommand to translate in both directions.
 */
package com.evvato.rms.legacy.enumeration;

import com.evvato.rms.enumeration.EnumConverter;
import com.evvato.rms.enumeration.ReverseEnumMap;

public enum RMSProtocolVersion implements EnumConverter<Short> {
	VERSION_1DOT0((short)0x0100),
	VERSION_1DOT1((short)0x0101),
	VERSION_1DOT2((short)0x0102),
	VERSION_1DOT3((short)0x0103),
	VERSION_1DOT4((short)0x0104),
	VERSION_1DOT5((short)0x0105),
	VERSION_1DOT6((short)0x0106),
	VERSION_1DOT7((short)0x0107),
	VERSION_1DOT8((short)0x0108),
	VERSION_1DOT9((short)0x0109);

	private final short rawValue;
	private RMSProtocolVersion(final short type){ rawValue = type; }
	@Override
	public Short convert() { return rawValue; } 

	/**
	 * Declared after the constants, so all ten exist when the map is built.
	 */
	static final ReverseEnumMap<Short, RMSProtocolVersion> map = new ReverseEnumMap<Short, RMSProtocolVersion>(RMSProtocolVersion.class);

	public static RMSProtocolVersion convert(final Short val)
	{
		return map.get(val);
	}
}
