/*
 * Maps each protocol command to its 16-bit wire code and back. The instance method convert() gives
 * the code to write, and the static convert(Short) finds the constant for a received code through
 * a ReverseEnumMap built from this class. Codes fall into blocks by high byte: 0x01–0x07,
 * 0x100–0x10F, 0x200–0x208, 0x300–0x306 with 0x310–0x314 and 0x3FF, then 0x400–0x406. Every code
 * is distinct, so each reverse lookup has at most one match.
 */
package com.evvato.rms.legacy.enumeration;

import com.evvato.rms.enumeration.EnumConverter;
import com.evvato.rms.enumeration.ReverseEnumMap;

public enum MessageCommand implements EnumConverter<Short>
{
	NETLINX_IDENTIFICATION((short) 0x01),
	PING((short) 0x02),
	PONG((short) 0x03),
	LOGIN_REQUEST((short) 0x04),
	NETLINX_LOGIN_EX((short) 0x05),
	TIME_SYNCHRONIZATION((short) 0x06),
	PRODUCT_INFORMATION((short) 0x07),
	SYSTEM_INFORMATION((short) 0x100),
	IP_INFORMATION((short) 0x101),
	SERVICES((short) 0x102),
	MODULE_INFORMATION((short) 0x103),
	MODULE_CAPABILITIES((short) 0x104),
	ROOM_DETAILS((short) 0x105),
	ROOM_INFORMATION((short) 0x106),
	REQUEST_CONNECTLINX_FILE((short) 0x107),
	CONNECTLINX_FILE_CHUNK((short) 0x108),
	SERVER_INFO((short) 0x109),
	CONNECTLINX_FILE_CHECKSUM((short) 0x10A),
	EXECUTE_CONNECTLINX_PRESET((short) 0x10B),
	LICENSE_INFORMATION((short) 0x10C),
	DATABASE_STATUS_INFORMATION((short) 0x10D),
	SERVER_OUTBOUND_COMMUNICATION_QUERY( (short) 0x10E ),
	SERVER_OUTBOUND_COMMUNICATION_RESPONSE( (short) 0x10F ),		
	REGISTER_DEVICE((short) 0x200),
	REGISTER_PARAMETER((short) 0x201),
	PARAMETER_SET_VALUE((short) 0x202),
	PARAMETER_GET_VALUE((short) 0x203),
	PARAMETER_VALUE((short) 0x204),
	HELP_RESPONSE((short) 0x205),
	HELP_DESK_QUESTION((short) 0x206),
	HELP_DESK_QUESTION_RESPONSE((short) 0x207),
	DELETE_PARAMETER((short) 0x208),
	GET_APPOINTMENT_LIST((short) 0x300),
	APPOINTMENT_LIST((short) 0x301),
	RESERVE_ROOM((short) 0x302),
	EXTEND_APPOINTMENT((short) 0x303),
	APPOINTMENT_CHANGED((short) 0x304),
	RESERVE_ROOM_RESPONSE((short) 0x305),
	EXTEND_APPT_RESPONSE((short) 0x306),
	GET_USER_LIST((short) 0x310),
	QUERY_USER((short) 0x311),
	USER_RESPONSE((short) 0x312),
	END_APPOINTMENT_NOW((short) 0x313),
	END_APPOINTMENT_RESPONSE((short) 0x314),
	/**
	 * 0x3FF sits apart from the 0x31x commands at the top of the 0x300 block.
	 */
	NOT_SUPPORTED((short) 0x3FF),
	RFID_TAG_INITIALIZATION((short) 0x400),
	RFID_TAG_SYNCHRONIZATION_LIST((short) 0x401),
	RFID_TAG_ACQUIRED((short) 0x402),
	RFID_TAG_LOST((short) 0x403),
	RFID_TAG_SIGNAL_STRENGTH((short) 0x404),
	RFID_READER_STATUS((short) 0x405),
	RFID_READER_SYNCHRONIZATION_LIST((short) 0x406);

	/**
	 * Held as a primitive short and boxed to Short by convert(); every code up to 0x406 fits, so
	 * the casts above lose nothing.
	 */
	private final short rawValue;

	private MessageCommand(final short type)
	{
		rawValue = type;
	}

	@Override
	public Short convert()
	{
		return rawValue;
	}

	/**
	 * Static fields initialise in textual order after the enum constants, so every constant exists
	 * when this map is built.
	 */
	static final ReverseEnumMap<Short, MessageCommand> map = new ReverseEnumMap<Short, MessageCommand>(MessageCommand.class);

	/**
	 * Callers must pass a boxed Short: a code read as an int has to be cast to short first. For
	 * example, (short) 0x312 returns USER_RESPONSE.
	 */
	public static MessageCommand convert(final Short val)
	{
		return map.get(val);
	}
}
