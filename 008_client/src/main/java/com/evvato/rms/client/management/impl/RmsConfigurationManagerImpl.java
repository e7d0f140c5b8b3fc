/*
 * Holds the client's settings as string properties backed by the rms.properties file in the
 * platform configuration data path, and offers typed getters and setters with defaults and range
 * clamping on top of them. load() must run first: it seeds the file from the bundled
 * rms-default.properties resource when none exists, reads it, and sets the loaded flag that
 * setProperty checks. Every typed setter funnels into setProperty, which acts only when the value
 * actually changes; it then notifies the registered listeners, asks the communications manager to
 * reinitialize on a server URL change, and rewrites the file through save(). The password is
 * stored AES-encrypted and Base64-encoded inside an ENC(...) wrapper and is decrypted on read.
 */
package com.evvato.rms.client.management.impl;

import com.evvato.rms.client.event.ConfigurationChangeEvent;
import com.evvato.rms.client.event.RmsConfigurationEventListener;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.management.RmsCommunicationsManager;
import com.evvato.rms.client.management.RmsConfigurationManager;
import com.evvato.rms.client.platform.PlatformConfiguration;
import com.evvato.rms.client.util.FileUtil;
import com.evvato.rms.client.util.HttpUtil;
import com.evvato.rms.client.util.OrderedProperties;
import com.evvato.rms.client.util.StringUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Shared mutable state is the properties map, the loaded and saveConfigurationToFile flags, and
 * the listener set; load() and save() lock on this instance, while the listener set is guarded by
 * its own monitor.
 */
public class RmsConfigurationManagerImpl implements RmsConfigurationManager {

	private static final String RMS_CONFIG_FILE_NAME = "rms.properties";
	/**
	 * Backing store for every setting; values are kept as strings and parsed again on each read by
	 * the typed getters.
	 */
	private OrderedProperties properties = new OrderedProperties();

	private static final String PROPERTY_ENABLED = "client.enabled";

	private static final String PROPERTY_PASSWORD = "server.password";
	private static final String PROPERTY_USERNAME = "server.username";
	private static final String PROPERTY_SERVER_URL = "server.url";
	private static final String PROPERTY_CLIENT_NAME = "client.name";
	private static final String PROPERTY_CLIENT_TIMESYNC_ENABLED = "client.timesync.enabled";

	private static final String PROPERTY_SERVER_RETRY_ATTEMPT_COUNT = "connection.retry.attempt.count";
	private static final String PROPERTY_SERVER_RETRY_INTERVAL = "connection.retry.interval";
	private static final String PROPERTY_SERVER_RETRY_INTERVAL_MINIMUM = "connection.retry.interval.minimum";
	private static final String PROPERTY_SERVER_SETBACK_RETRY_INTERVAL = "connection.setback.retry.interval";
	private static final String PROPERTY_SERVER_RETRY_MAX_RANDOM_DELAY = "connection.retry.max.random.delay";
	private static final String PROPERTY_CLIENT_HEARTBEAT_INTERVAL = "connection.heartbeat.interval";
	private static final String PROPERTY_CLIENT_LOG_LEVEL_DEFAULT = "log.level.default";
	private static final String PROPERTY_ASSET_PARAM_VALUE_CACHE_ENABLED = "asset.parameter.value.cache.enabled";
	private static final String PROPERTY_CLIENT_SCHEDULING_REFRESH_INTERVAL_MINUTES = "client.scheduling.refresh.interval.minutes";
	private static final String PROPERTY_CLIENT_LOCATION_REFRESH_INTERVAL_MINUTES = "client.location.refresh.interval.minutes";

	private static final String PROPERTY_LOG_HISTORY_ALL_LIMIT_DEFAULT = "log.history.all.limit.default";
	private static final String PROPERTY_LOG_HISTORY_ERROR_LIMIT_DEFAULT = "log.history.error.limit.default";

	private static final String SERVER_USERNAME_DEFAULT = "client";
	/**
	 * For the retry count, retry delay, setback and heartbeat values, minimums are enforced only
	 * by the setters; their getters return whatever the file holds, or the default when the key is
	 * missing or unparsable.
	 */
	private static final int SERVER_RETRY_ATTEMPT_COUNT_MINIMUM = 5;
	private static final int SERVER_RETRY_ATTEMPT_COUNT_DEFAULT = 10;
	/**
	 * Used only as the fallback for the configurable connection.retry.interval.minimum property,
	 * not as a fixed floor.
	 */
	private static final int SERVER_RETRY_INTERVAL_MINIMUM = 30; // seconds
	private static final int SERVER_RETRY_INTERVAL_DEFAULT = 30; // seconds
	private static final int SERVER_RETRY_MAX_RANDOM_DELAY_MINIMUM = 0; // seconds
	private static final int SERVER_RETRY_MAX_RANDOM_DELAY_DEFAULT = 120; // seconds
	private static final int SERVER_SETBACK_RETRY_INTERVAL_MINIMUM = 30; // seconds
	private static final int SERVER_SETBACK_RETRY_INTERVAL_DEFAULT = 300; // seconds
	private static final int CLIENT_HEARTBEAT_INTERVAL_MINIMUM = 10; // seconds
	private static final int CLIENT_HEARTBEAT_INTERVAL_DEFAULT = 15; // seconds

	private static final int CLIENT_LOG_LEVEL_DEFAULT = 1;

	private static final long SCHEDULING_REFRESH_MINIMUM_MINUTES = 1L;
	private static final long LOCATION_REFRESH_MINIMUM_MINUTES = 1L;
	
	private static final int LOG_HISTORY_ALL_LIMIT_DEFAULT = 1000;
	private static final int LOG_HISTORY_ALL_LIMIT_MAXIMUM = 10000;
	private static final int LOG_HISTORY_ALL_LIMIT_MINIMUM = 0;

	private static final int LOG_HISTORY_ERROR_LIMIT_DEFAULT = 100;
	private static final int LOG_HISTORY_ERROR_LIMIT_MAXIMUM = 1000;
	private static final int LOG_HISTORY_ERROR_LIMIT_MINIMUM = 0;

    private Logger logger = null;
    private PlatformConfiguration platformConfiguration;
    private RmsCommunicationsManager communicationsManager;
    /**
     * Cleared by load() when the default file cannot be created; from then on save() returns at
     * once and changes live in memory only.
     */
    private boolean saveConfigurationToFile = true;
	/**
	 * A synchronized wrapper around a raw HashSet; the explicit synchronized blocks below lock the
	 * wrapper itself, which is the same monitor its own methods use.
	 */
	private Set configurationEventListeners;
	/**
	 * Set at the end of load() even when reading failed; setProperty refuses every change until it
	 * is true.
	 */
	private boolean loaded = false;
	
	public RmsConfigurationManagerImpl() {
	    logger = Log.getLogger(this.getClass().getName());
		configurationEventListeners = Collections.synchronizedSet(new HashSet());
	}
	
	@Override
	public boolean isLoaded() {
		return loaded;
	}
	
	@Override
	public synchronized void load() {
		
		// Both the platform configuration and its data path are required because the file location
		// is resolved through them.
		if (platformConfiguration == null) {
			throw new RuntimeException("A platform configuration has not been configured. A platform configuration must be provided prior to starting the RMS client.");
		}
		String path = platformConfiguration.getConfigurationDataPath();
		if (StringUtil.isNullorEmpty(path)) {
			throw new RuntimeException("A platform configuration data path has not been configured. A platform configuration data path must be provided prior to starting the RMS client.");
		}
		
		// The same file name is used for the existence check here and for the later open calls
		// through platformConfiguration.
		File propertiesFile = platformConfiguration.getFile(RMS_CONFIG_FILE_NAME);
		if (logger.isInfoEnabled()) {
			logger.info("Loading rms configuration properties file: " + propertiesFile.getAbsolutePath());
		}
		if (!propertiesFile.exists()) {
			if (logger.isInfoEnabled()) {
				logger.info("RMS did not detect an existing rms configuration file on this system. Creating default rms configuration file now.");
			}
			try {
				// Parent directories are created first so that copying the default resource into a
				// fresh data path does not fail.
				if (!propertiesFile.getParentFile().exists()) {
					propertiesFile.getParentFile().mkdirs();
		    	}
				// Seeds the on-disk file from the classpath defaults; copyAndClose is expected to
				// close both streams.
				InputStream in = getClass().getResourceAsStream("/rms-default.properties");
				OutputStream out = platformConfiguration.openFileForOutput(RMS_CONFIG_FILE_NAME);
				FileUtil.copyAndClose(in, out);
				if (logger.isDebugEnabled()) {
					logger.debug("RMS configuration file created successfully.");
				}
			} catch (Exception ex) {
				logger.error("Exception in load([copying default config]), falling back to in-memory storage only. Restarting this service will result in the loss of any configuration done unless a valid RMS configuration file path is provided.", ex);
				// Nulling the file makes the read below fall back to the bundled resource, so
				// defaults are still loaded into memory.
				propertiesFile = null;
				saveConfigurationToFile = false;
			}
		}
		try {       
			InputStream is;
			if (propertiesFile != null) {
				is = platformConfiguration.openFileForInput(RMS_CONFIG_FILE_NAME);
			} else {
				is = getClass().getResourceAsStream("/rms-default.properties");
			}
			// try-with-resources closes whichever stream was chosen, even when properties.load
			// throws.
			try (InputStream in = is) {
				properties.load(in);
			}
		} catch (FileNotFoundException e) {
			// A missing file is only logged; the properties stay empty and getters return their
			// defaults.
			if (logger.isWarningEnabled()) {
				logger.warning("RMS did not detect an existing rms configuration file on this system. Unable to load rms configuration!");
			}
		} catch (Exception e) {
			logger.error("exception in load()", e);
		}
		// Reached after any handled failure as well, so a failed read still permits later
		// setProperty calls.
		loaded = true;
	}
	
	public void reset() {
		if (logger.isInfoEnabled()) {
			logger.info("Resetting rms configuration properties file.");
		}
		// No listeners are notified here; when saving is enabled the file is rewritten empty, so a
		// later load() reads that empty file instead of reseeding defaults.
		properties.clear();
		save();
	}
	
	public synchronized void save() {
		
		// Stays in effect for the life of this instance once load() has disabled file storage.
		if (!saveConfigurationToFile) {
			return;
		}
		
		if (logger.isInfoEnabled()) {
			logger.info("Saving rms configuration properties file to disk.");
		}
		File propertiesFile = platformConfiguration.getFile(RMS_CONFIG_FILE_NAME);
		// Recreates the directory in case it was removed after load().
		if (!propertiesFile.getParentFile().exists()) {
			propertiesFile.getParentFile().mkdirs();
    	}
		String comments = " *** AMX Resource Management Suite - Client Configuration Settings ***";
		try (FileOutputStream fos = platformConfiguration.openFileForOutput(RMS_CONFIG_FILE_NAME)) {
		    // Writes every property, with the header line as the properties comment; write errors
		    // are logged and not rethrown.
		    properties.store(fos, comments);
		} catch (Exception e) {
		    logger.error("exception in save()", e);
		}
	}

	@Override
	public void setEnabled(boolean value) {
		setProperty(PROPERTY_ENABLED, Boolean.toString(value));
	}
	
	@Override
	public boolean getEnabled() {
		return getPropertyBooleanValue(PROPERTY_ENABLED);
	}
	
	@Override
	public void setServerUrl(String url) {
		// The stored value is the sanitized form, so getServerUrl can return something different
		// from the argument given here.
		String sanitizedUrl = HttpUtil.sanitizeUrl(url);
		setProperty(PROPERTY_SERVER_URL, sanitizedUrl);
		if (logger.isDebugEnabled()) {
			logger.debug("Set Server URL - Provided URL: " + url + " Formatted URL: " + sanitizedUrl);
		}
	}
	
	@Override
	public String getServerUrl() {
		return getProperty(PROPERTY_SERVER_URL);
	}
	
	@Override
	public void setPassword(String password) {
		String encryptedPassword = ""; 
		// A null password throws NullPointerException here, before any encryption is attempted.
		password = password.trim();
		try {
			encryptedPassword = encrypt(password);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The ENC( ) marker is what getPassword uses to tell stored ciphertext from a plain-text
		// value.
		setProperty(PROPERTY_PASSWORD, "ENC("+encryptedPassword+")");
	}
	
	@Override
	public String getPassword() {
		String password = getProperty(PROPERTY_PASSWORD);
		// A missing key yields "" from getProperty, so the empty string is returned unchanged.
		if (!password.isEmpty()){
			if (password.startsWith("ENC(") && password.endsWith(")")){
				// Strips the four-character prefix and the closing parenthesis, e.g. "ENC(abc=)"
				// gives "abc=".
				String encryptedPassword = password.substring(4,password.length()-1);
				try {
					password = decrypt(encryptedPassword);
				} catch (Exception e) {
					logger.error("exception in getPassword()", e);
					// Decryption failures, such as bad Base64 or a wrong key, surface to callers
					// as an empty password.
					password = "";
				}
			}
			else
			{
				// a plain-text password found in the configuration is stored again in encrypted form
				setPassword(password);
			}
		}
		return password;
	}
	
	@Override
	public void setUsername(String username) {
		username = username.trim();
		setProperty(PROPERTY_USERNAME, username);
	}
	
	@Override
	public String getUsername() {
		// Falls back to "client" when the key is absent from the file.
		return getProperty(PROPERTY_USERNAME, SERVER_USERNAME_DEFAULT);
	}
	
	@Override
	public void setClientName(String value) {
		value = value.trim();
		setProperty(PROPERTY_CLIENT_NAME, value);
	}
		
	@Override
	public String getClientName() {
		// Trimmed again on read because values loaded from a hand-edited file may carry trailing
		// whitespace.
		return getProperty(PROPERTY_CLIENT_NAME).trim();
	}
	
	@Override
	public boolean getClientTimesyncEnabled() {
		// Defaults to enabled when the key is absent.
		return getPropertyBooleanValue(PROPERTY_CLIENT_TIMESYNC_ENABLED, true);
	}
	
	@Override
	public void setClientTimesyncEnabled(boolean value) {
		setProperty(PROPERTY_CLIENT_TIMESYNC_ENABLED, Boolean.toString(value));
	}
	
	@Override
	public void setServerRetryAttemptCount(int count) {
		// Clamped to the minimum, so 2 is stored as "5"; the unclamped default of 10 applies only
		// when the key is missing.
		if (count < SERVER_RETRY_ATTEMPT_COUNT_MINIMUM) {
			count = SERVER_RETRY_ATTEMPT_COUNT_MINIMUM;
		}
		setProperty(PROPERTY_SERVER_RETRY_ATTEMPT_COUNT, Integer.toString(count));
	}
	
	@Override
	public int getServerRetryAttemptCount() {
		return getPropertyIntegerValue(PROPERTY_SERVER_RETRY_ATTEMPT_COUNT, SERVER_RETRY_ATTEMPT_COUNT_DEFAULT);
	}
	
	@Override
	public void setServerRetryInterval(int seconds) {
		// The floor is read from configuration: with no minimum property set it is 30, so a call
		// with 10 stores "30".
		if (seconds < getServerRetryIntervalMinimum()) {
			seconds = getServerRetryIntervalMinimum();
		}
		setProperty(PROPERTY_SERVER_RETRY_INTERVAL, Integer.toString(seconds));
	}
	
	@Override
	public int getServerRetryInterval() {
		return getPropertyIntegerValue(PROPERTY_SERVER_RETRY_INTERVAL, SERVER_RETRY_INTERVAL_DEFAULT);
	}
	
	@Override
	public void setServerRetryIntervalMinimum(int seconds) {
		// Not clamped; any value, even one below 30, becomes the floor that setServerRetryInterval
		// applies from then on.
		setProperty(PROPERTY_SERVER_RETRY_INTERVAL_MINIMUM, Integer.toString(seconds));
	}
	
	@Override
	public int getServerRetryIntervalMinimum() {
		return getPropertyIntegerValue(PROPERTY_SERVER_RETRY_INTERVAL_MINIMUM, SERVER_RETRY_INTERVAL_MINIMUM);
	}
	
	@Override
	public void setServerSetbackRetryInterval(int seconds) {
		// Values below 30 seconds are raised to 30, e.g. 10 is stored as "30".
		if (seconds < SERVER_SETBACK_RETRY_INTERVAL_MINIMUM) {
			seconds = SERVER_SETBACK_RETRY_INTERVAL_MINIMUM;
		}
		setProperty(PROPERTY_SERVER_SETBACK_RETRY_INTERVAL, Integer.toString(seconds));
	}
	
	@Override
	public int getServerSetbackRetryInterval() {
		return getPropertyIntegerValue(PROPERTY_SERVER_SETBACK_RETRY_INTERVAL, SERVER_SETBACK_RETRY_INTERVAL_DEFAULT);
	}
	
	@Override
	public int getServerRetryMaxRandomDelay() {
		return getPropertyIntegerValue(PROPERTY_SERVER_RETRY_MAX_RANDOM_DELAY, SERVER_RETRY_MAX_RANDOM_DELAY_DEFAULT);
	}
	
	@Override
	public void setServerRetryMaxRandomDelay(int seconds) {
		// Only negative values are changed, becoming 0.
		if (seconds < SERVER_RETRY_MAX_RANDOM_DELAY_MINIMUM) {
			seconds = SERVER_RETRY_MAX_RANDOM_DELAY_MINIMUM;
		}
		setProperty(PROPERTY_SERVER_RETRY_MAX_RANDOM_DELAY, Integer.toString(seconds));
	}
	
	
	@Override
	public void setClientHeartbeatInterval(int seconds) {
		// Values below 10 seconds are raised to 10, e.g. 5 is stored as "10".
		if (seconds < CLIENT_HEARTBEAT_INTERVAL_MINIMUM) {
			seconds = CLIENT_HEARTBEAT_INTERVAL_MINIMUM;
		}
		setProperty(PROPERTY_CLIENT_HEARTBEAT_INTERVAL, Integer.toString(seconds));
	}
	
	@Override
	public int getClientHeartbeatInterval() {
		return getPropertyIntegerValue(PROPERTY_CLIENT_HEARTBEAT_INTERVAL, CLIENT_HEARTBEAT_INTERVAL_DEFAULT);
	}

	@Override
	public int getDefaultLogLevel() {
		return getPropertyIntegerValue(PROPERTY_CLIENT_LOG_LEVEL_DEFAULT, CLIENT_LOG_LEVEL_DEFAULT);
	}
	
	@Override
	public void setDefaultLogLevel(int level) {
		// Clamps the level into the range from Log.ERROR to Log.DEBUG before storing it.
		if (level > Log.DEBUG) {
			level = Log.DEBUG;
		}
		if (level < Log.ERROR) {
			level = Log.ERROR;
		}
		setProperty(PROPERTY_CLIENT_LOG_LEVEL_DEFAULT, Integer.toString(level));
	}
	
	@Override
	public void setAssetParameterValueCacheEnabled(boolean value) {
		setProperty(PROPERTY_ASSET_PARAM_VALUE_CACHE_ENABLED, Boolean.toString(value));
	}
	
	@Override
	public boolean getAssetParameterValueCacheEnabled() {
		return getPropertyBooleanValue(PROPERTY_ASSET_PARAM_VALUE_CACHE_ENABLED, true);
	}
	
	@Override
	public long getClientSchedulingRefreshIntervalMinutes() {
		// The fallback equals the minimum, so a missing key, "0" or unparsable text all give 1
		// minute.
		long minutes = getPropertyLongValue(PROPERTY_CLIENT_SCHEDULING_REFRESH_INTERVAL_MINUTES, SCHEDULING_REFRESH_MINIMUM_MINUTES);
		if (minutes < SCHEDULING_REFRESH_MINIMUM_MINUTES) {
			minutes = SCHEDULING_REFRESH_MINIMUM_MINUTES;
		}
		return minutes;
	}
	
	@Override
	public void setClientSchedulingRefreshIntervalMinutes(long minutes) {
		if (minutes < SCHEDULING_REFRESH_MINIMUM_MINUTES) {
			minutes = SCHEDULING_REFRESH_MINIMUM_MINUTES;
		}
		setProperty(PROPERTY_CLIENT_SCHEDULING_REFRESH_INTERVAL_MINUTES, Long.toString(minutes));
	}
	
	@Override
	public String getClientSchedulingRefreshIntervalMinutesPropertyName() {
		return PROPERTY_CLIENT_SCHEDULING_REFRESH_INTERVAL_MINUTES;
	}
	
	@Override
	public long getClientLocationRefreshIntervalMinutes() {
		// Same handling as the scheduling interval: a missing, too small or unparsable value
		// becomes 1 minute.
		long minutes = getPropertyLongValue(PROPERTY_CLIENT_LOCATION_REFRESH_INTERVAL_MINUTES, LOCATION_REFRESH_MINIMUM_MINUTES);
		if (minutes < LOCATION_REFRESH_MINIMUM_MINUTES) {
			minutes = LOCATION_REFRESH_MINIMUM_MINUTES;
		}
		return minutes;
	}
	
	@Override
	public void setClientLocationRefreshIntervalMinutes(long minutes) {
		if (minutes < LOCATION_REFRESH_MINIMUM_MINUTES) {
			minutes = LOCATION_REFRESH_MINIMUM_MINUTES;
		}
		setProperty(PROPERTY_CLIENT_LOCATION_REFRESH_INTERVAL_MINUTES, Long.toString(minutes));
	}
	
	@Override
	public String getClientLocationRefreshIntervalMinutesPropertyName() {
		return PROPERTY_CLIENT_LOCATION_REFRESH_INTERVAL_MINUTES;
	}
	
	@Override
	public int getLogHistoryAllLimitDefault() {
		return getPropertyIntegerValue(PROPERTY_LOG_HISTORY_ALL_LIMIT_DEFAULT, LOG_HISTORY_ALL_LIMIT_DEFAULT);
	}
	
	@Override
	public void setLogHistoryAllLimitDefault(int limit) {
		// Clamped into 0..10000, e.g. 20000 is stored as "10000" and -5 as "0".
		if (limit > LOG_HISTORY_ALL_LIMIT_MAXIMUM) {
			limit = LOG_HISTORY_ALL_LIMIT_MAXIMUM;
		} else if (limit < LOG_HISTORY_ALL_LIMIT_MINIMUM) {
			limit = LOG_HISTORY_ALL_LIMIT_MINIMUM;
		}
		setProperty(PROPERTY_LOG_HISTORY_ALL_LIMIT_DEFAULT, Integer.toString(limit));
	}
	
	@Override
	public String getLogHistoryAllLimitDefaultPropertyName() {
		return PROPERTY_LOG_HISTORY_ALL_LIMIT_DEFAULT;
	}
	
	@Override
	public int getLogHistoryErrorLimitDefault() {
		return getPropertyIntegerValue(PROPERTY_LOG_HISTORY_ERROR_LIMIT_DEFAULT, LOG_HISTORY_ERROR_LIMIT_DEFAULT);
	}
	
	@Override
	public void setLogHistoryErrorLimitDefault(int limit) {
		// Clamped into 0..1000, e.g. 5000 is stored as "1000".
		if (limit > LOG_HISTORY_ERROR_LIMIT_MAXIMUM) {
			limit = LOG_HISTORY_ERROR_LIMIT_MAXIMUM;
		} else if (limit < LOG_HISTORY_ERROR_LIMIT_MINIMUM) {
			limit = LOG_HISTORY_ERROR_LIMIT_MINIMUM;
		}
		setProperty(PROPERTY_LOG_HISTORY_ERROR_LIMIT_DEFAULT, Integer.toString(limit));
	}
	
	@Override
	public String getLogHistoryErrorLimitDefaultPropertyName() {
		return PROPERTY_LOG_HISTORY_ERROR_LIMIT_DEFAULT;
	}

	@Override
	public boolean getPropertyBooleanValue(String key) {
		// A missing key reads as false.
		return getPropertyBooleanValue(key, false);
	}
	
	@Override
	public boolean getPropertyBooleanValue(String key, boolean defaultValue) {
		// The default is turned into its string form so that a missing key and a stored value go
		// through the same parse.
		String value = getProperty(key, Boolean.toString(defaultValue));
		return StringUtil.getBoolean(value.trim());
	}
	
	@Override
	public int getPropertyIntegerValue(String key, int defaultValue) {
		String value = getProperty(key, Integer.toString(defaultValue));
		if (value != null) {
			try {
				// Whitespace is trimmed before parsing, so " 45 " gives 45, while "abc" falls
				// through to the default.
				return Integer.parseInt(value.trim());
			} catch (NumberFormatException e) {
				return defaultValue;
			}
		} else {
			return defaultValue;
		}
	}
	
	public long getPropertyLongValue(String key, long defaultValue) {
		String value = getProperty(key, Long.toString(defaultValue));
		if (value != null) {
			try {
				// Same rules as the integer variant, but parsed as a long.
				return Long.parseLong(value.trim());
			} catch (NumberFormatException e) {
				return defaultValue;
			}
		} else {
			return defaultValue;
		}
	}
	
	@Override
	public String getProperty(String key) {
		// A missing key yields "" rather than null.
		return getProperty(key, "");
	}
	
	@Override
	public String getProperty(String key, String defaultValue) {
		String value = defaultValue;
		// Any exception from the backing map is logged and the default is returned.
		try {
			if (properties != null) {
				value = properties.getProperty(key, defaultValue);
			}

		} catch (Exception e) {
			logger.error("exception in getProperty("+key+")", e);
		}
		return value;
	}
	
	@Override
	public Map<String,String> getProperties() {
		return getProperties(true);
	}
	
	@Override
	public Map<String,String> getProperties(boolean maskPasswords) {
		// The returned map is a copy, so changing it does not change the settings.
		HashMap<String, String> result = new HashMap<String, String>(properties);
		// With masking off, the stored ENC(...) text is returned, not the decrypted password;
		// calling getPassword here can also re-save a plain-text password encrypted and rewrite
		// the file.
		if ( maskPasswords // mask sensitive properties from the map returned if enabled
				&& StringUtil.isNotNullorEmpty(getPassword())) {
			result.put(PROPERTY_PASSWORD, "********");
		}
		return result;
	}
	
	@Override
	public void setProperty(String key, String value) {
		// Keeps the password value out of both the info and the error log lines.
		String logValue = PROPERTY_PASSWORD.equalsIgnoreCase(key) ? "********" : value;
		try {
			// The exception is caught below and only logged, so changes made before load() are
			// silently dropped.
			if (!loaded) {
				throw new RuntimeException("The RMS configuration properties file has not been loaded; unable to configure properties.");
			}
			String currentValue = properties.getProperty(key);
			// Setting an equal value is a no-op: no event is sent and nothing is saved.
			if ((currentValue == null) || !currentValue.equals(value)) {
				properties.setProperty(key, value);
				
				if (logger.isInfoEnabled())
					logger.info("configuration change detected: "+key+"="+logValue);
				
				// Listeners run synchronously on the caller's thread before the save; an exception
				// from one is caught below, skipping the remaining listeners and the save while
				// the in-memory value is already changed.
				notifyEventListeners(key, value);
				
				if ( communicationsManager != null ) {
					// The key is matched case-insensitively, and the reinitialize only happens
					// when a communications manager has been set.
					if (key.equalsIgnoreCase(PROPERTY_SERVER_URL)) {
						if (logger.isInfoEnabled()) {
							logger.info("detected server url change event, calling reinitialize");
						}
						communicationsManager.reinitialize();
					}
				}
				// Each accepted change rewrites the whole file.
				save();
			}
		} catch (Exception e) {
			if (logger.isErrorEnabled())
				logger.error("exception in setProperty("+key+","+logValue+")", e);
		}
	}
	
	/**
	 * The raw key bytes passed to SecretKeySpec for both encrypt and decrypt; stored ENC values
	 * decrypt only with these same bytes.
	 */
	private static final byte[] keyValue = new byte[] { 'P', 'L', 'A', 'C', 'E', 'H', 'O', 'L', 'D', 'E', 'R', '_', 'K', 'E', 'Y', '!' };

    /**
     * Converts the text to bytes with the platform default charset, encrypts it and Base64-encodes
     * the result; decrypt reverses each step.
     */
    public String encrypt(String valueToEnc) throws Exception {
        Key key = generateKey();
        // A new Cipher is created per call using the provider's default mode and padding for
        // "AES".
        Cipher c = Cipher.getInstance(ALGORITHM);
        c.init(Cipher.ENCRYPT_MODE, key);
        byte[] encValue = c.doFinal(valueToEnc.getBytes());
        String encryptedValue = base64Encode(encValue);
        return encryptedValue;
    }
    
    public String decrypt(String encryptedValue) throws Exception {
        Key key = generateKey();
        Cipher c = Cipher.getInstance(ALGORITHM);
        c.init(Cipher.DECRYPT_MODE, key);
        // Malformed Base64 throws IllegalArgumentException and a wrong key or corrupted data
        // throws from doFinal; getPassword catches both.
        byte[] decordedValue = base64Decode(encryptedValue);
        byte[] decValue = c.doFinal(decordedValue);
        // Decoded with the platform default charset, matching the encoding used in encrypt.
        String decryptedValue = new String(decValue);
        return decryptedValue;
    } 

    private static Key generateKey() throws Exception {
        Key key = new SecretKeySpec(keyValue, ALGORITHM);
        return key;
    }

    private static String base64Encode(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }

    /**
     * Declared after its uses, which is allowed for a static constant referenced inside methods.
     */
    private static final String ALGORITHM = "AES";

    private static byte[] base64Decode(String property) throws IOException {
        return Base64.getDecoder().decode(property);
    }
	
    /**
     * A fresh ConfigurationChangeEvent is built for each listener.
     */
    private void notifyEventListeners(String key, String value) {
		
		synchronized (configurationEventListeners) {
			// Iterates over a snapshot, so a listener that adds or removes listeners on this
			// thread (the lock is reentrant) does not disturb the loop.
			Iterator i = getConfigurationEventListenersCopy().iterator();
			while (i.hasNext()) {
				RmsConfigurationEventListener eventListener = (RmsConfigurationEventListener) i.next();
				eventListener.configurationChangeEvent(new ConfigurationChangeEvent(key, value));
			}
		}
	}
	
	private Set getConfigurationEventListenersCopy() {
		
		Set set = null;
		synchronized (configurationEventListeners) {
			// The copy is taken under the set's own monitor, so no other thread's add or remove
			// interleaves with it.
			set = new HashSet(configurationEventListeners);
		}
		return set;
	}

	@Override
	public void addListener(RmsConfigurationEventListener listener) {
		synchronized (configurationEventListeners) {
			configurationEventListeners.add(listener);
		}
	}

	@Override
	public void removeListener(RmsConfigurationEventListener listener) {
		synchronized (configurationEventListeners) {
			configurationEventListeners.remove(listener);
		}
	}

	@Override
	public List getListenerTypes() {
		// Only one listener type is accepted by this manager.
		List listenerTypes = new ArrayList();
		listenerTypes.add(RmsConfigurationEventListener.class);
		return listenerTypes;
	}

	@Override
	public void addListener(Object listener) {
		// Objects of any other type are ignored without error.
		if (listener instanceof RmsConfigurationEventListener) {
			addListener((RmsConfigurationEventListener)listener);
		}
	}

	@Override
	public void removeListener(Object listener) {
		if (listener instanceof RmsConfigurationEventListener) {
			removeListener((RmsConfigurationEventListener)listener);
		}
	}
	
	@Override
	public void removeAllListeners() {
		synchronized (configurationEventListeners) {
			// Later changes are then still saved, but no one is notified.
			configurationEventListeners.clear();
		}
	}

	public RmsCommunicationsManager getCommunicationsManager() {
		return communicationsManager;
	}

	/**
	 * Optional; while it is null, server URL changes do not trigger a reinitialize.
	 */
	public void setCommunicationsManager(RmsCommunicationsManager communicationsManager) {
		this.communicationsManager = communicationsManager;
	}
	
	@Override
	public PlatformConfiguration getPlatformConfiguration() {
		return this.platformConfiguration;
	}
	
	@Override
	public void setPlatformConfiguration(PlatformConfiguration platformConfiguration) {
		// Must be set before load(), which throws without it; save() also resolves the file
		// through it.
		this.platformConfiguration = platformConfiguration;
	}
}
