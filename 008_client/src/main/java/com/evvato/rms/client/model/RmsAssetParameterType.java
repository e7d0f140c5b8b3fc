/*
 * String constants naming the asset parameter types, with no methods or state. Each value spells
 * its own field name except ENVIRONMENTAL_EMISSIONS, whose value is EMISSIONS. Code that compares
 * against raw strings must therefore use that shorter value.
 */
package com.evvato.rms.client.model;

/** Names of the asset parameter types. */

public class RmsAssetParameterType {


    /**
     * NONE is an ordinary string constant like the others; nothing in this class treats it
     * specially.
     */
    public static final String NONE = "NONE";

    public static final String DISPLAY_USAGE = "DISPLAY_USAGE";
    public static final String RFID_LOCATION = "RFID_LOCATION";

    public static final String ASSET_POWER = "ASSET_POWER";
    public static final String SYSTEM_POWER = "SYSTEM_POWER";
    public static final String SYSTEM_ONLINE = "SYSTEM_ONLINE";
    public static final String ASSET_ONLINE = "ASSET_ONLINE";

    public static final String LAMP_USAGE = "LAMP_USAGE";

    public static final String SOURCE_USAGE = "SOURCE_USAGE";

    public static final String TRANSPORT_USAGE = "TRANSPORT_USAGE";

    public static final String POWER_CONSUMPTION = "POWER_CONSUMPTION";

    /**
     * The value is EMISSIONS, not ENVIRONMENTAL_EMISSIONS, so matching on the field name's text
     * would miss it.
     */
    public static final String ENVIRONMENTAL_EMISSIONS = "EMISSIONS";

    public static final String BATTERY_LEVEL = "BATTERY_LEVEL";
    public static final String DOCKING_STATE = "DOCKING_STATE";
    public static final String TRANSPORT_STATE = "TRANSPORT_STATE";
    public static final String SOURCE_STATE = "SOURCE_STATE";
    public static final String TEMPERATURE = "TEMPERATURE";
    public static final String SECURITY_STATE = "SECURITY_STATE";
    public static final String LIGHT_LEVEL = "LIGHT_LEVEL";
    public static final String SIGNAL_STRENGTH = "SIGNAL_STRENGTH";
    public static final String HVAC_STATE = "HVAC_STATE";
    public static final String DIALER_STATE = "DIALER_STATE";
    public static final String BATTERY_CHARGING_STATE = "BATTERY_CHARGING_STATE";




}
