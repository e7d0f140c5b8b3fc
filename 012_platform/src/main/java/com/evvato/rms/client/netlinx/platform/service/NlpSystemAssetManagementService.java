/*
 * Declares system power and mode control: request methods ask listeners for a change, set methods
 * broadcast the resulting state, and the constants are the control-method keys that trigger
 * requests.
 */
package com.evvato.rms.client.netlinx.platform.service;

public interface NlpSystemAssetManagementService {
	
	public static final String SYSTEM_POWER_ON_CONTROL_METHOD_KEY = "SYSTEM.POWER.ON";
	
	public static final String SYSTEM_POWER_OFF_CONTROL_METHOD_KEY = "SYSTEM.POWER.OFF";

	public static final String SYSTEM_MODE_CONTROL_METHOD_KEY = "SYSTEM.MODE";
	
	public void registerSystemAssets();

	public void requestSystemPowerChange(boolean requestedPowerState);
	
	public void setSystemPower(boolean powerState);
	
	public boolean getSystemPower();
	
	public void requestSystemModeChange(String modeName);
	
	public void setSystemMode(String modeName);
	
}
