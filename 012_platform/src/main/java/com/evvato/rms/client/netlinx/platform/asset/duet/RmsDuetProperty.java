/*
 * Holds the property-name keys under which the Duet asset containers read and write RMS asset
 * settings on a Duet module; an empty key is filled from another property or a template value, and
 * the final asset values are copied back under the same keys.
 */
package com.evvato.rms.client.netlinx.platform.asset.duet;

public final class RmsDuetProperty {
	/**
	 * A module counts as an RMS asset module only when this value equals "asset", ignoring case.
	 */
	public static final String RMS_TYPE = "RMS-Type";
	public static final String RMS_ASSET_NAME = "RMS-Asset-Name";
	public static final String RMS_ASSET_DESCRIPTION = "RMS-Asset-Description";
	public static final String RMS_ASSET_CLIENT_KEY = "RMS-Asset-Client-Key";
	public static final String RMS_ASSET_GLOBAL_KEY = "RMS-Asset-Global-Key";
	public static final String RMS_ASSET_MAKE = "RMS-Asset-Make";
	public static final String RMS_ASSET_MAKE_URL = "RMS-Asset-Make-Url";
    public static final String RMS_ASSET_MODEL = "RMS-Asset-Model";
    public static final String RMS_ASSET_MODEL_URL = "RMS-Asset-Model-Url";
    public static final String RMS_ASSET_SERIAL = "RMS-Asset-Serial";
    public static final String RMS_ASSET_FIRMWARE_VERSION = "RMS-Asset-Firmware-Version";
    public static final String RMS_ASSET_TYPE = "RMS-Asset-Type";
	/**
	 * When empty, this takes the module's RMS-Asset-Type value, and its value picks the asset
	 * template to load.
	 */
	public static final String RMS_ASSET_TEMPLATE = "RMS-Asset-Template";
    public static final String RMS_ASSET_METADATA = "RMS-Asset-Metadata";
    public static final String RMS_ASSET_MODULE_NAME = "RMS-Asset-Module-Name";
    public static final String RMS_ASSET_MODULE_VERSION = "RMS-Asset-Module-Version";
}
