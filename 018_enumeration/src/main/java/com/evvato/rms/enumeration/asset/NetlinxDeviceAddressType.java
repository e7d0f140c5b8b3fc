/*
 * Names device address formats, with toString returning a display label, and maps integer codes to
 * constants.
 */
package com.evvato.rms.enumeration.asset;

import java.io.Serializable;

public enum NetlinxDeviceAddressType implements Serializable{

	/**
	 * With the EMPTY constants in between, each real constant's ordinal equals its code in
	 * valueOf; for example, RS_232 is ordinal 19.
	 */
	UNKNOWN("Unknown"), ICSNET("ICSNet"), TCP_IP("TCP/IP"), AXLINK("AXLink"), MAX_ADDRESS(
			"MAC Address"), IPV4_PORT("IPv4 and Port"), IPV4_PORT_MAC(
			"IPv4, Port and MAC Address"), ZIGBEE_MAC_ADDRESS(
			"Zigbee IEEE MAC Address"), EMPTY8("EMPTY8"), EMPTY9("EMPTY9"), EMPTY10(
			"EMPTY10"), EMPTY11("EMPTY11"), EMPTY12("EMPTY12"), EMPTY13(
			"EMPTY13"), EMPTY14("EMPTY14"), EMPTY15("EMPTY15"), EMPTY16(
			"EMPTY16"), EMPTY17("EMPTY17"), EMPTY18("EMPTY18"), RS_232(
			"RS-232"), INTERNAL("Internal"), EMPTY21("EMPTY21"), IPV4_IPV6(
			"IPv4 and IPv6"), IPV4_PORT_IPV6("IPv4, Port, and IPv6"), IPV4_PORT_MAC_IPV6(
			"IPv4, Port, MAC Address, and IPv6");

	private String name;

	NetlinxDeviceAddressType(String name) {
		this.name = name;
	}

	/**
	 * Printing or string concatenation shows the label, e.g. "TCP/IP", while name() still returns
	 * "TCP_IP".
	 */
	@Override
	public String toString() {
		return name;
	}

	/**
	 * Codes 8 to 18, code 21 and anything out of range return UNKNOWN, so no EMPTY constant is
	 * ever produced here.
	 */
	public static NetlinxDeviceAddressType valueOf(int ordinal) {
		switch (ordinal) {
		case 0:
			return UNKNOWN;
		case 1:
			return ICSNET;
		case 2:
			return TCP_IP;
		case 3:
			return AXLINK;
		case 4:
			return MAX_ADDRESS;
		case 5:
			return IPV4_PORT;
		case 6:
			return IPV4_PORT_MAC;
		case 7:
			return ZIGBEE_MAC_ADDRESS;
		case 19:
			return RS_232;
		case 20:
			return INTERNAL;
		case 22:
			return IPV4_IPV6;
		case 23:
			return IPV4_PORT_IPV6;
		case 24:
			return IPV4_PORT_MAC_IPV6;
		}

		return UNKNOWN;
	}

}
