package com.evvato.rms.client.service;

import com.evvato.rms.client.platform.PlatformConfiguration;

import java.util.Map;

/*
 * Provides RMS client configuration services
 */

public interface RmsConfigurationService
{
	/**
	 * Load client property values
	 */
	void load();

	/**
	 * Determines if client configuration is loaded.
	 */
	boolean isLoaded();

	/**
	 * Sets client enabled property
	 */
	void setEnabled(boolean enabled);

	/**
	 * Gets client enabled property
	 */
	boolean getEnabled();

	/**
	 * Gets flag to timesync client local date-time with server
	 */
	boolean getClientTimesyncEnabled();

	/**
	 * Sets flag to timesync client local date-time with server
	 */
	void setClientTimesyncEnabled(boolean enabled);

	/**
	 * Sets client server url
	 */
	void setServerUrl(String serverUrl);

	/**
	 * Gets client server url
	 */
	String getServerUrl();

	/**
	 * Sets client password property
	 */
	void setPassword(String password);

	/**
	 * Gets client password property
	 */
	String getPassword();

	/**
	 * Sets client username property
	 */
	void setUsername(String username);

	/**
	 * Gets client username property
	 */
	String getUsername();

	/**
	 * Sets client name
	 */
	void setClientName(String clientName);

	/**
	 * Gets client name
	 */
	String getClientName();

	/**
	 * Sets server retry attempt count
	 */
	void setServerRetryAttemptCount(int retryAttemptCount);

	/**
	 * Gets server retry attempt count
	 */
	int getServerRetryAttemptCount();

	/**
	 * Sets server retry interval
	 */
	void setServerRetryInterval(int retryInterval);

	/**
	 * Gets server retry interval
	 */
	int getServerRetryInterval();

	/**
	 * Sets server retry minimum interval
	 */
	void setServerRetryIntervalMinimum(int retryIntervalMinimum);

	/**
	 * Gets server retry minimum interval
	 */
	int getServerRetryIntervalMinimum();

	/**
	 * Sets server setback retry interval
	 */
	void setServerSetbackRetryInterval(int setbackRetryInterval);

	/**
	 * Gets server setback retry interval
	 */
	int getServerSetbackRetryInterval();

	/**
	 * Sets server retry max random delay
	 */
	void setServerRetryMaxRandomDelay(int retryMaxRandomDelay);

	/**
	 * Gets server retry max random delay
	 */
	int getServerRetryMaxRandomDelay();

	/**
	 * Sets client heartbeat interval
	 */
	void setClientHeartbeatInterval(int heartbeatInterval);

	/**
	 * Gets client heartbeat interval
	 */
	int getClientHeartbeatInterval();

	/**
	 * Gets default log level
	 */
	int getDefaultLogLevel();

	/**
	 * Sets default log level
	 */
	void setDefaultLogLevel(int logLevel);

	/**
	 * Sets flag to enable asset parameter value caching
	 */
	void setAssetParameterValueCacheEnabled(boolean enabled);

	/**
	 * Gets flag to enable asset parameter value caching
	 */
	boolean getAssetParameterValueCacheEnabled();

	/**
	 * Gets how often the client refreshes its event bookings and bookings summary from the RMS server
	 */
	long getClientSchedulingRefreshIntervalMinutes();

	/**
	 * Sets how often the client refreshes its event bookings and bookings summary from the RMS server
	 */
	void setClientSchedulingRefreshIntervalMinutes(long clientSchedulingRefreshIntervalMinutes);
	
	/**
	 * Gets property name for how often the client refreshes its event bookings and bookings summary from the RMS server
	 */
	String getClientSchedulingRefreshIntervalMinutesPropertyName();
	
	/**
	 * Sets how often the client refreshes its room location from the RMS server
	 */
	void setClientLocationRefreshIntervalMinutes(long clientLocationRefreshIntervalMinutes);
	
	/**
	 * Gets property name for how often the client refreshes its room location from the RMS server
	 */
	String getClientLocationRefreshIntervalMinutesPropertyName();
	
	/**
	 * Gets log history all msgs limit (number)
	 */
	int getLogHistoryAllLimitDefault();

	/**
	 * Sets log history all msgs limit (number)
	 */
	void setLogHistoryAllLimitDefault(int limit);
	
	/**
	 * Gets property name for log history all msgs limit (number)
	 */
	String getLogHistoryAllLimitDefaultPropertyName();

	/**
	 * Gets log history error msgs limit (number)
	 */
	int getLogHistoryErrorLimitDefault();

	/**
	 * Sets log history error msgs limit (number)
	 */
	void setLogHistoryErrorLimitDefault(int limit);
	
	/**
	 * Gets property name for log history error msgs limit (number)
	 */
	String  getLogHistoryErrorLimitDefaultPropertyName();
	
	/**
	 * Get client boolean property value
	 */
	boolean getPropertyBooleanValue(String propertyName);

	/**
	 * Get client boolean property value. Returns defaultValue if not found
	 */
	boolean getPropertyBooleanValue(String propertyName, boolean defaultValue);

	/**
	 * Get client integer property value (if not found returns defaultValue)
	 */
	int getPropertyIntegerValue(String propertyName, int defaultValue);

	/**
	 * Get client property value
	 */
	String getProperty(String propertyName);

	/**
	 * Get client property value (if not found returns defaultValue)
	 */
	String getProperty(String propertyName, String defaultValue);

	/**
	 * Get client properties
	 */
	Map<String, String> getProperties();

	/**
	 * Get client properties, optionally including property defaults
	 */
	Map<String, String> getProperties(boolean includeDefaults);

	/**
	 * Set client property value
	 */
	void setProperty(String propertyName, String propertyValue);
	
	/**
	 * Get Platform configuration
	 */
	PlatformConfiguration getPlatformConfiguration();

}
