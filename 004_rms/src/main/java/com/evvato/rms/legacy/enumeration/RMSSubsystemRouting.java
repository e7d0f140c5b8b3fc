/*
 * Maps the four subsystem routing targets to the codes 0x01, 0x02, 0x04 and 0x08, each a single
 * distinct bit. convert() and the static convert(Short) translate in both directions through a
 * ReverseEnumMap. A combined value such as 0x03 has no constant of its own.
 */
package com.evvato.rms.legacy.enumeration;

import com.evvato.rms.enumeration.EnumConverter;
import com.evvato.rms.enumeration.ReverseEnumMap;

public enum RMSSubsystemRouting implements EnumConverter<Short> {
	SYSTEM_MANAGER((short)0x01),
	EQUIPMENT_MONITOR( (short)0x02),
	APPOINTMENT_TROLLER((short)0x04),
	RFID((short)0x08);

	private final short rawValue;
	private RMSSubsystemRouting(final short type){ rawValue = type; }
	@Override
	public Short convert() { return rawValue; } 

	static final ReverseEnumMap<Short, RMSSubsystemRouting> map = new ReverseEnumMap<Short, RMSSubsystemRouting>(RMSSubsystemRouting.class);

	public static RMSSubsystemRouting convert(final Short val)
	{
		return map.get(val);
	}
}
