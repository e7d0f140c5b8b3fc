/*
 * Exposes the client configuration, covering loading, the enabled and time-sync flags, server
 * credentials, retry timing, heartbeat, log and cache settings, refresh intervals, log-history
 * limits, generic named properties and configuration listeners. Every method forwards unchanged to
 * one RmsConfigurationManager injected with setConfigurationManager, and that manager holds all
 * values. This class stores nothing else, so a value set here is read back from the manager and is
 * seen by any other object using that manager. Calling anything before the manager is injected
 * throws NullPointerException on the null field. Three settings also expose a name string through
 * their PropertyName getters.
 */
package com.evvato.rms.client.service.impl;

import com.evvato.rms.client.event.RmsConfigurationEventListener;
import com.evvato.rms.client.management.RmsConfigurationManager;
import com.evvato.rms.client.platform.PlatformConfiguration;
import com.evvato.rms.client.service.ObservableService;
import com.evvato.rms.client.service.RmsConfigurationServiceObservable;

import java.util.List;
import java.util.Map;

public class RmsConfigurationServiceImpl implements RmsConfigurationServiceObservable, ObservableService {

  /**
   * Single source of all configuration values and listeners; once setConfigurationManager replaces
   * it, reads and writes go to the new manager.
   */
  private RmsConfigurationManager configurationManager;
  
  /**
   * load and isLoaded both reach the manager, so whether a getter sees loaded values depends on
   * the manager's state, not on anything in this class.
   */
  @Override
  public void load() {
    configurationManager.load();
  }

  @Override
  public boolean isLoaded() {
    return configurationManager.isLoaded();
  }

  @Override
  public void setEnabled(boolean enabled) {
    configurationManager.setEnabled(enabled);
  }

  @Override
  public boolean getEnabled() {
    return configurationManager.getEnabled();
  }

  /**
   * No relation to getEnabled is enforced here; each flag is read and written independently
   * through the manager.
   */
  @Override
  public boolean getClientTimesyncEnabled() {
    return configurationManager.getClientTimesyncEnabled();
  }

  @Override
  public void setClientTimesyncEnabled(boolean enabled) {
    configurationManager.setClientTimesyncEnabled(enabled);
  }

  @Override
  public void setServerUrl(String serverUrl) {
    configurationManager.setServerUrl(serverUrl);
  }

  @Override
  public String getServerUrl() {
    return configurationManager.getServerUrl();
  }

  /**
   * The password string is passed and returned as given; this class applies no masking, which
   * appears only as the maskPasswords argument of getProperties.
   */
  @Override
  public void setPassword(String password) {
    configurationManager.setPassword(password);
  }

  @Override
  public String getPassword() {
    return configurationManager.getPassword();
  }

  @Override
  public void setUsername(String username) {
    configurationManager.setUsername(username);
  }

  @Override
  public String getUsername() {
    return configurationManager.getUsername();
  }

  @Override
  public void setClientName(String clientName) {
    configurationManager.setClientName(clientName);
  }

  @Override
  public String getClientName() {
    return configurationManager.getClientName();
  }

  /**
   * The retry count and the retry, minimum, setback and random-delay values are ints taken as
   * given. No range or ordering check happens here, for example that the minimum does not exceed
   * the interval, so negative or inconsistent values reach the manager unchanged.
   */
  @Override
  public void setServerRetryAttemptCount(int serverRetryAttemptCount) {
    configurationManager.setServerRetryAttemptCount(serverRetryAttemptCount);
  }

  @Override
  public int getServerRetryAttemptCount() {
    return configurationManager.getServerRetryAttemptCount();
  }

  @Override
  public void setServerRetryInterval(int serverRetryInterval) {
    configurationManager.setServerRetryInterval(serverRetryInterval);
  }

  @Override
  public int getServerRetryInterval() {
    return configurationManager.getServerRetryInterval();
  }

  @Override
  public void setServerRetryIntervalMinimum(int minimumServerRetryInterval) {
    configurationManager.setServerRetryIntervalMinimum(minimumServerRetryInterval);
  }

  @Override
  public int getServerRetryIntervalMinimum() {
    return configurationManager.getServerRetryIntervalMinimum();
  }

  @Override
  public void setServerSetbackRetryInterval(int serverSetbackRetryInterval) {
    configurationManager.setServerSetbackRetryInterval(serverSetbackRetryInterval);
  }

  @Override
  public int getServerSetbackRetryInterval() {
    return configurationManager.getServerSetbackRetryInterval();
  }

  @Override
  public void setServerRetryMaxRandomDelay(int maxRandomInterval) {
    configurationManager.setServerRetryMaxRandomDelay(maxRandomInterval);
  }

  @Override
  public int getServerRetryMaxRandomDelay() {
    return configurationManager.getServerRetryMaxRandomDelay();
  }

  /**
   * Like the retry values, the heartbeat interval is an int forwarded with no unit conversion or
   * bounds check in this class.
   */
  @Override
  public void setClientHeartbeatInterval(int heartbeatInterval) {
    configurationManager.setClientHeartbeatInterval(heartbeatInterval);
  }

  @Override
  public int getClientHeartbeatInterval() {
    return configurationManager.getClientHeartbeatInterval();
  }

  /**
   * The default log level travels as a raw int in both directions without translation here.
   */
  @Override
  public int getDefaultLogLevel() {
    return configurationManager.getDefaultLogLevel();
  }

  @Override
  public void setDefaultLogLevel(int defaultLogLevel) {
    configurationManager.setDefaultLogLevel(defaultLogLevel);
  }

  /**
   * The cache flag is kept only in the manager; toggling it here changes nothing else in this
   * class.
   */
  @Override
  public void setAssetParameterValueCacheEnabled(boolean assetParameterValueCacheEnabled) {
    configurationManager.setAssetParameterValueCacheEnabled(assetParameterValueCacheEnabled);
  }

  @Override
  public boolean getAssetParameterValueCacheEnabled() {
    return configurationManager.getAssetParameterValueCacheEnabled();
  }

  /**
   * The refresh intervals are longs rather than ints, and each value is forwarded without
   * conversion.
   */
  @Override
  public long getClientSchedulingRefreshIntervalMinutes() {
    return configurationManager.getClientSchedulingRefreshIntervalMinutes();
  }

  @Override
  public void setClientSchedulingRefreshIntervalMinutes(long clientSchedulingRefreshIntervalMinutes) {
    configurationManager.setClientSchedulingRefreshIntervalMinutes(clientSchedulingRefreshIntervalMinutes);
  }

  /**
   * The PropertyName getters return whatever name string the manager associates with the setting;
   * this class builds none itself.
   */
  @Override
  public String getClientSchedulingRefreshIntervalMinutesPropertyName() {
    return configurationManager.getClientSchedulingRefreshIntervalMinutesPropertyName();
  }

  @Override
  public void setClientLocationRefreshIntervalMinutes(long clientLocationRefreshIntervalMinutes) {
    configurationManager.setClientLocationRefreshIntervalMinutes(clientLocationRefreshIntervalMinutes);
  }

  @Override
  public String getClientLocationRefreshIntervalMinutesPropertyName() {
    return configurationManager.getClientLocationRefreshIntervalMinutesPropertyName();
  }

  /**
   * The all-entries and error-entries log-history limits are separate ints with separate name
   * getters, and setting one does nothing to the other here.
   */
  @Override
  public int getLogHistoryAllLimitDefault() {
    return configurationManager.getLogHistoryAllLimitDefault();
  }

  @Override
  public void setLogHistoryAllLimitDefault(int logHistoryAllLimitDefault) {
    configurationManager.setLogHistoryAllLimitDefault(logHistoryAllLimitDefault);
  }

  @Override
  public String getLogHistoryAllLimitDefaultPropertyName() {
    return configurationManager.getLogHistoryAllLimitDefaultPropertyName();
  }

  @Override
  public int getLogHistoryErrorLimitDefault() {
    return  configurationManager.getLogHistoryErrorLimitDefault();
  }

  @Override
  public void setLogHistoryErrorLimitDefault(int logHistoryErrorLimitDefault) {
    configurationManager.setLogHistoryErrorLimitDefault(logHistoryErrorLimitDefault);
  }

  @Override
  public String getLogHistoryErrorLimitDefaultPropertyName() {
    return configurationManager.getLogHistoryErrorLimitDefaultPropertyName();
  }

  /**
   * The one-argument lookups leave the result for a missing property to the manager. The overloads
   * taking defaultValue hand the caller's fallback to it, so getPropertyIntegerValue(name, 30)
   * passes 30 along.
   */
  @Override
  public boolean getPropertyBooleanValue(String name) {
    return configurationManager.getPropertyBooleanValue(name);
  }

  @Override
  public boolean getPropertyBooleanValue(String name, boolean defaultValue) {
    return configurationManager.getPropertyBooleanValue(name, defaultValue);
  }

  @Override
  public int getPropertyIntegerValue(String name, int defaultValue) {
    return configurationManager.getPropertyIntegerValue(name, defaultValue);
  }

  @Override
  public String getProperty(String name) {
    return configurationManager.getProperty(name);
  }

  @Override
  public String getProperty(String name, String defaultValue) {
    return configurationManager.getProperty(name, defaultValue);
  }

  /**
   * getProperties() and getProperties(boolean) are separate manager calls; the manager decides
   * whether the returned map is a live view or a copy.
   */
  @Override
  public Map<String, String> getProperties() {
    return configurationManager.getProperties();
  }

  @Override
  public Map<String, String> getProperties(boolean maskPasswords) {
    return configurationManager.getProperties(maskPasswords);
  }

  /**
   * Name and value strings pass through unchanged, with no null or format check here.
   */
  @Override
  public void setProperty(String name, String value) {
    configurationManager.setProperty(name, value);
  }

  @Override
  public PlatformConfiguration getPlatformConfiguration() {
    return configurationManager.getPlatformConfiguration();
  }

  public RmsConfigurationManager getConfigurationManager() {
    return configurationManager;
  }

  public void setConfigurationManager(RmsConfigurationManager configurationManager) {
    this.configurationManager = configurationManager;
  }

  /**
   * A variable typed RmsConfigurationEventListener resolves to this overload, while one typed
   * Object uses addListener(Object); both end at the manager.
   */
  @Override
  public void addListener(RmsConfigurationEventListener listener) {
    configurationManager.addListener(listener);
  }

  @Override
  public void removeListener(RmsConfigurationEventListener listener) {
    configurationManager.removeListener(listener);
  }

  @Override
  public List getListenerTypes() {
    return configurationManager.getListenerTypes();
  }

  @Override
  public void addListener(Object listener) {
    configurationManager.addListener(listener);
  }

  @Override
  public void removeListener(Object listener) {
    configurationManager.removeListener(listener);
  }

  /**
   * Delegates removal of the manager's registered listeners, whichever overload added them.
   */
  @Override
  public void removeAllListeners() {
    configurationManager.removeAllListeners();;
  }

}
