/*
 * Lists the kinds of asset parameter, each carrying a display label, and converts either an
 * integer code or a label string back into a constant. valueOf maps codes 0 to 22 in declaration
 * order, while nameOf matches labels case-insensitively and also accepts two prefix forms. Both
 * methods fall back to NONE rather than failing, so callers never get null from them.
 */
package com.evvato.rms.enumeration.asset;

import java.io.Serializable;

public enum AssetParameterType implements Serializable{
	NONE("None"), DISPLAY_USAGE("Display Usage"), RFID_LOCATION(
			"RFID Detected Location"), ASSET_POWER("Asset Power"), SYSTEM_POWER(
			"System Power"), SYSTEM_ONLINE("System Online"), ASSET_ONLINE(
			"Asset Online"), LAMP_USAGE("Lamp Usage"), SOURCE_USAGE(
			"Source Usage"), TRANSPORT_USAGE("Transport Usage"), POWER_CONSUMPTION(
			"Power Consumption"), EMISSIONS("Environmental Emissions"), BATTERY_LEVEL(
			"Battery Level"), DOCKING_STATE("Docking State"), TRANSPORT_STATE(
			"Transport State"), SOURCE_STATE("Source State"), TEMPERATURE(
			"Temperature"), SECURITY_STATE("Security State"), LIGHT_LEVEL(
			"Light Level"), SIGNAL_STRENGTH("Signal Strength"), HVAC_STATE(
			"HVAC State"), DIALER_STATE("Dialer State"), BATTERY_CHARGING_STATE(
			"Battery Charging State");

	private String name;

	AssetParameterType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * Any code outside 0 to 22, for example 23 or -1, returns NONE, which cannot be told apart
	 * from a real code 0.
	 */
	public static AssetParameterType valueOf(int ordinal) {
		switch (ordinal) {
		case 0:
			return NONE;
		case 1:
			return DISPLAY_USAGE;
		case 2:
			return RFID_LOCATION;
		case 3:
			return ASSET_POWER;
		case 4:
			return SYSTEM_POWER;
		case 5:
			return SYSTEM_ONLINE;
		case 6:
			return ASSET_ONLINE;
		case 7:
			return LAMP_USAGE;
		case 8:
			return SOURCE_USAGE;
		case 9:
			return TRANSPORT_USAGE;
		case 10:
			return POWER_CONSUMPTION;
		case 11:
			return EMISSIONS;
		case 12:
			return BATTERY_LEVEL;
		case 13:
			return DOCKING_STATE;
		case 14:
			return TRANSPORT_STATE;
		case 15:
			return SOURCE_STATE;
		case 16:
			return TEMPERATURE;
		case 17:
			return SECURITY_STATE;
		case 18:
			return LIGHT_LEVEL;
		case 19:
			return SIGNAL_STRENGTH;
		case 20:
			return HVAC_STATE;
		case 21:
			return DIALER_STATE;
		case 22:
			return BATTERY_CHARGING_STATE;
		}
		return NONE;
	}

	/**
	 * Compares against the stored display label, not the constant's Java name, so "display usage"
	 * matches DISPLAY_USAGE but "DISPLAY_USAGE" with an underscore falls through to NONE.
	 */
	public static AssetParameterType nameOf(String name) {

		// Null and empty input return NONE here, which also keeps the later toLowerCase calls from
		// being made on null.
		if (name == null || "".equals(name)) {
			return NONE;
		}

		if (NONE.name.equalsIgnoreCase(name)) {
			return NONE;
		}

		if (DISPLAY_USAGE.name.equalsIgnoreCase(name)) {
			return DISPLAY_USAGE;
		}

		if (RFID_LOCATION.name.equalsIgnoreCase(name)) {
			return RFID_LOCATION;
		}

		if (ASSET_POWER.name.equalsIgnoreCase(name)) {
			return ASSET_POWER;
		}
		if (SYSTEM_POWER.name.equalsIgnoreCase(name)) {
			return SYSTEM_POWER;
		}
		if (SYSTEM_ONLINE.name.equalsIgnoreCase(name)) {
			return SYSTEM_ONLINE;
		}
		if (ASSET_ONLINE.name.equalsIgnoreCase(name)) {
			return ASSET_ONLINE;
		}

		if (LAMP_USAGE.name.equalsIgnoreCase(name)) {
			return LAMP_USAGE;
		}

		// Any text beginning with "lamp hour", in any case, such as "Lamp Hours 2", is taken as
		// LAMP_USAGE.
		if (name.toLowerCase().startsWith("lamp hour")) {
			return AssetParameterType.LAMP_USAGE;
		}

		if (SOURCE_USAGE.name.equalsIgnoreCase(name)) {
			return SOURCE_USAGE;
		}

		// Text starting with "run time" in any case, such as "Run Time Total", maps to
		// TRANSPORT_USAGE even though that constant's label is "Transport Usage".
		if (name.toLowerCase().startsWith("run time")) {
			return AssetParameterType.TRANSPORT_USAGE;
		}

		if (TRANSPORT_USAGE.name.equalsIgnoreCase(name)) {
			return TRANSPORT_USAGE;
		}

		if (POWER_CONSUMPTION.name.equalsIgnoreCase(name)) {
			return POWER_CONSUMPTION;
		}

		if (EMISSIONS.name.equalsIgnoreCase(name)) {
			return EMISSIONS;
		}

		if (BATTERY_LEVEL.name.equalsIgnoreCase(name)) {
			return BATTERY_LEVEL;
		}

		if (DOCKING_STATE.name.equalsIgnoreCase(name)) {
			return DOCKING_STATE;
		}

		if (TRANSPORT_STATE.name.equalsIgnoreCase(name)) {
			return TRANSPORT_STATE;
		}

		if (SOURCE_STATE.name.equalsIgnoreCase(name)) {
			return SOURCE_STATE;
		}

		if (TEMPERATURE.name.equalsIgnoreCase(name)) {
			return TEMPERATURE;
		}

		if (SECURITY_STATE.name.equalsIgnoreCase(name)) {
			return SECURITY_STATE;
		}

		if (LIGHT_LEVEL.name.equalsIgnoreCase(name)) {
			return LIGHT_LEVEL;
		}

		if (SIGNAL_STRENGTH.name.equalsIgnoreCase(name)) {
			return SIGNAL_STRENGTH;
		}

		if (HVAC_STATE.name.equalsIgnoreCase(name)) {
			return HVAC_STATE;
		}

		if (DIALER_STATE.name.equalsIgnoreCase(name)) {
			return DIALER_STATE;
		}

		if (BATTERY_CHARGING_STATE.name.equalsIgnoreCase(name)) {
			return BATTERY_CHARGING_STATE;
		}

		// Unrecognised labels, like "Humidity", fall back to NONE instead of throwing, unlike the
		// built-in valueOf(String), which matches exact constant names.
		return NONE;
	}
}
