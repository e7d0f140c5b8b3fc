package com.evvato.rms.client.netlinx.platform.service;

import java.util.List;

/**
 * Reads and writes NetLinx client settings. In the shown implementation each value is kept as a
 * string property. Getters fall back to defaults when the property is absent: auto register to
 * true, the filter to an empty string, the delay to 30 seconds, and the charset to ISO-8859-1.
 */
public interface NlpConfigurationService {
	
	/**
	 * Set this boolean will cause RMS Client to switch protocol to SSL
	 * @param value
	 */
	public void setSSLEnabled(boolean value);

	/**
	 * Retrieve isSSL boolean
	 * @return isSSL
	 */
	public boolean getSSLEnabled();
	
	/**
	 * Set the client charset to be used by the NetLinx client implementation
	 * @param charset
	 */
	public void setClientCharset(String charset);

	/**
	 * Retrieve the client charset to be used by the NetLinx client implementation
	 * @return
	 */
	public String getClientCharset();
	
	/**
	 * Turns the NetLinx Plug Role Rms Client auto register 
	 * of all NetLinx devices Functionality On or Off.
	 * @param value
	 */
	public void setNetlinxDeviceAutoRegister(boolean value);
	
	/**
	 * Gets the NetLinx device auto register state.
	 * @return
	 */
	public boolean getNetlinxDeviceAutoRegister();
	
	/**
	 * Sets the values for filtering the NetLinx devices
	 * for registering purposes.
	 * @param devicesInputString 
	 */
	public void setDeviceAutoRegisterFilter(String devicesInputString);
	
	/**
	 * Gets the values for filtering the NetLinx devices
	 * for registering purposes.
	 * @return
	 */
	public String getDeviceAutoRegisterFilter();
	
	/**
	 * Gets the values for filtering the NetLinx devices
	 * for registering purposes.
	 * returns the String values as a List.
	 * @return
	 */
	public List getFilteredDeviceAutoRegisterIds();
	
	/**
	 * Set the delay interval in seconds property.
	 * @param delayIntervalSeconds
	 */
	public void setAutoRegistrationDelayInterval(int delayIntervalSeconds);
	
	/**
	 * Get the delay interval in seconds property.
	 * @return
	 */
	public int getAutoRegistrationDelayInterval();
	
}
