package com.evvato.rms.client.management;

import com.evvato.rms.client.event.RmsConfigurationEventListener;
import com.evvato.rms.client.platform.PlatformConfiguration;

import java.util.Map;

/**
 * Holds client configuration as named string properties. Typed getters and setters cover the known
 * properties, and getPropertyIntegerValue and getPropertyBooleanValue read others by name. The
 * interval getters return long minutes, the retry values are int milliseconds, and the heartbeat
 * interval is in seconds. A retry attempt count of -1 means infinite retries.
 */
public interface RmsConfigurationManager extends ObservableManager {

    //--------------------------------------------------------------------------
    //    GENERAL METHODS
    //--------------------------------------------------------------------------

    /** Loads default configuration values from cache. */
    void load();

    /** Checks whether configuration has been initialized. */
    boolean isLoaded();

    //------------------------------------------------
    //    GENERAL PROPERTIES
    //------------------------------------------------

    /** Sets client enabled status. */
    void setEnabled(boolean enabled);

    /** Gets configuration enabled state. */
    boolean getEnabled();


    //------------------------------------------------
    //    DATE/TIME PROPERTIES
    //------------------------------------------------

    boolean getClientTimesyncEnabled();

    /**
     * Sets whether the client's date and time are synchronized with the server.
     */
    void setClientTimesyncEnabled(boolean enabled);


    //------------------------------------------------
    //    SERVER PROPERTIES
    //------------------------------------------------

    /** Sets configuration server URL. */
    void setServerUrl(String url);

    /** Gets configuration server URL. */
    String getServerUrl();

    /** Sets configuration password. */
    void setPassword(String password);

    /** Gets configuration password. */
    String getPassword();

    /** Sets configuration username. */
    void setUsername(String username);

    /** Gets configuration username. */
    String getUsername();

    /** Sets configuration client name. */
    void setClientName(String clientName);

    /** Gets configuration client name. */
    String getClientName();

    
    //------------------------------------------------
    //    SERVER RETRY PROPERTIES
    //------------------------------------------------

    /** Sets configuration server retry attempt count. */
    void setServerRetryAttemptCount(int attemptCount);

    /** 
     * Gets configuration server retry attempt count. 
     * 
     * @return  Configuration server retry count, or -1 if infinite retries.
     */
    int getServerRetryAttemptCount();


    /** Sets configuration server retry interval milliseconds. */
    void setServerRetryInterval(int interval);

    /** Gets configuration server retry interval milliseconds. */
    int getServerRetryInterval();


    /** Sets configuration server retry interval minimum milliseconds. */
    void setServerRetryIntervalMinimum(int interval);

    /** Gets configuration server retry interval minimum milliseconds. */
    int getServerRetryIntervalMinimum();


    /** Sets configuration server retry interval setback milliseconds. */
    void setServerSetbackRetryInterval(int interval);

    /** Gets configuration server retry interval setback milliseconds. */
    int getServerSetbackRetryInterval();


    /** Sets configuration server retry maximum random milliseconds. */
    void setServerRetryMaxRandomDelay(int delay);

    /** Gets configuration server retry maximum random milliseconds. */
    int getServerRetryMaxRandomDelay();


    //------------------------------------------------
    //    HEARTBEAT PROPERTIES
    //------------------------------------------------

    /** Sets heartbeat interval, in seconds. */
    void setClientHeartbeatInterval(int interval);

    /** Gets heartbeat interval, in seconds. */
    int getClientHeartbeatInterval();


    //------------------------------------------------
    //    LOG LEVEL PROPERTIES
    //------------------------------------------------

    /** Gets default log level. */
    int getDefaultLogLevel();

    /** Sets default log level. */
    void setDefaultLogLevel(int logLevel);


    //------------------------------------------------
    //    MISCELLANEOUS PROPERTIES
    //------------------------------------------------

    /** Sets asset parameter value cache enabled. */
    void setAssetParameterValueCacheEnabled(boolean enabled);

    /** Gets asset parameter value cache enabled state. */
    boolean getAssetParameterValueCacheEnabled();


    //--------------------------------------------------------------------------
    //    INTERVAL REFRESH PROPERTIES
    //--------------------------------------------------------------------------

    /**
     * Gets client scheduling refresh interval, in minutes.
     */
    long getClientSchedulingRefreshIntervalMinutes();

    /**
     * Sets client scheduling refresh interval, in minutes.
     */
    void setClientSchedulingRefreshIntervalMinutes(long interval);

    /**
     * Gets client scheduling refresh interval property name.
     */
    String getClientSchedulingRefreshIntervalMinutesPropertyName();

    /**
     * Gets client location refresh interval, in minutes.
     */
    long getClientLocationRefreshIntervalMinutes();

    /**
     * Sets client location refresh interval, in minutes.
     */
    void setClientLocationRefreshIntervalMinutes(long interval);

    /**
     * Gets client location refresh interval property name.
     */
    String getClientLocationRefreshIntervalMinutesPropertyName();


    //--------------------------------------------------------------------------
    //    LOG LIMIT PROPERTIES
    //--------------------------------------------------------------------------

    /**
     * Gets limit for all statuses.
     */
    int getLogHistoryAllLimitDefault();

    /**
     * Sets limit for all statuses.
     * 
     * @param count  Maximum number of log data values to store for all statuses.
     */
    void setLogHistoryAllLimitDefault(int count);

    /**
     * Gets property name for limit for all statuses.
     */
    String getLogHistoryAllLimitDefaultPropertyName();


    /**
     * Gets limit for error statuses.
     */
    int getLogHistoryErrorLimitDefault();

    /**
     * Sets limit for error statuses.
     * 
     * @param count  Maximum number of log data values to store for error statuses.
     */
    void setLogHistoryErrorLimitDefault(int count);

    /**
     * Gets property name for limit for error statuses.
     */
    String getLogHistoryErrorLimitDefaultPropertyName();


    //--------------------------------------------------------------------------
    //    OTHER CONFIGURATION PROPERTY METHODS
    //--------------------------------------------------------------------------

    boolean getPropertyBooleanValue(String name);
    /**
     * Returns the given default when the property is absent. The single-argument overload has no
     * default parameter.
     */
    boolean getPropertyBooleanValue(String name, boolean defaultValue);

    /** 
     * Gets property integer value for configuration. 
     * 
     * @param name  Name of configuration property.
     * @param defaultValue  Default value if configuration property not found or blank.
     */
    int getPropertyIntegerValue(String name, int defaultValue);

    /**
     * Gets a property by name. The two-argument overload supplies a fallback value.
     */
    String getProperty(String name);

    /**
     * Returns defaultValue when the named property is not found.
     */
    String getProperty(String name, String defaultValue);

    /**
     * Returns all configuration properties as string pairs.
     */
    Map<String,String> getProperties();

    /**
     * When refresh is true, the properties are reloaded before being returned. The no-argument
     * overload takes no such flag.
     */
    Map<String,String> getProperties(boolean refresh);

    /** Sets property. */
    void setProperty(String name, String value);

    //--------------------------------------------------------------------------
    //    OBSERVABLE METHODS
    //--------------------------------------------------------------------------

    public void addListener(RmsConfigurationEventListener listener);

    /**
     * Typed counterpart of the inherited Object-based removeListener.
     */
    public void removeListener(RmsConfigurationEventListener listener);

    /**
     * Gets the platform configuration. It is held separately from the string property map.
     */
    PlatformConfiguration getPlatformConfiguration();

    /**
     * Replaces the platform configuration object.
     */
    void setPlatformConfiguration(PlatformConfiguration platformConfiguration);
}
