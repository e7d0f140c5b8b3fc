/*
 * Registers client assets with the RMS server and manages their metadata properties, control
 * methods, parameters and status types through REST calls under /assets and /statusTypes. A local
 * AssetCache maps asset client keys to server IDs, and a value cache skips repeated SET_VALUE
 * parameter updates. Most client-key overloads look the key up in the cache and hand off to the
 * ID-based method, which checks the exclusion lists, rejects offline state, sends the request and
 * releases the connection. As a connection listener it closes registration and clears caches on
 * connection changes. initialize() then reopens registration, asks listeners to register assets
 * and flushes the registration events queued meanwhile.
 */
package com.evvato.rms.client.management.impl;

import com.evvato.rms.client.RmsClientConstants;
import com.evvato.rms.client.asset.AssetCache;
import com.evvato.rms.client.event.AssetEvent;
import com.evvato.rms.client.event.AssetLocationChangeEvent;
import com.evvato.rms.client.event.AssetParameterUpdateEvent;
import com.evvato.rms.client.event.AssetRegistrationEvent;
import com.evvato.rms.client.event.AssetRemovalEvent;
import com.evvato.rms.client.event.ConnectionOnlineStateEvent;
import com.evvato.rms.client.event.ConnectionStateTransitionEvent;
import com.evvato.rms.client.event.ExecuteAssetControlMethodEvent;
import com.evvato.rms.client.event.RmsAssetManagementEventListener;
import com.evvato.rms.client.event.RmsConnectionEventListener;
import com.evvato.rms.client.exception.RmsAssetControlMethodKeyException;
import com.evvato.rms.client.exception.RmsAssetKeyException;
import com.evvato.rms.client.exception.RmsAssetKeyNotFoundInCacheException;
import com.evvato.rms.client.exception.RmsAssetParameterKeyException;
import com.evvato.rms.client.exception.RmsAssetRegistrationFailedException;
import com.evvato.rms.client.exception.RmsConnectionStateException;
import com.evvato.rms.client.exception.RmsLicenseException;
import com.evvato.rms.client.exception.RmsLocationNotFoundException;
import com.evvato.rms.client.exception.RmsMetadataKeyException;
import com.evvato.rms.client.exception.RmsServerRequestException;
import com.evvato.rms.client.exception.RmsStatusTypeKeyException;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.management.RmsAssetManager;
import com.evvato.rms.client.management.RmsCommunicationsManager;
import com.evvato.rms.client.management.RmsConfigurationManager;
import com.evvato.rms.client.management.RmsLocationManager;
import com.evvato.rms.client.model.RmsAsset;
import com.evvato.rms.client.model.RmsAssetControlMethod;
import com.evvato.rms.client.model.RmsAssetControlMethods;
import com.evvato.rms.client.model.RmsAssetLocationChangeMessage;
import com.evvato.rms.client.model.RmsAssetParameter;
import com.evvato.rms.client.model.RmsAssetParameterValue;
import com.evvato.rms.client.model.RmsAssetParameterValues;
import com.evvato.rms.client.model.RmsAssetParameters;
import com.evvato.rms.client.model.RmsAssetRemovalMessage;
import com.evvato.rms.client.model.RmsLocation;
import com.evvato.rms.client.model.RmsMetadataProperties;
import com.evvato.rms.client.model.RmsMetadataProperty;
import com.evvato.rms.client.model.RmsMetadataPropertyValue;
import com.evvato.rms.client.model.RmsMetadataPropertyValues;
import com.evvato.rms.client.model.RmsStatusType;
import com.evvato.rms.client.model.RmsStatusTypes;
import com.evvato.rms.client.server.RmsAssetServiceClient;
import com.evvato.rms.client.server.RmsServerClient;
import com.evvato.rms.client.util.HttpUtil;
import com.evvato.rms.client.util.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.lang.ArrayUtils;

/**
 * Asset manager implementation manages and orchestrates asset operations.
 */
public class RmsAssetManagerImpl implements RmsAssetManager, RmsConnectionEventListener {
  private Logger logger;
  /**
   * Set through setCommunicationsManager, which also subscribes this object to connection events.
   * Server operations use it to reject offline state, and it supplies the client gateway whose UID
   * prefixes generated global keys and whose asset list registerAsset consults and updates.
   */
  private RmsCommunicationsManager communicationsManager;
  /**
   * Supplies the switch that enables the asset parameter value cache; setConfigurationManager also
   * passes it to the AssetCache.
   */
  private RmsConfigurationManager configurationManager;
  /**
   * Provides the default client location, whose asset license gates initialize(), and the
   * client-associated locations that are refreshed after registration and after location change
   * notifications.
   */
  private RmsLocationManager locationManager;
  /**
   * Maps asset client keys to server asset IDs and back. Every client-key overload depends on it:
   * a key with no cached ID cannot be addressed and those overloads throw
   * RmsAssetKeyNotFoundInCacheException. Reverse lookups by ID are used only for exclusion checks.
   */
  private AssetCache assetCache;

  /**
   * Holds AssetRegistrationEvent objects created while registration is closed. initialize() drains
   * it first-in first-out once registration opens, and serverOnlineEvent discards it before
   * initialize() asks listeners to register again.
   */
  private List assetRegistrationEventQueue = Collections.synchronizedList(new ArrayList());
  /**
   * Gate that decides whether registerAsset notifies listeners now or queues the event. It stays
   * false until initialize() has called every listener's registerAssets, and every connection
   * callback except stateTransitionEvent resets it to false.
   */
  private boolean assetRegistrationOpen = false;

  /**
   * Client keys for which registerAsset returns false without contacting the server; excludeAsset
   * adds each key at most once.
   */
  private List excludedAssets = Collections.synchronizedList(new ArrayList());

  /**
   * Composite "assetClientKey/metadataKey" entries; matching metadata properties are dropped from
   * single and batch registrations and from single value updates.
   */
  private List excludedMetadataProperties = Collections.synchronizedList(new ArrayList());

  /**
   * Composite "assetClientKey/parameterKey" entries, checked on parameter registration and on
   * every value update path.
   */
  private List excludedParameters = Collections.synchronizedList(new ArrayList());

  /**
   * Composite "assetClientKey/methodKey" entries, checked when control methods are registered
   * singly or in batches.
   */
  private List excludedControlMethods = Collections.synchronizedList(new ArrayList());

  /**
   * Maps a composite "assetClientKey/parameterKey" to the last value the server accepted, or the
   * value given at registration. A SET_VALUE equal to the cached value is skipped, but only while
   * the configuration enables the cache. Connection events clear it, and asset removal drops that
   * asset's entries.
   */
  private Map assetParameterValueCache = Collections.synchronizedMap(new HashMap());

  // --------------------------------------------------------------------------
  // DEPENDENCY INJECTION
  // --------------------------------------------------------------------------

  private RmsServerClient serverClient;
  /**
   * Handles asset registration, lookup by global key, location lookup and batch metadata value
   * updates. Every other request is built by hand from serverClient URLs.
   */
  private RmsAssetServiceClient assetServiceClient;

  /**
   * Synchronized set; notification code iterates over a snapshot from
   * getAssetManagementEventListenersCopy, never over this set directly.
   */
  private Set assetManagementEventListeners;

  /**
   * Constructor
   */
  public RmsAssetManagerImpl() {
    // Created here rather than injected so that setConfigurationManager can pass its configuration
    // on to it; the dependency setters must run before initialize() or any server call.
    assetCache = new AssetCache();
    logger = Log.getLogger(this.getClass().getName());

    // initialize listener sets
    assetManagementEventListeners = Collections.synchronizedSet(new HashSet());
  }

  /** @see RmsAssetManager#isAssetRegistrationOpen() */
  public boolean isAssetRegistrationOpen() {
    return assetRegistrationOpen;
  }

  /** @see RmsAssetManager#isAssetLicensed() */
  public boolean isAssetLicensed() {
    // Returns false rather than failing when no communications manager or default client location
    // is set yet. Otherwise it reports the default location's asset license flag, the same check
    // initialize() enforces.
    if (communicationsManager == null || locationManager.getDefaultClientLocation() == null) {
      return false;
    }

    return locationManager.getDefaultClientLocation().isAssetLicensed();
  }

  /** @see RmsAssetManager#initialize() */
  public void initialize() throws RmsConnectionStateException, RmsLicenseException {
    // The cache is initialized before the state checks, so it is set up even when initialize()
    // then throws for an unregistered connection or a missing license.
    this.assetCache.initialize();

    // too soon to register assets
    if (!communicationsManager.isRegistered()) {
      // Asset registration needs a registered connection; the exception carries the current
      // connection state for the caller.
      throw new RmsConnectionStateException(communicationsManager.getCurrentState());
    }

    // the default client location must be asset licensed
    if (!locationManager.getDefaultClientLocation().isAssetLicensed()) {
      // Assets can only be registered when the default client location holds an asset license; no
      // listener is asked to register in that case.
      throw new RmsLicenseException("location asset license required");
    }

    // ask client / client event listener to register assets
    Iterator i = getAssetManagementEventListenersCopy().iterator();
    while (i.hasNext()) {
      RmsAssetManagementEventListener eventListener = (RmsAssetManagementEventListener) i.next();
      try {
        eventListener.registerAssets(new AssetEvent());
      }
      catch (Exception e) {
        logger.error("Error while notifying event listener to register assets", e);
      }
    }

    // Registration opens only after every listener has been asked to register; registrations from
    // now on notify listeners at once.
    assetRegistrationOpen = true;

    // fire any pending asset registration events
    while (assetRegistrationEventQueue.size() > 0) {
      // Drains the queue from the front, so listeners see registration events in the order the
      // assets were registered. Null entries are skipped, and a failing notification is logged
      // without stopping the drain.
      AssetRegistrationEvent assetRegistrationEvent = (AssetRegistrationEvent) assetRegistrationEventQueue.remove(0);
      if (assetRegistrationEvent != null) {
        try {
          sendAssetRegistrationEventNotifications(assetRegistrationEvent);
        } catch (Exception e) {
          logger.error("Error during asset registration event notification", e);
        }
      }
    }

  }

  /**
   * Handles client ONLINE state event.
   * <p/>
   * @param event an input argument (type ConnectionOnlineStateEvent).
   */
  public void serverOnlineEvent(ConnectionOnlineStateEvent event) {
    // Runs on each ONLINE transition. Registration is closed and both the pending queue and the
    // parameter value cache are cleared. Assets are then re-registered from scratch, because
    // cached values and queued events may no longer match the server.
    try {
      assetRegistrationOpen = false;
      assetRegistrationEventQueue.clear();
      assetParameterValueCache.clear();
      // initialize() runs only when the event reports a registered connection and an
      // asset-licensed location; otherwise registration stays closed. Exceptions from
      // initialize(), such as a license or state error, are logged here and not passed on to the
      // connection layer.
      if (event.isRegistered() && event.getLocation().isAssetLicensed()) {
        initialize();
      }
    } catch (Exception ex) {
      logger.error("exception in serverOnlineEvent()", ex);
    }
  }

  /**
   * Handles client OFFLINE state event.
   * <p/>
   */
  public void serverOfflineEvent() {
    // Going offline closes registration, so registerAsset queues events, and forgets submitted
    // parameter values so that every value is sent again once back online. The pending queue is
    // kept.
    assetRegistrationOpen = false;
    assetParameterValueCache.clear();
  }

  /**
   * Treated exactly like going offline: registration closes and cached parameter values are
   * dropped until the next ONLINE event runs initialize().
   */
  public void serverReinitializeEvent() {
    assetRegistrationOpen = false;
    assetParameterValueCache.clear();
  }

  /**
   * Transitions need no handling; ONLINE, OFFLINE and reinitialize have their own callbacks.
   */
  public void stateTransitionEvent(ConnectionStateTransitionEvent event) {
    // no state transition event handling required
  }

// ****************************************************************************
// GENERAL ASSET OPERATIONS
// ****************************************************************************

  /** @see RmsAssetManager#resetAssetCache() */
  public void resetAssetCache() {
    // Delegates to AssetCache; after a reset, registerAsset will find assets missing from the
    // cache and re-register them with the server.
    assetCache.reset();
  }

// ----------------------------------------------------------------------------
//  ASSET REGISTRATION
// ----------------------------------------------------------------------------

  /** @see RmsAssetManager#isAsssetRegistered(String) */
  public boolean isAsssetRegistered(String assetClientKey) throws RmsAssetKeyException {
    // Empty or null client keys are rejected with RmsAssetKeyException, the same guard used by
    // every client-key method below.
    if (StringUtil.isNullorEmpty(assetClientKey)) {
      throw new RmsAssetKeyException();
    }

    // Purely local: an asset counts as registered when the cache holds a server ID for its client
    // key. No server call is made.
    return (assetCache.getAssetId(assetClientKey) != null);
  }

  /** @see RmsAssetManager#getLocation(String) */
  public RmsLocation getLocation(String assetClientKey) throws
      RmsLocationNotFoundException, RmsAssetKeyException, RmsConnectionStateException,
      IOException, RmsAssetKeyNotFoundInCacheException {
    if (StringUtil.isNullorEmpty(assetClientKey)) {
      throw new RmsAssetKeyException();
    }

    // The client key is resolved through the local cache only; an uncached key throws
    // RmsAssetKeyNotFoundInCacheException rather than querying the server.
    Long assetId = assetCache.getAssetId(assetClientKey);

    // return the asset
    if (assetId != null) {
      return getLocation(assetId.longValue());
    }
    else {
      throw new RmsAssetKeyNotFoundInCacheException(assetClientKey);
    }
  }

  /** @see RmsAssetManager#getLocation(RmsAsset) */
  public RmsLocation getLocation(RmsAsset asset) throws
      RmsLocationNotFoundException, RmsConnectionStateException, IOException {
    // Uses the ID already stored on the asset object, with no cache lookup and no check that the
    // asset was ever registered.
    return getLocation(asset.getIdPrimitive());
  }

  /** @see RmsAssetManager#getLocation(long) */
  public RmsLocation getLocation(long assetId) throws
      RmsLocationNotFoundException, RmsConnectionStateException, IOException {
    if (logger.isDebugEnabled()) {
      logger.debug("retreiving asset location for asset [ID:" + assetId + "] from server");
    }

    // Reads such as this are refused while offline so no request is attempted without a
    // connection.
    if (communicationsManager == null || communicationsManager.isOffline()) {
      throw new RmsConnectionStateException(communicationsManager.getCurrentState());
    }

    // The asset service client performs the lookup; RmsLocationNotFoundException and IOException
    // come from that call.
    return assetServiceClient.getLocation(assetId);
  }

  /** @see RmsAssetManager#registerAsset(RmsAsset) */
  public boolean registerAsset(RmsAsset asset) throws
      RmsAssetKeyException, RmsConnectionStateException, IOException {
    // Non-forced registration: the server is contacted only when the local cache or the gateway's
    // asset list shows the asset is unknown or changed.
    return registerAsset(asset, false);
  }

  /**
   * @see RmsAssetManager#registerAsset(RmsAsset, boolean)
   */
  public boolean registerAsset(RmsAsset asset, boolean force) throws
      RmsAssetKeyException, RmsConnectionStateException, IOException {
    // proceedWithAssetRegistration decides whether the server is contacted and is the return
    // value; newlyRegisteredAsset is copied into the AssetRegistrationEvent. Both are set
    // together, so the event flag matches the return value.
    boolean proceedWithAssetRegistration = false;
    boolean newlyRegisteredAsset = false;

    if (logger.isInfoEnabled()) {
      logger.info("Registering asset [" + asset.toString() + "]");
    }

    // At least one of the two keys is required; a global key alone passes this check.
    if (StringUtil.isNullorEmpty(asset.getGlobalKey()) && StringUtil.isNullorEmpty(asset.getClientKey())) {
      throw new RmsAssetKeyException();
    }

    // Defaults fill in the module name and version so the server always receives both fields.
    if (StringUtil.isNullorEmpty(asset.getModuleName())) {
      asset.setModuleName("RMS Client");
    }

    if (StringUtil.isNullorEmpty(asset.getModuleVersion())) {
      asset.setModuleVersion(RmsClientConstants.getClientVersion());
    }

    // set asset global key if null
    if (StringUtil.isNullorEmpty(asset.getGlobalKey())) {
      // Builds the global key from the gateway UID and the client key joined by "-". For example,
      // UID "gw42" and client key "pump1" give "gw42-pump1". This happens before the exclusion
      // check, so even excluded assets have their global key set on return.
      asset.setGlobalKey(communicationsManager.getClientGateway().getUid() + "-" + asset.getClientKey());
    }

    // the asset has been excluded
    if (isAssetExcluded(asset.getClientKey())) {
      if (logger.isInfoEnabled()) {
        logger.info("asset [" + asset.getClientKey() + "] registration ignored, " +
            "this asset is defined in the exclusions list.");
      }

      // Excluded assets stop here: no server call, cache update, gateway entry or event.
      // isAssetExcluded throws RmsAssetKeyException when the client key is empty, which is
      // possible when only a global key was given.
      return false;
    }

    // The cases are checked in order: force, then the local cache, then the gateway's asset list.
    // The first match triggers a server registration; if none match, the server's existing copy is
    // reused.
    if (force) {
      if (logger.isInfoEnabled()) {
        logger.info("force asset [" + asset.getClientKey()
            + "] registration with RMS server, register asset now.");
      }

      proceedWithAssetRegistration = true; // just register the asset
    }
    else if (!assetCache.isAssetRegistered(asset)) {
      if (logger.isInfoEnabled()) {
        logger.info("asset [" + asset.getClientKey() +
            "] not found or change detected in local asset cache, register asset now.");
      }

      // AssetCache.isAssetRegistered returns false for an asset it does not hold and, per the log
      // text, for one whose details changed since it was recorded; either way the asset is
      // re-sent.
      proceedWithAssetRegistration = true;
    }
    else if (communicationsManager.getClientGateway().getAssets() == null ||
        communicationsManager.getClientGateway().getAssets().getAsset(assetCache.getAssetId(asset)) == null) {
      // asset found in local cache but asset not found on server
      if (logger.isInfoEnabled()) {
        logger.info("asset [" + asset.getClientKey() + "] not found on server, register asset now.");
      }

      // The cache knows the asset, but the gateway's asset list is missing or lacks the cached ID.
      // The server is treated as not having the asset, so it is registered again.
      proceedWithAssetRegistration = true;
    }

    // proceed with asset registration
    if (proceedWithAssetRegistration) {
      if (logger.isInfoEnabled()) {
        logger.info("Proceeding with registration for asset [" + asset.toString() + "]");
      }

      // Marks the registration event as new; this value stays false on the path that reuses the
      // server's copy.
      newlyRegisteredAsset = true;

      // A null reply from the server surfaces as RmsAssetRegistrationFailedException. It is thrown
      // before the location lookup, gateway update or event, so nothing else changes for a failed
      // asset.
      if (!internalRegisterAsset(asset)) {
        throw new RmsAssetRegistrationFailedException(asset.getClientKey());
      }
    }
    else {
      // update asset from server provided asset
      if (logger.isInfoEnabled()) {
        logger.info("Asset [" + asset.getClientKey()
            + "] exists in local cache and on server, not registering");
      }

      // Looks for the server's copy in the gateway's asset list by client key. The branch above
      // found the asset there by its cached ID, but a lookup by key may still come back empty.
      RmsAsset serverProvidedAsset = communicationsManager.getClientGateway().
          getAssets().getAsset(asset.getClientKey());

      // server has only a partial list of assets / asset not found in list
      if (serverProvidedAsset == null) {
        if (logger.isInfoEnabled()) {
          logger.info("Only partial asset [" + asset.getClientKey()
              + "] exists in local cache, retrieving from server");
        }

        // The asset is fetched from the server by global key when the gateway list lacks it; the
        // key is rebuilt with the same "-" format if it is somehow empty.
        String assetGlobalKey = asset.getGlobalKey();

        if (StringUtil.isNullorEmpty(assetGlobalKey)) {
          assetGlobalKey = communicationsManager.getClientGateway().getUid() + "-" + asset.getClientKey();
        }

        serverProvidedAsset = assetServiceClient.getAsset(assetGlobalKey);
      }

      // Merges the server's copy into the caller's asset, so fields such as its ID and location ID
      // reflect the server. RmsAsset.update defines which fields are copied.
      asset.update(serverProvidedAsset);
    }

    // get client associated location from local cache, retrieve from server
    if (locationManager.getClientAssociatedLocation(asset.getLocationId()) == null) {
      // Both paths end here, so the location of every successfully registered asset is present in
      // the location manager before listeners hear about it.
      locationManager.updateClientAssociatedLocation(asset.getLocationId());
    }

    // add specified asset to client gateway instance
    communicationsManager.getClientGateway().getAssets().addAsset(asset);

    // The event always goes out or is queued for both new and reused registrations; the boolean
    // tells listeners which case applied.
    AssetRegistrationEvent assetRegistrationEvent = new AssetRegistrationEvent(asset, newlyRegisteredAsset);
    // Queued while registration is closed, for example when listeners register inside
    // registerAssets during initialize() or while the connection is down; otherwise delivered
    // immediately.
    if (!assetRegistrationOpen) {
      // queue asset registation until system is online
      assetRegistrationEventQueue.add(assetRegistrationEvent);
    }
    else {
      // notify listeners of asset registration
      sendAssetRegistrationEventNotifications(assetRegistrationEvent);
    }

    // True only when a server registration was performed; false for a reused server copy, and also
    // for excluded assets via the early return.
    return proceedWithAssetRegistration;
  }


  /**
   * Send asset registration event notifications.
   * <p/>
   * @param event an input argument (type AssetRegistrationEvent).
   */
  private void sendAssetRegistrationEventNotifications(AssetRegistrationEvent event) {
    // Listeners are called on a snapshot so they may add or remove listeners while being notified.
    if (logger.isDebugEnabled()) {
      logger.debug("Sending asset registration event notification: " + event);
    }

    Iterator i = getAssetManagementEventListenersCopy().iterator();
    while (i.hasNext()) {
      try {
        RmsAssetManagementEventListener eventListener = (RmsAssetManagementEventListener) i.next();
        eventListener.assetRegistered(event);
      }
      catch (Exception e) {
        // A failing listener is logged and the remaining listeners are still notified.
        logger.error(e);
      }
    }
  }

  /**
   * Internal asset registration implementation.
   * <p/>
   * @throws RmsConnectionStateException state other than ONLINE is current
   */
  private boolean internalRegisterAsset(RmsAsset asset) throws
      RmsAssetKeyException, RmsConnectionStateException, IOException {
    // Returns true when the server answered with the registered asset, false when it answered
    // null; other failures propagate as exceptions.
    boolean result = false;

    // asset client key also required
    if (StringUtil.isNullorEmpty(asset.getGlobalKey()) && StringUtil.isNullorEmpty(asset.getClientKey())) {
      throw new RmsAssetKeyException();
    }

    // global asset key not set, build the key for this asset
    if (StringUtil.isNullorEmpty(asset.getGlobalKey())) {
      // When no global key is set yet, one is built from the gateway UID and client key joined by
      // ":"; for example "gw42" and "pump1" give "gw42:pump1".
      asset.setGlobalKey(communicationsManager.getClientGateway().getUid()
          + ":" + asset.getClientKey());
    }

    // reject requests while offline
    if (communicationsManager == null || communicationsManager.isOffline()) {
      // Offline state is checked after the key is built, so the asset's global key may already be
      // set when this throws.
      throw new RmsConnectionStateException(communicationsManager.getCurrentState());
    }

    // assign the current client gateway ID
    asset.setClientGatewayId(communicationsManager.getClientGateway().getId());

    // The asset is tagged with the current gateway ID before being sent. The server replies with
    // its stored copy, which carries the assigned ID, version and location.
    RmsAsset updatedAsset = assetServiceClient.registerAsset(asset);
    if (updatedAsset != null) {
      // we've just received the updated asset, update this instance and the cache version
      try {
        // The server-assigned ID, version and location are copied into the caller's asset before
        // it is recorded in the cache, so client-key lookups resolve to the new ID. Any exception
        // while copying or recording is only logged and the method still reports success.
        asset.setId(updatedAsset.getId());
        asset.setVersion(updatedAsset.getVersion());
        asset.setLocationId(new Long(updatedAsset.getLocationId()));
        assetCache.recordRegisteredAsset(asset);
      }
      catch (Exception e) {
        logger.error("Exception in internalRegiserAsset()" + e);
      }

      if (logger.isInfoEnabled()) {
        logger.info("asset [" + asset.toString() + "] registration was successful");
      }

      result = true;
    }
    else {
      if (logger.isWarningEnabled()) {
        logger.warning("asset [" + asset.toString() + "] registration failed.");
      }

      result = false;
    }

    return result;
  }

// ----------------------------------------------------------------------------
// ASSET EXCLUSIONS
// ----------------------------------------------------------------------------

  /**
   * Excludes asset with specified client key.  Registration of excluded
   * assets is ignored.
   * <p/>
   * @param assetClientKey An input argument (type String).
   */
  public void excludeAsset(String assetClientKey) {
    // Shorthand for adding the key to the exclusion list.
    excludeAsset(assetClientKey, true);
  }

  /** @see RmsAssetManager#excludeAsset(String, boolean) */
  public void excludeAsset(String assetClientKey, boolean exclude) {
    if (StringUtil.isNullorEmpty(assetClientKey)) {
      throw new RmsAssetKeyException();
    }

    // Passing false removes the key; removing an absent key is harmless. The contains check keeps
    // each key at most once, so a single remove fully un-excludes it.
    if (!exclude) {
      excludedAssets.remove(assetClientKey);
    }
    else if (!excludedAssets.contains(assetClientKey)) {
      excludedAssets.add(assetClientKey);
    }
  }

  /** @see RmsAssetManager#isAssetExcluded(String) */
  public boolean isAssetExcluded(String assetClientKey) {
    if (StringUtil.isNullorEmpty(assetClientKey)) {
      throw new RmsAssetKeyException();
    }

    // Exact, case-sensitive match on the client key as stored by excludeAsset.
    return excludedAssets.contains(assetClientKey);
  }

// ----------------------------------------------------------------------------
// METADATA PROPERTIES
// ----------------------------------------------------------------------------

  /** @see RmsAssetManager#isRegistered() */
  public boolean isRegistered() {
    // Reports the connection's registration state, not whether any asset is registered.
    return communicationsManager.isRegistered();
  }

  /** @see RmsAssetManager#updateMetadataPropertyValues(String, List) */
  public void updateMetadataPropertyValues(String assetClientKey,
      List metadataValues) throws
      Exception, RmsAssetKeyException, RmsMetadataKeyException {
    if (StringUtil.isNullorEmpty(assetClientKey)) {
      throw new RmsAssetKeyException();
    }

    // The list is copied into an array; an element that is not an RmsMetadataPropertyValue fails
    // here with ArrayStoreException.
    updateMetadataPropertyValues(assetClientKey,
        (RmsMetadataPropertyValue[]) metadataValues.toArray(new RmsMetadataPropertyValue[0]));
  }

  /** @see RmsAssetManager#updateMetadataPropertyValues(String, RmsMetadataPropertyValue[]) */
  public void updateMetadataPropertyValues(String assetClientKey,
      RmsMetadataPropertyValue[] metadataValues) throws
      Exception, RmsAssetKeyException, RmsMetadataKeyException, RmsServerRequestException {
    if (StringUtil.isNullorEmpty(assetClientKey)) {
      throw new RmsAssetKeyException();
    }

    // Every key is validated before anything is sent, so one empty key rejects the whole batch.
    for (int index = metadataValues.length - 1; index >= 0; index--) {
      if (StringUtil.isNullorEmpty(metadataValues[index].getKey())) {
        throw new RmsMetadataKeyException();
      }
    }

    if (logger.isDebugEnabled()) {
      logger.debug("sending asset [KEY:" + assetClientKey + "] metadata value updates [" + metadataValues.length +
          "]" + " to server");
    }

    if (communicationsManager == null || communicationsManager.isOffline()) {
      throw new RmsConnectionStateException(communicationsManager.getCurrentState());
    }

    // retrieve asset ID from local cache
    Long assetId = assetCache.getAssetId(assetClientKey);

    // The server addresses assets by ID, so an asset missing from the local cache cannot be
    // updated even if the server knows it.
    if (assetId == null) {
      throw new RmsAssetKeyNotFoundInCacheException(assetClientKey);
    }

    RmsMetadataPropertyValues metadataPropertiesValuesCol = new RmsMetadataPropertyValues(metadataValues);

    // The whole array goes in one request through the asset service client. This path does not
    // consult excludedMetadataProperties, so every value passed in is sent.
    assetServiceClient.updateMetadataPropertyValues(assetId, metadataPropertiesValuesCol);

    if (logger.isInfoEnabled()) {
      logger.info("asset [ID:" + assetId + "] update metadata property values [" + metadataValues.length +
          "] submission was successful");
    }
  }

  /** @see RmsAssetManager#updateMetadataPropertyValue(long, RmsMetadataPropertyValue) */
  public void updateMetadataPropertyValue(long assetId, RmsMetadataPropertyValue metadataPropertyValue) throws
      RmsMetadataKeyException, RmsConnectionStateException, IOException, RmsServerRequestException {
    // The key is validated before the exclusion lookup, because the composite key needs it.
    if (StringUtil.isNullorEmpty(metadataPropertyValue.getKey())) {
      throw new RmsMetadataKeyException();
    }

    // excluded metadata properties exist
    if (excludedMetadataProperties.size() > 0) {
      // retrieve asset key from asset ID
      String assetClientKey = assetCache.getAssetClientKey(assetId);

      // Exclusions are keyed by client key, so the asset ID is mapped back through the cache. An
      // ID the cache cannot map skips the exclusion check and the value is sent.
      if (assetClientKey != null && isMetadataPropertyExcluded(assetClientKey, metadataPropertyValue.getKey())) {
        if (logger.isInfoEnabled()) {
          logger.info("asset [" + assetClientKey + "] metadata property [" + metadataPropertyValue.getKey()
              + "] update ignored, " +
              "this asset metadata property is defined in the exclusions list.");
        }

        // Excluded values return silently, even while offline, since the offline check comes
        // later.
        return;
      }
    }

    if (logger.isDebugEnabled()) {
      logger.debug("sending asset [ID:" + assetId + "] metadata property value update [" +
          metadataPropertyValue.toString() + "] to server");
    }

    if (communicationsManager == null || communicationsManager.isOffline()) {
      throw new RmsConnectionStateException(communicationsManager.getCurrentState());
    }

    // Server errors surface from the asset service client; this method does not release any HTTP
    // connection itself.
    assetServiceClient.updateMetadataPropertyValue(assetId, metadataPropertyValue);
  }

  /** @see RmsAssetManager#updateMetadataPropertyValue(String, RmsMetadataPropertyValue) */
  public void updateMetadataPropertyValue(String assetClientKey,
      RmsMetadataPropertyValue metadataPropertyValue) throws
      RmsMetadataKeyException, RmsConnectionStateException, IOException {
    if (StringUtil.isNullorEmpty(assetClientKey)) {
      throw new RmsAssetKeyException();
    }

    // retrieve asset ID from cache
    Long assetId = assetCache.getAssetId(assetClientKey);

    // Resolves the client key to the cached ID and reuses the ID overload, so exclusion and
    // offline checks are done once.
    if (assetId != null) {
      updateMetadataPropertyValue(assetId.longValue(), metadataPropertyValue);
    }
    else {
      throw new RmsAssetKeyNotFoundInCacheException(assetClientKey);
    }
  }

  /** @see RmsAssetManager#updateMetadataPropertyValue(RmsAsset, RmsMetadataPropertyValue) */
  public void updateMetadataPropertyValue(RmsAsset asset, RmsMetadataPropertyValue metadataPropertyValue) throws
      RmsMetadataKeyException, RmsConnectionStateException, IOException {
    // Uses the asset's own ID; its client key is recovered from the cache only if exclusions
    // exist.
    updateMetadataPropertyValue(asset.getIdPrimitive(), metadataPropertyValue);
  }

  /** @see RmsAssetManager#registerMetadataProperty(RmsAsset, RmsMetadataProperty) */
  public void registerMetadataProperty(RmsAsset asset, RmsMetadataProperty metadataProperty) throws
      RmsMetadataKeyException, RmsConnectionStateException, IOException {
    // Delegates with the asset's stored ID, so the asset object need not be in the client-key
    // cache.
    registerMetadataProperty(asset.getIdPrimitive(), metadataProperty);
  }

  /** @see RmsAssetManager#registerMetadataProperty(String, RmsMetadataProperty) */
  public void registerMetadataProperty(String assetClientKey, RmsMetadataProperty metadataProperty) throws
      RmsMetadataKeyException, RmsConnectionStateException, IOException {
    if (StringUtil.isNullorEmpty(assetClientKey)) {
      throw new RmsAssetKeyException();
    }

    Long assetId = assetCache.getAssetId(assetClientKey);
    if (assetId != null) {
      // Same key-to-ID resolution as the other client-key overloads; uncached keys throw
      // RmsAssetKeyNotFoundInCacheException.
      registerMetadataProperty(assetId.longValue(), metadataProperty);
    }
    else {
      throw new RmsAssetKeyNotFoundInCacheException(assetClientKey);
    }
  }

  /** @see RmsAssetManager#registerMetadataProperty(long, RmsMetadataProperty) */
  public void registerMetadataProperty(long assetId, RmsMetadataProperty metadataProperty) throws
      RmsMetadataKeyException, RmsConnectionStateException, IOException, RmsServerRequestException {
    if (StringUtil.isNullorEmpty(metadataProperty.getKey())) {
      throw new RmsMetadataKeyException();
    }

    // The reverse lookup from ID to client key is skipped entirely while no metadata exclusions
    // exist.
    if (excludedMetadataProperties.size() > 0) {
      String assetClientKey = assetCache.getAssetClientKey(assetId);

      if (assetClientKey != null && isMetadataPropertyExcluded(assetClientKey, metadataProperty.getKey())) {
        if (logger.isInfoEnabled()) {
          logger.info("asset [" + assetClientKey + "] metadata property [" + metadataProperty.getKey()
              + "] registration ignored, " +
              "this asset metadata property is defined in the exclusions list.");
        }

        // An excluded property is dropped without a server call or exception.
        return;
      }
    }

    if (logger.isDebugEnabled()) {
      logger.debug("sending asset [ID:" + assetId + "] metadata property [" +
          metadataProperty.toString() + "] to server");
    }

    if (communicationsManager == null || communicationsManager.isOffline()) {
      throw new RmsConnectionStateException(communicationsManager.getCurrentState());
    }

    // The property is PUT to its own keyed URL; asset 17 with key "serial" becomes
    // "/assets/17/metadata/key/serial" under the server URL, with the property's XML as the body.
    String url = serverClient.getServerUrl("/assets/" + assetId + "/metadata/key/" + metadataProperty.getKey());
    HttpMethod method = serverClient.put(url, metadataProperty.toXmlByteArray());

    // On success the connection is released and the method returns; any other response falls
    // through to release the connection and throw RmsServerRequestException with the method, so
    // the caller can inspect the response.
    if (HttpUtil.isSuccessResponse(method)) {
      if (logger.isInfoEnabled()) {
        logger.info("asset [ID:" + assetId + "] metadata property [" +
            metadataProperty.toString() + "] submission was successful");
      }

      if (method != null) {
        method.releaseConnection();
      }
      return;
    }
    else {
      if (logger.isWarningEnabled()) {
        logger.warning("asset [ID:" + assetId + "] metadata property [" +
            metadataProperty.toString() + "] submission failed.");
      }
    }

    if (method != null) {
      method.releaseConnection();
    }

    throw new RmsServerRequestException(method);
  }

  /** @see RmsAssetManager#registerMetadataProperties(String, List) */
  public void registerMetadataProperties(String assetClientKey, List metadataProperties)
      throws RmsMetadataKeyException, RmsConnectionStateException, IOException {
    if (StringUtil.isNullorEmpty(assetClientKey)) {
      throw new RmsAssetKeyException();
    }

    Long assetId = assetCache.getAssetId(assetClientKey);

    if (assetId != null) {
      registerMetadataProperties(assetId.longValue(), metadataProperties);
    }
    else {
      throw new RmsAssetKeyNotFoundInCacheException(assetClientKey);
    }
  }

  /** @see RmsAssetManager#registerMetadataProperties(RmsAsset, List) */
  public void registerMetadataProperties(RmsAsset asset, List metadataProperties) throws
      RmsMetadataKeyException, RmsConnectionStateException, IOException {
    registerMetadataProperties(asset.getIdPrimitive(), metadataProperties);
  }

  /** @see RmsAssetManager#registerMetadataProperties(long, List) */
  public void registerMetadataProperties(long assetId, List metadataProperties) throws
      RmsMetadataKeyException, RmsConnectionStateException, IOException {
    // Copies the list into a typed array; the array overload does the key checks and filtering.
    registerMetadataProperties(assetId,
        (RmsMetadataProperty[]) metadataProperties.toArray(new RmsMetadataProperty[0]));
  }

  /** @see RmsAssetManager#registerMetadataProperties(String, RmsMetadataProperty[]) */
  public void registerMetadataProperties(String assetClientKey, RmsMetadataProperty[] metadataProperties)
      throws RmsMetadataKeyException, RmsConnectionStateException, IOException {
    if (StringUtil.isNullorEmpty(assetClientKey)) {
      throw new RmsAssetKeyException();
    }

    Long assetId = assetCache.getAssetId(assetClientKey);

    if (assetId != null) {
      registerMetadataProperties(assetId.longValue(), metadataProperties);
    }
    else {
      throw new RmsAssetKeyNotFoundInCacheException(assetClientKey);
    }
  }

  /** @see RmsAssetManager#registerMetadataProperties(RmsAsset, RmsMetadataProperty[]) */
  public void registerMetadataProperties(RmsAsset asset, RmsMetadataProperty[] metadataProperties)
      throws RmsMetadataKeyException, RmsConnectionStateException, IOException {
    registerMetadataProperties(asset.getIdPrimitive(), metadataProperties);
  }

  /** @see RmsAssetManager#registerMetadataProperties(long, RmsMetadataProperty[]) */
  public void registerMetadataProperties(long assetId, RmsMetadataProperty[] metadataProperties)
      throws RmsMetadataKeyException, RmsConnectionStateException, IOException {
    // Looked up lazily, at most once, and only when exclusions exist; a null result from the cache
    // leaves it null and skips filtering.
    String assetClientKey = null;

    // remove any metadata properties that are in the exclusion list and have no key
    for (int index = metadataProperties.length - 1; index >= 0; index--) {
      // The loop runs from the last element down so that removing index i shifts only elements
      // that were already checked. For example, with [a, b, c] and b excluded, removal at index 1
      // gives [a, c] and the loop continues at index 0 with a. An empty key anywhere aborts the
      // batch before any request.
      if (StringUtil.isNullorEmpty(metadataProperties[index].getKey())) {
        throw new RmsMetadataKeyException();
      }

      // excluded metadata properties exist
      if (excludedMetadataProperties.size() > 0) {
        // populate asset client key if not already set
        if (assetClientKey == null) {
          // retrieve asset key from asset ID
          assetClientKey = assetCache.getAssetClientKey(assetId);
        }

        // ArrayUtils.remove returns a new, shorter array and the local variable is reassigned, so
        // the caller's array keeps every element.
        if (assetClientKey != null &&
            isMetadataPropertyExcluded(assetClientKey, metadataProperties[index].getKey())) {
          if (logger.isInfoEnabled()) {
            logger.info("asset [" + assetClientKey + "] metadata property [" + metadataProperties[index].getKey() +
                "] registration ignored, " +
                "this asset metadata property is defined in the exclusions list.");
          }

          // remove the specific metadata property element from the array
          metadataProperties = (RmsMetadataProperty[]) ArrayUtils.remove(metadataProperties, index);
        }
      }
    }

    // The count reflects filtering; if every property was excluded, an empty collection is still
    // posted.
    if (logger.isDebugEnabled()) {
      logger.debug("sending asset [ID:" + assetId + "] metadata properties [" + metadataProperties.length +
          "] to server");
    }

    if (communicationsManager == null || communicationsManager.isOffline()) {
      throw new RmsConnectionStateException(communicationsManager.getCurrentState());
    }

    // The filtered properties are wrapped into one collection and POSTed as XML to
    // "/assets/{id}/metadata" in a single request.
    String url = serverClient.getServerUrl("/assets/" + assetId + "/metadata");
    RmsMetadataProperties metadataPropertiesCol = new RmsMetadataProperties(metadataProperties);
    HttpMethod method = serverClient.post(url, metadataPropertiesCol.toXmlByteArray());

    // Success releases the connection and returns; any other status falls through to release it
    // and throw with the method attached.
    if (HttpUtil.isSuccessResponse(method)) {
      if (logger.isInfoEnabled()) {
        logger.info("asset [ID:" + assetId + "] metadata properties [" + metadataProperties.length +
            "] submission was successful");
      }

      if (method != null) {
        method.releaseConnection();
      }
      return;
    }
    else {
      if (logger.isWarningEnabled()) {
        logger.warning("asset [ID:" + assetId + "] metadata properties [" + metadataProperties.length +
            "] submission failed.");
      }
    }

    if (method != null) {
      method.releaseConnection();
    }

    throw new RmsServerRequestException(method);
  }

  /** @see RmsAssetManager#getMetadataProperties(RmsAsset) */
  public RmsMetadataProperty[] getMetadataProperties(RmsAsset asset) throws Exception {
    return getMetadataProperties(asset.getIdPrimitive());
  }

  /** @see RmsAssetManager#getMetadataProperties(String) */
  public RmsMetadataProperty[] getMetadataProperties(String assetClientKey) throws Exception {
    if (StringUtil.isNullorEmpty(assetClientKey)) {
      throw new RmsAssetKeyException();
    }

    Long assetId = assetCache.getAssetId(assetClientKey);
    if (assetId != null) {
      return getMetadataProperties(assetId.longValue());
    }
    else {
      throw new RmsAssetKeyNotFoundInCacheException(assetClientKey);
    }
  }

  /** @see RmsAssetManager#getMetadataProperties(long) */
  public RmsMetadataProperty[] getMetadataProperties(long assetId) throws Exception {
    // Failure is reported by exception rather than a null return, unlike getParameters and
    // getControlMethods.
    RmsMetadataProperty[] result = null;
    RmsMetadataProperties metadataProperties = null;

    if (logger.isDebugEnabled()) {
      logger.debug("getting metadata properties for asset [ID:" + assetId + "]");
    }

    if (communicationsManager == null || communicationsManager.isOffline()) {
      throw new RmsConnectionStateException(communicationsManager.getCurrentState());
    }

    // Plain GET of every metadata property of the asset; the body is parsed as an
    // RmsMetadataProperties collection.
    String url = serverClient.getServerUrl("/assets/" + assetId + "/metadata");
    HttpMethod method = serverClient.get(url);

    if (HttpUtil.isSuccessResponse(method)) {
      metadataProperties = new RmsMetadataProperties();
      try {
        // A parse failure releases the pooled connection before rethrowing, so a malformed body
        // does not leave the connection held.
        metadataProperties.parseXml(method.getResponseBodyAsStream());
      }
      catch (Exception e) {
        method.releaseConnection();
        throw e;
      }
      // The parsed array is returned after the connection is released below.
      result = metadataProperties.getMetadataProperties();

      if (logger.isInfoEnabled()) {
        logger.info("successfully obtained asset [ID:" + assetId + "] metadata properties [" + result.length + "]");
      }

      // release the connection back to pool
      if (method != null) {
        method.releaseConnection();
      }
      return result;
    }
    else {
      if (logger.isWarningEnabled()) {
        logger.warning("failed to obtain asset [ID:" + assetId + "] metadata properties.");
      }
    }

    if (method != null) {
      method.releaseConnection();
    }

    // A non-success status ends in RmsServerRequestException carrying the method, so callers never
    // get a null array from this method.
    throw new RmsServerRequestException(method);
  }

  /** @see RmsAssetManager#getMetadataProperty(RmsAsset, String) */
  public RmsMetadataProperty getMetadataProperty(RmsAsset asset, String key) throws Exception {
    return getMetadataProperty(asset.getIdPrimitive(), key);
  }

  /** @see RmsAssetManager#getMetadataProperty(String, String) */
  public RmsMetadataProperty getMetadataProperty(String assetClientKey, String key) throws Exception {
    if (StringUtil.isNullorEmpty(assetClientKey)) {
      throw new RmsAssetKeyException();
    }

    Long assetId = assetCache.getAssetId(assetClientKey);
    if (assetId != null) {
      return getMetadataProperty(assetId.longValue(), key);
    }
    else {
      throw new RmsAssetKeyNotFoundInCacheException(assetClientKey);
    }
  }

  /** @see RmsAssetManager#getMetadataProperty(long, String) */
  public RmsMetadataProperty getMetadataProperty(long assetId, String key) throws Exception {
    RmsMetadataProperty result = null;

    // The key becomes part of the URL path, so an empty key is rejected before any request.
    if (StringUtil.isNullorEmpty(key)) {
      throw new RmsMetadataKeyException();
    }

    if (logger.isDebugEnabled()) {
      logger.debug("getting metadata property [" + key + "] for asset [ID:" + assetId + "]");
    }

    if (communicationsManager == null || communicationsManager.isOffline()) {
      throw new RmsConnectionStateException(communicationsManager.getCurrentState());
    }

    // GET on "/assets/{id}/metadata/key/{key}"; the body is parsed as one RmsMetadataProperty.
    String url = serverClient.getServerUrl("/assets/" + assetId + "/metadata/key/" + key);
    HttpMethod method = serverClient.get(url);

    if (HttpUtil.isSuccessResponse(method)) {
      result = new RmsMetadataProperty();
      // An exception from parsing propagates directly to the caller.
      result.parseXml(method.getResponseBodyAsStream());

      if (logger.isInfoEnabled()) {
        logger.info("successfully obtained asset [ID:" + assetId + "] metadata property [" +
            result.toString() + "]");
      }

      // release the connection back to pool
      if (method != null) {
        method.releaseConnection();
      }
      return result;
    }
    else {
      if (logger.isWarningEnabled()) {
        logger.warning("failed to obtain asset [ID:" + assetId + "] metadata property [" + key + "]");
      }
    }

    if (method != null) {
      method.releaseConnection();
    }

    // Server failure is reported by exception, matching getMetadataProperties.
    throw new RmsServerRequestException(method);
  }

  /** @see RmsAssetManager#deleteMetadataProperty(RmsAsset, String) */
  public boolean deleteMetadataProperty(RmsAsset asset, String key) throws Exception {
    return deleteMetadataProperty(asset.getIdPrimitive(), key);
  }

  /** @see RmsAssetManager#deleteMetadataProperty(String, String) */
  public boolean deleteMetadataProperty(String assetClientKey, String key) throws Exception {
    if (StringUtil.isNullorEmpty(assetClientKey)) {
      throw new RmsAssetKeyException();
    }

    Long assetId = assetCache.getAssetId(assetClientKey);
    if (assetId != null) {
      return deleteMetadataProperty(assetId.longValue(), key);
    }
    else {
      throw new RmsAssetKeyNotFoundInCacheException(assetClientKey);
    }
  }

  /** @see RmsAssetManager#deleteMetadataProperty(long, String) */
  public boolean deleteMetadataProperty(long assetId, String key) throws Exception {
    // Reports the server outcome as a boolean: true for a success response, false otherwise,
    // instead of throwing.
    boolean result = false;

    if (StringUtil.isNullorEmpty(key)) {
      throw new RmsMetadataKeyException();
    }

    if (logger.isDebugEnabled()) {
      logger.debug("deleting metadata property [ID:" + key + "] for asset [" + assetId + "]");
    }

    if (communicationsManager == null || communicationsManager.isOffline()) {
      throw new RmsConnectionStateException(communicationsManager.getCurrentState());
    }

    // DELETE on the keyed metadata URL; the connection is released on both outcomes before
    // returning.
    String url = serverClient.getServerUrl("/assets/" + assetId + "/metadata/key/" + key);
    HttpMethod method = serverClient.delete(url);

    if (HttpUtil.isSuccessResponse(method)) {
      if (logger.isInfoEnabled()) {
        logger.info("successfully deleted asset [ID:" + assetId + "] metadata property [" + key + "]");
      }
      result = true;
    }
    else {
      if (logger.isWarningEnabled()) {
        logger.warning("failed to delete asset [ID:" + assetId + "] metadata property [" + key + "]");
      }
      result = false;
    }

    // release the connection back to pool
    if (method != null) {
      method.releaseConnection();
    }

    return result;
  }

// ----------------------------------------------------------------------------
// METADATA PROPERTIES ASSET EXCLUSIONS
// ----------------------------------------------------------------------------

  /** @see RmsAssetManager#excludeMetadataProperty(String, String) */
  public void excludeMetadataProperty(String assetClientKey, String metadataKey) {
    // Shorthand for adding the pair to the metadata exclusion list.
    excludeMetadataProperty(assetClientKey, metadataKey, true);
  }

  /** @see RmsAssetManager#excludeMetadataProperty(String, String, boolean) */
  public void excludeMetadataProperty(String assetClientKey,
      String metadataKey,
      boolean exclude) {
    if (StringUtil.isNullorEmpty(assetClientKey)) {
      throw new RmsAssetKeyException();
    }

    if (StringUtil.isNullorEmpty(metadataKey)) {
      throw new RmsMetadataKeyException();
    }

    // Pairs are stored as one string; asset "pump1" with key "serial" is stored as "pump1/serial".
    String compositeKey = buildCompositeKey(assetClientKey, metadataKey);

    // false removes the pair; true adds it only if absent, so the list holds no duplicates.
    if (!exclude) {
      excludedMetadataProperties.remove(compositeKey);
    }
    else if (!excludedMetadataProperties.contains(compositeKey)) {
      excludedMetadataProperties.add(compositeKey);
    }
  }

  /** @see RmsAssetManager#isMetadataPropertyExcluded(String, String) */
  public boolean isMetadataPropertyExcluded(String assetClientKey, String metadataKey) {
    if (StringUtil.isNullorEmpty(assetClientKey)) {
      throw new RmsAssetKeyException();
    }

    if (StringUtil.isNullorEmpty(metadataKey)) {
      throw new RmsMetadataKeyException();
    }

    // initial check for quickness
    if (excludedMetadataProperties == null || excludedMetadataProperties.size() == 0) {
      // Returns false straight away when nothing is excluded, skipping the composite key string.
      return false;
    }

    String compositeKey = buildCompositeKey(assetClientKey, metadataKey);
    // Exact string match on the composite key, case-sensitive.
    return excludedMetadataProperties.contains(compositeKey);
  }

// ****************************************************************************
// CONTROL METHODS
// ****************************************************************************

  /** @see RmsAssetManager#registerControlMethods(long, RmsAssetControlMethod[]) */
  public void registerControlMethods(long assetId, RmsAssetControlMethod[] controlMethods)
      throws RmsAssetControlMethodKeyException, RmsConnectionStateException, IOException {
    String assetClientKey = null;

    // remove any control methods that are in the exclusion list and have no key
    for (int index = controlMethods.length - 1; index >= 0; index--) {
      // An empty method key aborts the whole batch with RmsAssetControlMethodKeyException before
      // any request is made.
      if (StringUtil.isNullorEmpty(controlMethods[index].getKey())) {
        throw new RmsAssetControlMethodKeyException();
      }

      // excluded control methods exist
      if (excludedControlMethods.size() > 0) {
        // populate asset client key if not already set
        if (assetClientKey == null) {
          // The ID is mapped back to a client key at most once per call, and only when control
          // method exclusions exist.
          assetClientKey = assetCache.getAssetClientKey(assetId);
        }

        if (assetClientKey != null) {
          // Excluded methods are removed with ArrayUtils.remove, which builds a new shorter array.
          // Walking backwards keeps the unvisited indices valid, as in the metadata batch.
          if (isControlMethodExcluded(assetClientKey, controlMethods[index].getKey())) {
            if (logger.isInfoEnabled()) {
              logger.info("asset [" + assetClientKey + "] control method [" + controlMethods[index].getKey() +
                  "] registration ignored, " +
                  "this asset control method is defined in the exclusions list.");
            }

            // remove the specific control method element from the array
            controlMethods = (RmsAssetControlMethod[]) ArrayUtils.remove(controlMethods, index);
          }
        }
      }
    }

    if (logger.isDebugEnabled()) {
      logger.debug("sending asset [ID:" + assetId + "] control methods [" + controlMethods.length +
          "] to server");
    }

    if (communicationsManager == null || communicationsManager.isOffline()) {
      throw new RmsConnectionStateException(communicationsManager.getCurrentState());
    }

    // The remaining methods are POSTed as one XML collection to "/assets/{id}/methods"; an empty
    // collection is still sent when all were excluded.
    String url = serverClient.getServerUrl("/assets/" + assetId + "/methods");
    RmsAssetControlMethods controlMethodsCol = new RmsAssetControlMethods(controlMethods);
    HttpMethod method = serverClient.post(url, controlMethodsCol.toXmlByteArray());

    if (HttpUtil.isSuccessResponse(method)) {
      if (logger.isInfoEnabled()) {
        logger.info("asset [ID:" + assetId + "] control methods [" + controlMethods.length +
            "] submission was successful");
      }

      if (method != null) {
        method.releaseConnection();
      }
      return;
    }
    else {
      if (logger.isWarningEnabled()) {
        logger.warning("asset [ID:" + assetId + "] control methods [" + controlMethods.length + "] " +
            "submission failed.");
      }
    }

    if (method != null) {
      method.releaseConnection();
    }

    // Non-success responses release the connection and throw RmsServerRequestException with the
    // method attached.
    throw new RmsServerRequestException(method);
  }

  /** @see RmsAssetManager#registerControlMethods(long, List) */
  public void registerControlMethods(long assetId, List controlMethods) throws
      RmsAssetControlMethodKeyException, RmsConnectionStateException, IOException {
    // Converts the list to an array for the array overload, which does all checks.
    registerControlMethods(assetId, (RmsAssetControlMethod[]) controlMethods.toArray(new RmsAssetControlMethod[0]));
  }

  /** @see RmsAssetManager#registerControlMethods(String, RmsAssetControlMethod[]) */
  public void registerControlMethods(String assetClientKey,
      RmsAssetControlMethod[] controlMethods) throws
      RmsAssetControlMethodKeyException, RmsConnectionStateException, IOException {
    if (StringUtil.isNullorEmpty(assetClientKey)) {
      throw new RmsAssetKeyException();
    }

    Long assetId = assetCache.getAssetId(assetClientKey);

    if (assetId != null) {
      // Resolves through the cache; control methods can only be registered for assets whose IDs
      // are known locally.
      registerControlMethods(assetId.longValue(), controlMethods);
    }
    else {
      throw new RmsAssetKeyNotFoundInCacheException(assetClientKey);
    }
  }

  /** @see RmsAssetManager#registerControlMethods(String, List) */
  public void registerControlMethods(String assetClientKey, List controlMethods)
      throws RmsAssetControlMethodKeyException, RmsConnectionStateException, IOException {
    if (StringUtil.isNullorEmpty(assetClientKey)) {
      throw new RmsAssetKeyException();
    }

    Long assetId = assetCache.getAssetId(assetClientKey);

    if (assetId != null) {
      registerControlMethods(assetId.longValue(), controlMethods);
    }
    else {
      throw new RmsAssetKeyNotFoundInCacheException(assetClientKey);
    }
  }

  /** @see RmsAssetManager#registerControlMethods(RmsAsset, RmsAssetControlMethod[]) */
  public void registerControlMethods(RmsAsset asset, RmsAssetControlMethod[] controlMethods)
      throws RmsAssetControlMethodKeyException, RmsConnectionStateException, IOException {
    registerControlMethods(asset.getIdPrimitive(), controlMethods);
  }

  /** @see RmsAssetManager#registerControlMethods(RmsAsset, List) */
  public void registerControlMethods(RmsAsset asset,
      List controlMethods) throws
      RmsAssetControlMethodKeyException, RmsConnectionStateException, IOException {
    registerControlMethods(asset.getIdPrimitive(), controlMethods);
  }

  /** @see RmsAssetManager#registerControlMethod(RmsAsset, RmsAssetControlMethod) */
  public void registerControlMethod(RmsAsset asset, RmsAssetControlMethod controlMethod) throws
      RmsAssetControlMethodKeyException, RmsConnectionStateException, IOException {
    registerControlMethod(asset.getIdPrimitive(), controlMethod);
  }

  /** @see RmsAssetManager#registerControlMethod(String, RmsAssetControlMethod) */
  public void registerControlMethod(String assetClientKey,
      RmsAssetControlMethod controlMethod) throws
      RmsAssetControlMethodKeyException, RmsConnectionStateException, IOException {
    if (StringUtil.isNullorEmpty(assetClientKey)) {
      throw new RmsAssetKeyException();
    }

    Long assetId = assetCache.getAssetId(assetClientKey);

    if (assetId != null) {
      registerControlMethod(assetId.longValue(), controlMethod);
    }
    else {
      throw new RmsAssetKeyNotFoundInCacheException(assetClientKey);
    }
  }

  /** @see RmsAssetManager#registerControlMethod(long, RmsAssetControlMethod) */
  public void registerControlMethod(long assetId, RmsAssetControlMethod controlMethod) throws
      RmsAssetControlMethodKeyException, RmsConnectionStateException, IOException,
      RmsServerRequestException {
    // Single-method registration: the key check, then the exclusion check by reverse client-key
    // lookup, then offline rejection, in that order.
    if (StringUtil.isNullorEmpty(controlMethod.getKey())) {
      throw new RmsAssetControlMethodKeyException();
    }

    if (excludedControlMethods.size() > 0) {
      String assetClientKey = assetCache.getAssetClientKey(assetId);

      if (assetClientKey != null && isControlMethodExcluded(assetClientKey, controlMethod.getKey())) {
        if (logger.isInfoEnabled()) {
          logger.info("asset [" + assetClientKey + "] control method [" + controlMethod.getKey() +
              "] registration ignored, " +
              "this asset control method is defined in the exclusions list.");
        }

        // Excluded methods return silently without contacting the server.
        return;
      }
    }

    if (logger.isDebugEnabled()) {
      logger.debug("sending asset [ID:" + assetId + "] control method [" + controlMethod.toString() +
          "] to server");
    }

    if (communicationsManager == null || communicationsManager.isOffline()) {
      throw new RmsConnectionStateException(communicationsManager.getCurrentState());
    }

    // PUT to "/assets/{id}/methods/key/{key}" with the method's XML; success returns, failure
    // throws RmsServerRequestException.
    String url = serverClient.getServerUrl("/assets/" + assetId + "/methods/key/" + controlMethod.getKey());
    HttpMethod method = serverClient.put(url, controlMethod.toXmlByteArray());

    if (HttpUtil.isSuccessResponse(method)) {
      if (logger.isInfoEnabled()) {
        logger.info("asset [ID:" + assetId + "] control method [" + controlMethod.toString() +
            "] submission was successful");
      }

      if (method != null) {
        method.releaseConnection();
      }
      return;
    }
    else {
      if (logger.isWarningEnabled()) {
        logger.warning("asset [ID:" + assetId + "] control method [" + controlMethod.toString() +
            "] submission failed.");
      }
    }

    if (method != null) {
      method.releaseConnection();
    }

    throw new RmsServerRequestException(method);
  }

  /** @see RmsAssetManager#getControlMethod(RmsAsset, String) */
  public RmsAssetControlMethod getControlMethod(RmsAsset asset, String key) throws Exception {
    return getControlMethod(asset.getIdPrimitive(), key);
  }

  /** @see RmsAssetManager#getControlMethod(String, String) */
  public RmsAssetControlMethod getControlMethod(String assetClientKey, String key) throws Exception {
    if (StringUtil.isNullorEmpty(assetClientKey)) {
      throw new RmsAssetKeyException();
    }

    Long assetId = assetCache.getAssetId(assetClientKey);
    if (assetId != null) {
      return getControlMethod(assetId.longValue(), key);
    }
    else {
      throw new RmsAssetKeyNotFoundInCacheException(assetClientKey);
    }
  }

  /** @see RmsAssetManager#getControlMethod(long, String) */
  public RmsAssetControlMethod getControlMethod(long assetId, String key)
      throws Exception, RmsServerRequestException {
    // Throws on a non-success response rather than returning null.
    RmsAssetControlMethod result = null;

    if (StringUtil.isNullorEmpty(key)) {
      throw new RmsAssetControlMethodKeyException();
    }

    if (logger.isDebugEnabled()) {
      logger.debug("getting control method [" + key + "] for asset [ID:" + assetId + "]");
    }

    if (communicationsManager == null || communicationsManager.isOffline()) {
      throw new RmsConnectionStateException(communicationsManager.getCurrentState());
    }

    // GET of one method by key; the body is parsed into a new RmsAssetControlMethod.
    String url = serverClient.getServerUrl("/assets/" + assetId + "/methods/key/" + key);
    HttpMethod method = serverClient.get(url);

    if (HttpUtil.isSuccessResponse(method)) {
      result = new RmsAssetControlMethod();
      result.parseXml(method.getResponseBodyAsStream());

      if (logger.isInfoEnabled()) {
        logger.info("successfully obtained asset [ID:" + assetId + "] control method [" + result.toString() + "]");
      }

      // release the connection back to pool
      if (method != null) {
        method.releaseConnection();
      }
      return result;
    }
    else {
      if (logger.isWarningEnabled()) {
        logger.warning("failed to obtain asset [ID:" + assetId + "] control method [" + key + "]");
      }
    }

    if (method != null) {
      method.releaseConnection();
    }

    // A failed response is turned into RmsServerRequestException after the connection is released.
    throw new RmsServerRequestException(method);
  }

  /** @see RmsAssetManager#getControlMethods(RmsAsset) */
  public RmsAssetControlMethod[] getControlMethods(RmsAsset asset) throws Exception {
    return getControlMethods(asset.getIdPrimitive());
  }

  /** @see RmsAssetManager#getControlMethods(String) */
  public RmsAssetControlMethod[] getControlMethods(String assetClientKey) throws Exception {
    if (StringUtil.isNullorEmpty(assetClientKey)) {
      throw new RmsAssetKeyException();
    }

    Long assetId = assetCache.getAssetId(assetClientKey);
    if (assetId != null) {
      return getControlMethods(assetId.longValue());
    }
    else {
      throw new RmsAssetKeyNotFoundInCacheException(assetClientKey);
    }
  }

  /** @see RmsAssetManager#getControlMethods(long) */
  public RmsAssetControlMethod[] getControlMethods(long assetId) throws Exception {
    // Unlike getControlMethod, a failed response yields null, not an exception, so callers must
    // check the result.
    RmsAssetControlMethod[] result = null;
    RmsAssetControlMethods controlMethods = null;

    if (logger.isDebugEnabled()) {
      logger.debug("getting control methods for asset [ID:" + assetId + "]");
    }

    if (communicationsManager == null || communicationsManager.isOffline()) {
      throw new RmsConnectionStateException(communicationsManager.getCurrentState());
    }

    // GET of all methods of the asset, parsed as an RmsAssetControlMethods collection.
    String url = serverClient.getServerUrl("/assets/" + assetId + "/methods");
    HttpMethod method = serverClient.get(url);

    if (HttpUtil.isSuccessResponse(method)) {
      controlMethods = new RmsAssetControlMethods();
      controlMethods.parseXml(method.getResponseBodyAsStream());
      result = controlMethods.getMethods();

      if (logger.isInfoEnabled()) {
        logger.info("successfully obtained asset [ID:" + assetId + "] control methods [" + result.length + "]");
      }
    }
    else {
      if (logger.isWarningEnabled()) {
        logger.warning("failed to obtain asset [ID:" + assetId + "] control methods.");
      }

      result = null;
    }

    // release the connection back to pool
    if (method != null) {
      // Released on both outcomes before the result, possibly null, is returned.
      method.releaseConnection();
    }

    return result;
  }

  /** @see RmsAssetManager#deleteControlMethod(String, String) */
  public boolean deleteControlMethod(String assetClientKey, String key) throws Exception {
    if (StringUtil.isNullorEmpty(assetClientKey)) {
      throw new RmsAssetKeyException();
    }

    Long assetId = assetCache.getAssetId(assetClientKey);
    if (assetId != null) {
      return deleteControlMethod(assetId.longValue(), key);
    }
    else {
      throw new RmsAssetKeyNotFoundInCacheException(assetClientKey);
    }
  }

 /** @see RmsAssetManager#deleteControlMethod(RmsAsset, String) */
 public boolean deleteControlMethod(RmsAsset asset, String key) throws Exception {
   return deleteControlMethod(asset.getIdPrimitive(), key);
 }

  /** @see RmsAssetManager#deleteControlMethod(long, String) */
  public boolean deleteControlMethod(long assetId, String key) throws Exception {
    // Returns true on a success response and false otherwise; only key, offline and I/O problems
    // are thrown.
    boolean result = false;

    if (StringUtil.isNullorEmpty(key)) {
      throw new RmsAssetControlMethodKeyException();
    }

    if (logger.isDebugEnabled()) {
      logger.debug("deleting asset control method [" + key + "] for asset [ID:" + assetId + "]");
    }

    if (communicationsManager == null || communicationsManager.isOffline()) {
      throw new RmsConnectionStateException(communicationsManager.getCurrentState());
    }

    // DELETE on "/assets/{id}/methods/key/{key}".
    String url = serverClient.getServerUrl("/assets/" + assetId + "/methods/key/" + key);
    HttpMethod method = serverClient.delete(url);

    if (HttpUtil.isSuccessResponse(method)) {
      if (logger.isInfoEnabled()) {
        logger.info("successfully deleted asset [ID:" + assetId + "] control method [" + key + "]");
      }
      result = true;
    }
    else {
      if (logger.isWarningEnabled()) {
        logger.warning("failed to delete asset [ID:" + assetId + "] control method [" + key + "]");
      }
      result = false;
    }

    // release the connection back to pool
    if (method != null) {
      method.releaseConnection();
    }

    return result;
  }

  /** @see RmsAssetManager#executeControlMethod(String, String) */
  public void executeControlMethod(String assetClientKey, String methodKey) {
    // No arguments is expressed as an empty array, so listeners never receive a null argument
    // array from this overload.
    executeControlMethod(assetClientKey, methodKey, new String[0]);
  }

  /** @see RmsAssetManager#executeControlMethod(String, String, List) */
  public void executeControlMethod(String assetClientKey,
      String methodKey,
      List argumentValues) {
    // The keys are checked only on this list path; the array overload goes straight to notifying
    // listeners.
    if (StringUtil.isNullorEmpty(assetClientKey)) {
      throw new RmsAssetKeyException();
    }

    if (StringUtil.isNullorEmpty(methodKey)) {
      throw new RmsAssetControlMethodKeyException();
    }

    // The list's elements must be Strings, or toArray fails with ArrayStoreException.
    executeControlMethod(assetClientKey, methodKey,
        (String[]) argumentValues.toArray(new String[0]));
  }

  /** @see RmsAssetManager#executeControlMethod(String, String, String[]) */
  public void executeControlMethod(String assetClientKey, String methodKey, String[] argumentValues) {
    if (logger.isInfoEnabled()) {
      // Arguments are logged comma-joined when present; an empty or null array logs "no
      // arguments".
      if (ArrayUtils.isNotEmpty(argumentValues)) {
        logger.info("received instruction to execute asset [" + assetClientKey +
            "] control method [" + methodKey + "]" +
            " arguments [" + StringUtil.commaDelimitedString(argumentValues) + "]");
      }
      else {
        logger.info("received instruction to execute asset [" + assetClientKey +
            "] control method [" + methodKey + "]" +
            " no arguments");
      }
    }

    if (logger.isDebugEnabled()) {
      logger.debug("notifying event listeners for asset [" + assetClientKey +
          "] control method [" + methodKey + "] execution request.");
    }

    // notify any listeners
    Iterator i = getAssetManagementEventListenersCopy().iterator();
    // No server request is made: executing a control method means handing the request to each
    // listener, each with its own event object carrying the same argument array. A listener's
    // exception is logged and the others are still called.
    while (i.hasNext()) {
      try {
        RmsAssetManagementEventListener eventListener = (RmsAssetManagementEventListener) i.next();
        eventListener.executeControlMethod(
            new ExecuteAssetControlMethodEvent(assetClientKey, methodKey, argumentValues));
      }
      catch (Exception e) {
        logger.error(e);
      }
    }
  }

// ----------------------------------------------------------------------------
// CONTROL METHODS ASSET EXCLUSIONS
// ----------------------------------------------------------------------------

  /** @see RmsAssetManager#excludeControlMethod(String, String) */
  public void excludeControlMethod(String assetClientKey, String methodKey) {
    // Shorthand for adding the pair to the control method exclusion list.
    excludeControlMethod(assetClientKey, methodKey, true);
  }

  /** @see RmsAssetManager#excludeControlMethod(String, String, boolean) */
  public void excludeControlMethod(String assetClientKey, String methodKey, boolean exclude) {
    if (StringUtil.isNullorEmpty(assetClientKey)) {
      throw new RmsAssetKeyException();
    }

    if (StringUtil.isNullorEmpty(methodKey)) {
      throw new RmsAssetControlMethodKeyException();
    }

    // Composite "assetClientKey/methodKey", e.g. "pump1/start", the same form
    // isControlMethodExcluded builds.
    String compositeKey = buildCompositeKey(assetClientKey, methodKey);

    // false removes the pair; true adds it only if absent.
    if (!exclude) {
      excludedControlMethods.remove(compositeKey);
    }
    else if (!excludedControlMethods.contains(compositeKey)) {
      excludedControlMethods.add(compositeKey);
    }
  }

  /** @see RmsAssetManager#isControlMethodExcluded(String, String) */
  public boolean isControlMethodExcluded(String assetClientKey, String methodKey) {
    if (StringUtil.isNullorEmpty(assetClientKey)) {
      throw new RmsAssetKeyException();
    }

    if (StringUtil.isNullorEmpty(methodKey)) {
      throw new RmsAssetControlMethodKeyException();
    }

    if (excludedControlMethods == null || excludedControlMethods.size() == 0) {
      // Returns false early when no control method is excluded.
      return false;
    }

    String compositeKey = buildCompositeKey(assetClientKey, methodKey);
    return excludedControlMethods.contains(compositeKey);
  }

// ****************************************************************************
// PARAMETERS
// ****************************************************************************

  /** @see RmsAssetManager#registerParameters(long, RmsAssetParameter[]) */
  public void registerParameters(long assetId, RmsAssetParameter[] parameters)
      throws RmsAssetParameterKeyException, RmsConnectionStateException, IOException {
    // Parameter batch registration follows the same steps as the metadata and control method
    // batches; registered values are not put in the value cache on this path.
    String assetClientKey = null;

    // remove any asset parameters that are in the exclusion list and have no key
    for (int index = parameters.length - 1; index >= 0; index--) {
      // One empty parameter key rejects the whole batch before any request.
      if (StringUtil.isNullorEmpty(parameters[index].getKey())) {
        throw new RmsAssetParameterKeyException();
      }

      // excluded asset parameters exist
      if (excludedParameters.size() > 0) {
        // populate asset client key if not already set
        if (assetClientKey == null) {
          assetClientKey = assetCache.getAssetClientKey(assetId);
        }

        if (assetClientKey != null) {
          // Excluded parameters are removed from a copy of the array via ArrayUtils.remove,
          // walking backwards so the unvisited indices stay valid.
          if (isParameterExcluded(assetClientKey, parameters[index].getKey())) {
            if (logger.isInfoEnabled()) {
              logger.info("asset [" + assetClientKey + "] parameter [" + parameters[index].getKey() +
                  "] registration ignored, " +
                  "this asset parameter is defined in the exclusions list.");
            }

            // remove the specific parameter element from the array
            parameters = (RmsAssetParameter[]) ArrayUtils.remove(parameters, index);
          }
        }
      }
    }

    if (logger.isDebugEnabled()) {
      logger.debug("sending asset [ID:" + assetId + "] parameters [" + parameters.length +
          "] to server");
    }

    if (communicationsManager == null || communicationsManager.isOffline()) {
      throw new RmsConnectionStateException(communicationsManager.getCurrentState());
    }

    // POSTed as one XML collection to "/assets/{id}/params".
    String url = serverClient.getServerUrl("/assets/" + assetId + "/params");
    RmsAssetParameters parametersCol = new RmsAssetParameters(parameters);
    HttpMethod method = serverClient.post(url, parametersCol.toXmlByteArray());

    if (HttpUtil.isSuccessResponse(method)) {
      if (logger.isInfoEnabled()) {
        logger.info("asset [ID:" + assetId + "] parameters [" + parameters.length +
            "] submission was successful");
      }

      if (method != null) {
        method.releaseConnection();
      }
      return;
    }
    else {
      if (logger.isWarningEnabled()) {
        logger.warning("asset [ID:" + assetId + "] parameters [" +
            parameters.length + "] submission failed.");
      }
    }

    if (method != null) {
      method.releaseConnection();
    }

    // Any non-success response releases the connection and throws RmsServerRequestException.
    throw new RmsServerRequestException(method);
  }

  /** @see RmsAssetManager#registerParameters(long, List) */
  public void registerParameters(long assetId, List parameters)
      throws RmsAssetParameterKeyException, RmsConnectionStateException, IOException {
    // Converts the list to a typed array and delegates.
    registerParameters(assetId, (RmsAssetParameter[]) parameters.toArray(new RmsAssetParameter[0]));
  }

  /** @see RmsAssetManager#registerParameters(String, RmsAssetParameter[]) */
  public void registerParameters(String assetClientKey,
      RmsAssetParameter[] parameters) throws
      RmsAssetParameterKeyException, RmsConnectionStateException, IOException {
    if (StringUtil.isNullorEmpty(assetClientKey)) {
      throw new RmsAssetKeyException();
    }

    Long assetId = assetCache.getAssetId(assetClientKey);

    if (assetId != null) {
      // Resolved through the local cache like the other client-key overloads.
      registerParameters(assetId.longValue(), parameters);
    }
    else {
      throw new RmsAssetKeyNotFoundInCacheException(assetClientKey);
    }
  }

  /** @see RmsAssetManager#registerParameters(String, List) */
  public void registerParameters(String assetClientKey, List parameters)
      throws RmsAssetParameterKeyException, RmsConnectionStateException, IOException {
    if (StringUtil.isNullorEmpty(assetClientKey)) {
      throw new RmsAssetKeyException();
    }

    Long assetId = assetCache.getAssetId(assetClientKey);

    if (assetId != null) {
      registerParameters(assetId.longValue(), parameters);
    }
    else {
      throw new RmsAssetKeyNotFoundInCacheException(assetClientKey);
    }
  }

  /** @see RmsAssetManager#registerParameters(RmsAsset, RmsAssetParameter[]) */
  public void registerParameters(RmsAsset asset, RmsAssetParameter[] parameters) throws
      RmsAssetParameterKeyException, RmsConnectionStateException, IOException {
    registerParameters(asset.getIdPrimitive(), parameters);
  }

  /** @see RmsAssetManager#registerParameters(RmsAsset, List) */
  public void registerParameters(RmsAsset asset, List parameters) throws
      RmsAssetParameterKeyException, RmsConnectionStateException, IOException {
    registerParameters(asset.getIdPrimitive(), parameters);
  }

  /** @see RmsAssetManager#registerParameter(long, RmsAssetParameter) */
  public void registerParameter(long assetId, RmsAssetParameter parameter) throws
      RmsAssetParameterKeyException, RmsConnectionStateException, IOException {
    // The parameter key is validated first; it feeds the exclusion check, the URL and the value
    // cache key.
    if (StringUtil.isNullorEmpty(parameter.getKey())) {
      throw new RmsAssetParameterKeyException();
    }

    // Looked up even when no exclusions exist, because a successful registration also uses the
    // client key for the value cache entry.
    String assetClientKey = assetCache.getAssetClientKey(assetId);

    if (excludedParameters.size() > 0) {
      if (assetClientKey != null && isParameterExcluded(assetClientKey, parameter.getKey())) {
        if (logger.isInfoEnabled()) {
          logger.info("asset [" + assetClientKey + "] parameter [" + parameter.getKey() +
              "] registration ignored, " +
              "this asset parameter is defined in the exclusions list.");
        }

        // Excluded parameters return silently without a request.
        return;
      }
    }

    if (logger.isDebugEnabled()) {
      logger.debug("sending asset [ID:" + assetId + "] parameter [" + parameter.toString() +
          "] to server");
    }

    if (communicationsManager == null || communicationsManager.isOffline()) {
      throw new RmsConnectionStateException(communicationsManager.getCurrentState());
    }

    // PUT to "/assets/{id}/params/key/{key}" with the full parameter XML.
    String url = serverClient.getServerUrl("/assets/" + assetId + "/params/key/" + parameter.getKey());
    HttpMethod method = serverClient.put(url, parameter.toXmlByteArray());

    if (HttpUtil.isSuccessResponse(method)) {
      if (logger.isInfoEnabled()) {
        logger.info("asset [ID:" + assetId + "] parameter [" +
            parameter.toString() + "] submission was successful");
      }

      // update parameter value cache
      if (configurationManager.getAssetParameterValueCacheEnabled()) {
        // A registered parameter that carries a value seeds the cache. If "pump1/speed" is
        // registered with value "40", a later SET_VALUE of "40" is skipped as unchanged, while
        // "45" is sent.
        if (parameter.hasValue()) {
          String compositeKey = buildCompositeKey(assetClientKey, parameter.getKey());
          assetParameterValueCache.put(compositeKey, parameter.getValue());
        }
      }

      if (method != null) {
        method.releaseConnection();
      }
      return;
    }
    else {
      if (logger.isWarningEnabled()) {
        logger.warning("asset [ID:" + assetId + "] parameter [" + parameter.toString() +
            "] submission failed.");
      }
    }

    if (method != null) {
      method.releaseConnection();
    }

    // Failure releases the connection and throws with the HTTP method attached.
    throw new RmsServerRequestException(method);
  }

  /** @see RmsAssetManager#registerParameter(String, RmsAssetParameter) */
  public void registerParameter(String assetClientKey,
      RmsAssetParameter parameter) throws
      RmsAssetParameterKeyException, RmsConnectionStateException, IOException {
    if (StringUtil.isNullorEmpty(assetClientKey)) {
      throw new RmsAssetKeyException();
    }

    Long assetId = assetCache.getAssetId(assetClientKey);

    if (assetId != null) {
      registerParameter(assetId.longValue(), parameter);
    }
    else {
      throw new RmsAssetKeyNotFoundInCacheException(assetClientKey);
    }
  }

  /** @see RmsAssetManager#registerParameter(RmsAsset, RmsAssetParameter) */
  public void registerParameter(RmsAsset asset, RmsAssetParameter parameter) throws
      RmsAssetParameterKeyException, RmsConnectionStateException, IOException {
    registerParameter(asset.getIdPrimitive(), parameter);
  }

  /** @see RmsAssetManager#getParameter(long, String) */
  public RmsAssetParameter getParameter(long assetId, String key) throws Exception {
    // Returns null on a non-success response instead of throwing; only key, offline and I/O
    // problems raise exceptions.
    RmsAssetParameter result = null;

    if (StringUtil.isNullorEmpty(key)) {
      throw new RmsAssetParameterKeyException();
    }

    if (logger.isDebugEnabled()) {
      logger.debug("getting asset parameter [" + key + "] for asset [ID:" + assetId + "]");
    }

    if (communicationsManager == null || communicationsManager.isOffline()) {
      throw new RmsConnectionStateException(communicationsManager.getCurrentState());
    }

    // GET on "/assets/{id}/params/key/{key}"; the body is parsed into a new RmsAssetParameter.
    String url = serverClient.getServerUrl("/assets/" + assetId + "/params/key/" + key);
    HttpMethod method = serverClient.get(url);

    if (HttpUtil.isSuccessResponse(method)) {
      result = new RmsAssetParameter();
      result.parseXml(method.getResponseBodyAsStream());

      if (logger.isInfoEnabled()) {
        logger.info("successfully obtained asset [ID:" + assetId + "] parameter [" + result.toString() + "]");
      }
    }
    else {
      if (logger.isWarningEnabled()) {
        logger.warning("failed to obtain asset [ID:" + assetId + "] parameter [" + key + "]");
      }
    }

    if (method != null) {
      method.releaseConnection();
    }

    // Released on both outcomes before the result, which may be null, is returned.
    return result;
  }

  /** @see RmsAssetManager#getParameter(RmsAsset, String) */
  public RmsAssetParameter getParameter(RmsAsset asset, String key) throws Exception {
    return getParameter(asset.getIdPrimitive(), key);
  }

  /** @see RmsAssetManager#getParameter(String, String) */
  public RmsAssetParameter getParameter(String assetClientKey,
      String key) throws Exception {
    if (StringUtil.isNullorEmpty(assetClientKey)) {
      throw new RmsAssetKeyException();
    }

    // Both keys are checked before the cache lookup, so an empty parameter key is reported even
    // for an unknown asset.
    if (StringUtil.isNullorEmpty(key)) {
      throw new RmsAssetParameterKeyException();
    }

    Long assetId = assetCache.getAssetId(assetClientKey);
    if (assetId != null) {
      return getParameter(assetId.longValue(), key);
    }
    else {
      throw new RmsAssetKeyNotFoundInCacheException(assetClientKey);
    }
  }

  /** @see RmsAssetManager#getParameters(long) */
  public RmsAssetParameter[] getParameters(long assetId) throws Exception {
    // Returns null when the server reports failure; callers must handle a null array.
    RmsAssetParameter[] result = null;
    RmsAssetParameters parameters = null;

    if (logger.isDebugEnabled()) {
      logger.debug("getting asset parameters for asset [ID:" + assetId + "]");
    }

    if (communicationsManager == null || communicationsManager.isOffline()) {
      throw new RmsConnectionStateException(communicationsManager.getCurrentState());
    }

    // GET of every parameter of the asset, parsed as an RmsAssetParameters collection.
    String url = serverClient.getServerUrl("/assets/" + assetId + "/params");
    HttpMethod method = serverClient.get(url);

    if (HttpUtil.isSuccessResponse(method)) {
      parameters = new RmsAssetParameters();
      parameters.parseXml(method.getResponseBodyAsStream());
      result = parameters.getParameters();

      if (logger.isInfoEnabled()) {
        logger.info("successfully obtained asset [ID:" + assetId + "] parameters [" + result.length + "]");
      }
    }
    else {
      if (logger.isWarningEnabled()) {
        logger.warning("failed to obtain asset [ID:" + assetId + "] parameters.");
      }
    }

    if (method != null) {
      method.releaseConnection();
    }

    return result;
  }

  /** @see RmsAssetManager#getParameters(RmsAsset) */
  public RmsAssetParameter[] getParameters(RmsAsset asset) throws Exception {
    return getParameters(asset.getIdPrimitive());
  }

/** @see RmsAssetManager#getParameters(String) */
  public RmsAssetParameter[] getParameters(String assetClientKey) throws Exception {
    if (StringUtil.isNullorEmpty(assetClientKey)) {
      throw new RmsAssetKeyException();
    }

    Long assetId = assetCache.getAssetId(assetClientKey);
    if (assetId != null) {
      return getParameters(assetId.longValue());
    }
    else {
      throw new RmsAssetKeyNotFoundInCacheException(assetClientKey);
    }
  }

  /** @see RmsAssetManager#deleteParameter(long, String) */
  public boolean deleteParameter(long assetId, String key) throws Exception {
    // True for a success response, false otherwise; no value cache entry is removed here.
    boolean result = false;

    if (StringUtil.isNullorEmpty(key)) {
      throw new RmsAssetParameterKeyException();
    }

    if (logger.isDebugEnabled()) {
      logger.debug("deleting asset parameter [" + key + "] for asset [ID:" + assetId + "]");
    }

    if (communicationsManager == null || communicationsManager.isOffline()) {
      throw new RmsConnectionStateException(communicationsManager.getCurrentState());
    }

    // DELETE on the parameter's keyed URL; the connection is released on both outcomes.
    String url = serverClient.getServerUrl("/assets/" + assetId + "/params/key/" + key);
    HttpMethod method = serverClient.delete(url);

    if (HttpUtil.isSuccessResponse(method)) {
      if (logger.isInfoEnabled()) {
        logger.info("successfully deleted asset [ID:" + assetId + "] parameter [" + key + "]");
      }
      result = true;
    }
    else {
      if (logger.isWarningEnabled()) {
        logger.warning("failed to delete asset [ID:" + assetId + "] parameter [" + key + "]");
      }
      result = false;
    }

    if (method != null) {
      method.releaseConnection();
    }

    return result;
  }

  /** @see RmsAssetManager#deleteParameter(RmsAsset, String) */
  public boolean deleteParameter(RmsAsset asset, String key) throws Exception {
    return deleteParameter(asset.getIdPrimitive(), key);
  }

  /** @see RmsAssetManager#deleteParameter(String, String) */
  public boolean deleteParameter(String assetClientKey, String key) throws Exception {
    if (StringUtil.isNullorEmpty(assetClientKey)) {
      throw new RmsAssetKeyException();
    }

    if (StringUtil.isNullorEmpty(key)) {
      throw new RmsAssetParameterKeyException();
    }

    Long assetId = assetCache.getAssetId(assetClientKey);
    if (assetId != null) {
      return deleteParameter(assetId.longValue(), key);
    }
    else {
      throw new RmsAssetKeyNotFoundInCacheException(assetClientKey);
    }
  }

  /** @see RmsAssetManager#updateParameterValue(String, RmsAssetParameterValue) */
  public void updateParameterValue(String assetClientKey,
      RmsAssetParameterValue parameterValue) throws Exception {
    if (StringUtil.isNullorEmpty(assetClientKey)) {
      throw new RmsAssetKeyException();
    }

    // An empty parameter key is rejected before the cache lookup and before any request.
    if (StringUtil.isNullorEmpty(parameterValue.getKey())) {
      throw new RmsAssetParameterKeyException();
    }

    // retrieve asset ID from local cache
    Long assetId = assetCache.getAssetId(assetClientKey);

    // The server URL uses the numeric asset ID, so the asset must be known to the local cache.
    if (assetId == null) {
      throw new RmsAssetKeyNotFoundInCacheException(assetClientKey);
    }

    // Built once and reused for the skip test, the update after success and the removal after
    // failure.
    String compositeKey = buildCompositeKey(assetClientKey, parameterValue.getKey());

    // we only need to ignore set value operations to values that have been
    // previously submitted
    if (configurationManager.getAssetParameterValueCacheEnabled() &&
        parameterValue.getOperator().equals("SET_VALUE") &&
        assetParameterValueCache.containsKey(compositeKey) &&
        assetParameterValueCache.get(compositeKey).toString().equals(parameterValue.getValue())) {
      // Only SET_VALUE operations are skipped, and only when the cached value's string form equals
      // the new value. With "pump1/speed" cached as "40", SET_VALUE "40" returns here and "45"
      // continues; other operators are always sent. A skipped value leaves the cache unchanged.
      if (logger.isWarningEnabled()) {
        logger.warning("ignoring asset parameter update value [" + parameterValue.toString() + "] " +
            "for asset [" + assetClientKey + "]; value unchanged since last update submission.");
      }
      return;
    }

    if (logger.isInfoEnabled()) {
      // An info banner is logged for every update that passed the unchanged-value check, including
      // ones the exclusion check below then drops.
      StringBuffer stringBuffer = new StringBuffer();
      stringBuffer.append("\n**************************************");
      stringBuffer.append("\n*     PARAMETER UPDATE RECEIVED      *");
      stringBuffer.append("\n**************************************");
      stringBuffer.append("\n ASSET ID        : " + assetId);
      stringBuffer.append("\n ASSET KEY       : " + assetClientKey);
      stringBuffer.append("\n PARAM KEY       : " + parameterValue.getKey());
      stringBuffer.append("\n PARAM OPERATION : " + parameterValue.getOperator());
      stringBuffer.append("\n PARAM VALUE     : " + parameterValue.getValue());
      stringBuffer.append("\n**************************************");

      logger.info(stringBuffer.toString());
    }

    // asset parameter exclusions still need to be checked for submission to
    // the server
    if (isParameterExcluded(assetClientKey, parameterValue.getKey())) {
      // Exclusions are checked after the unchanged-value test; an excluded parameter returns
      // without an exception.
      if (logger.isInfoEnabled()) {
        logger.info("unable to udpate asset parameter value [" + parameterValue.toString() + "] " +
            "for asset [" + assetClientKey + "], this asset parameter is on the exclusions list");
      }
      return;
    }

    if (logger.isDebugEnabled()) {
      logger.debug("updating asset parameter value " +
          "[" + parameterValue.toString() + "] for asset [" + assetClientKey + "]");
    }

    // The offline check comes after both skip tests, so unchanged or excluded updates return
    // quietly even while offline.
    if (communicationsManager == null || communicationsManager.isOffline()) {
      throw new RmsConnectionStateException(communicationsManager.getCurrentState());
    }

    // PUT to "/assets/{id}/params/key/{key}/value"; for asset 17 and key "speed" that is
    // "/assets/17/params/key/speed/value".
    String url = serverClient.getServerUrl("/assets/" + assetId + "/params/key/" +
        parameterValue.getKey() + "/value");
    HttpMethod method = serverClient.put(url, parameterValue.toXmlByteArray());

    if (HttpUtil.isSuccessResponse(method)) {
      if (logger.isInfoEnabled()) {
        logger.info("successfully updated asset [" + assetClientKey + "] " +
            "parameter value [" + parameterValue.toString() + "]");
      }

      if (logger.isDebugEnabled()) {
        logger.debug("notifying event listeners for asset [" + assetClientKey + "] " +
            "parameter update [" + parameterValue.toString() + "]");
      }

      // update parameter value cache
      if (configurationManager.getAssetParameterValueCacheEnabled()) {
        // Only SET_VALUE results are cached, because a value that is an exact setting can be
        // compared with later updates.
        if (parameterValue.getOperator().equals("SET_VALUE")) {
          assetParameterValueCache.put(compositeKey, parameterValue.getValue());
        }
      }

      // returns a parameter (not parameter value) object when successful
      RmsAssetParameter updatedParameter = new RmsAssetParameter();
      // The server replies with the full parameter, not just the value. A parse failure releases
      // the connection and rethrows after the cache was already updated, and listeners are then
      // not notified.
      try {
        updatedParameter.parseXml(method.getResponseBodyAsStream());
      }
      catch (Exception e) {
        method.releaseConnection();
        throw e;
      }

      // notify any listeners
      Iterator i = getAssetManagementEventListenersCopy().iterator();
      // Each listener gets the server's parameter together with the submitted value; listener
      // exceptions are logged and the loop continues.
      while (i.hasNext()) {
        try {
          RmsAssetManagementEventListener eventListener = (RmsAssetManagementEventListener) i.next();
          eventListener.parameterUpdate(
              new AssetParameterUpdateEvent(assetClientKey, updatedParameter, parameterValue));
        }
        catch (Exception e) {
          logger.error(e);
        }
      }

      if (method != null) {
        method.releaseConnection();
      }
      return;
    }
    else {
      // successful asset parameter update can not be confirmed, remove the
      // asset parameter from cache if it had been inserted earlier
      if (configurationManager.getAssetParameterValueCacheEnabled() &&
          parameterValue.getOperator().equals("SET_VALUE") &&
          assetParameterValueCache.containsKey(compositeKey)) {
        // After a failed SET_VALUE, the cached value for the key is dropped so the same value is
        // sent again later instead of being skipped as unchanged.
        assetParameterValueCache.remove(compositeKey);
      }

      if (logger.isWarningEnabled()) {
        logger.warning("failed to update asset [" + assetClientKey + "] " +
            "parameter value [" + parameterValue.toString() + "]");
      }

      if (method != null) {
        method.releaseConnection();
      }

      // Failure is reported as RmsServerRequestException after the connection is released.
      throw new RmsServerRequestException(method);
    }
  }

  /**
   * @see RmsAssetManager#updateParameterValues(String, List)
   */
  private void updateParameterValuesMap(String assetClientKey, Map parameterValues)
      throws RmsAssetKeyException, RmsConnectionStateException, Exception {
    // retrieve asset ID from local cache
    Long assetId = assetCache.getAssetId(assetClientKey);

    // Private worker for the two updateParameterValues overloads. They have already checked the
    // client key, that at least two values were given and that the connection is online. The map
    // is keyed by parameter key and is changed in place.
    if (assetId == null) {
      throw new RmsAssetKeyNotFoundInCacheException(assetClientKey);
    }

    if (logger.isDebugEnabled()) {
      logger.debug("sending asset [KEY:" + assetClientKey + "] parameter value updates [" + parameterValues.size() +
          "] to server");
    }

    String compositeKey = null;
    // The entry iterator is used so that skipped entries can be removed from the map during the
    // same pass.
    Iterator valuesIrt = parameterValues.entrySet().iterator();

    // iterate through the map of values
    while (valuesIrt.hasNext()) {
      // Reset for each entry; set by either the unchanged-value test or the exclusion test.
      boolean ignoreParamUpdate = false;
      Map.Entry parameterValueEntry = (Map.Entry) valuesIrt.next();
      RmsAssetParameterValue parameterValue = (RmsAssetParameterValue) parameterValueEntry.getValue();

      if (StringUtil.isNullorEmpty(parameterValue.getKey())) {
        throw new RmsAssetParameterKeyException();
      }

      // we only need to ignore set value operations to values that have been
      // previously submitted
      if (configurationManager.getAssetParameterValueCacheEnabled()) {
        // Same unchanged-value rule as updateParameterValue: only SET_VALUE, only while the cache
        // is enabled, compared by string value.
        if (parameterValue.getOperator().equals("SET_VALUE")) {
          compositeKey = buildCompositeKey(assetClientKey, parameterValue.getKey());

          if (assetParameterValueCache.containsKey(compositeKey) &&
              assetParameterValueCache.get(compositeKey).toString().equals(parameterValue.getValue())) {
            if (logger.isWarningEnabled()) {
              logger.warning("ignoring asset parameter update value [" + parameterValue.toString() + "] " +
                  "for asset [" + assetClientKey + "]; value unchanged since last update submission.");
            }

            // An unchanged SET_VALUE is marked for removal; the exclusion test is then skipped.
            ignoreParamUpdate = true;
          }
        }
      }

      // asset parameter exclusions still need to be checked for submission to
      // the server
      if (!ignoreParamUpdate && isParameterExcluded(assetClientKey, parameterValue.getKey())) {
        if (logger.isInfoEnabled()) {
          logger.info("unable to udpate asset parameter value [" + parameterValue.toString() + "] " +
              "for asset [" + assetClientKey + "], this asset parameter is on the exclusions list");
        }

        // Excluded parameters are also removed from the map before any request.
        ignoreParamUpdate = true;
      }

      // Entries that survive are logged with a banner. Skipped entries are removed through the
      // iterator, so the map ends up holding only values that will be sent.
      if (!ignoreParamUpdate) {
        if (logger.isInfoEnabled()) {
          StringBuffer stringBuffer = new StringBuffer();
          stringBuffer.append("\n**************************************");
          stringBuffer.append("\n*     PARAMETER UPDATE RECEIVED      *");
          stringBuffer.append("\n**************************************");
          stringBuffer.append("\n ASSET ID        : " + assetId);
          stringBuffer.append("\n ASSET KEY       : " + assetClientKey);
          stringBuffer.append("\n PARAM KEY       : " + parameterValue.getKey());
          stringBuffer.append("\n PARAM OPERATION : " + parameterValue.getOperator());
          stringBuffer.append("\n PARAM VALUE     : " + parameterValue.getValue());
          stringBuffer.append("\n**************************************");

          logger.info(stringBuffer.toString());
        }
      }
      else {
        // parameter value to be ignored for some reason
        valuesIrt.remove();
      }
    }

    // only a single parameter value left to update
    if(parameterValues.size() == 1){
      // If filtering leaves one value, the single update path is used, which repeats the skip and
      // exclusion checks and sends a keyed PUT. If all values were filtered out, neither branch
      // runs and the method returns without a request or exception. For example, {speed=40
      // unchanged, mode=auto excluded, temp=20} leaves only temp, which goes through
      // updateParameterValue.
      RmsAssetParameterValue parameterValue = (RmsAssetParameterValue) parameterValues.values().iterator().next();

      // just do a single parameter value update, none of the multiple
      // parameter value update glory
      this.updateParameterValue(assetClientKey, parameterValue);
      return;
    }

    // more than one param value to update
    else if (parameterValues.size() > 1) {
      // Two or more remaining values are POSTed together as one XML collection to
      // "/assets/{id}/params/values".
      String url = serverClient.getServerUrl("/assets/" + assetId + "/params/values");
      RmsAssetParameterValues parameterValuesCol = new RmsAssetParameterValues(
          (RmsAssetParameterValue[]) parameterValues.values().toArray(new RmsAssetParameterValue[0]));
      HttpMethod method = serverClient.post(url, parameterValuesCol.toXmlByteArray());

      if (HttpUtil.isSuccessResponse(method)) {
        // retrieve asset parameters from response
        RmsAssetParameters updatedParametersCol = new RmsAssetParameters();
        try {
          // A parse failure releases the connection and rethrows, before any cache update or
          // notification.
          updatedParametersCol.parseXml(method.getResponseBodyAsStream());
        }
        catch (Exception e) {
          method.releaseConnection();
          throw e;
        }
        // The server returns the updated parameters; each is matched back to its request value by
        // key.
        RmsAssetParameter[] updatedParameters = updatedParametersCol.getParameters();

        // array not empty
        if (ArrayUtils.isNotEmpty(updatedParameters)) {
          if (logger.isInfoEnabled()) {
            logger.info("successfully updated asset [" + assetClientKey + "] " +
                "parameter values [" + updatedParameters.length + "]");
          }

          // Each returned parameter is processed in its own try block, so one failure is logged
          // and the rest are still cached and notified.
          for (int index = 0; index < updatedParameters.length; index++) {
            try {
              RmsAssetParameter updatedParameter = updatedParameters[index];
              if (logger.isInfoEnabled()) {
                logger.info("successfully updated asset [" + assetClientKey + "] " +
                    "parameter value [" + updatedParameter.toString() + "]");
              }

              if (logger.isDebugEnabled()) {
                logger.debug("notifying event listeners for asset [" + assetClientKey + "] " +
                    "parameter update [" + updatedParameter.toString() + "]");
              }

              // we have an acknowledged update for this parameter
              if (parameterValues.containsKey(updatedParameter.getKey())) {
                // try to recoup asset parameter value object
                RmsAssetParameterValue updatedParameterValue =
                    (RmsAssetParameterValue) parameterValues.get(updatedParameter.getKey());
                // Returned parameters whose key was not in the request map are skipped. For
                // matched ones, a SET_VALUE request caches the value the server reported, not the
                // one that was sent.
                compositeKey = buildCompositeKey(assetClientKey, updatedParameter.getKey());

                // update parameter value cache
                if (configurationManager.getAssetParameterValueCacheEnabled()) {
                  if (updatedParameterValue.getOperator().equals("SET_VALUE")) {
                    assetParameterValueCache.put(compositeKey, updatedParameter.getValue());
                  }
                }

                // notify any listeners
                Iterator i = getAssetManagementEventListenersCopy().iterator();
                while (i.hasNext()) {
                  try {
                    RmsAssetManagementEventListener eventListener = (RmsAssetManagementEventListener) i.next();
                    // Listeners receive the server's parameter and the matching request value;
                    // each listener's exception is logged separately.
                    eventListener.parameterUpdate(
                        new AssetParameterUpdateEvent(
                            assetClientKey, updatedParameter, updatedParameterValue));
                  }
                  catch (Exception e) {
                    logger.error(e);
                  }
                }
              }
            }

            catch (Exception e) {
              // log the exception and continue
              logger.error(e.getMessage(), e);
            }
          }
        }

        // release the connection
        if (method != null) {
          // Success releases the connection and returns even if the server returned no parameters,
          // in which case nothing is cached or notified.
          method.releaseConnection();
        }

        return;
      }
      else {
        // release the connection
        if (method != null) {
          method.releaseConnection();
        }

        // A non-success response releases the connection and throws; cache entries for this batch
        // are left as they were.
        throw new RmsServerRequestException(method);
      }
    }
  }

  /**
   * @see RmsAssetManager#updateParameterValues(String, List)
   */
  public void updateParameterValues(String assetClientKey, List parameterValues) throws
      RmsAssetKeyException, RmsConnectionStateException, Exception {
    // Validates the client key before looking at the list, so an empty key is reported first.
    if (StringUtil.isNullorEmpty(assetClientKey)) {
      throw new RmsAssetKeyException();
    }

    // An empty list is an error rather than a silent no-op, and a single value goes straight to
    // updateParameterValue, before the offline check here.
    if(parameterValues.isEmpty()){
      throw new RuntimeException("empty list of parameter values");
    }
    else if(parameterValues.size() == 1){
      this.updateParameterValue(assetClientKey, (RmsAssetParameterValue)parameterValues.get(0));
      return;
    }

    // Batches are refused while offline before any map building or filtering.
    if (communicationsManager == null || communicationsManager.isOffline()) {
      throw new RmsConnectionStateException(communicationsManager.getCurrentState());
    }

    Iterator valuesIrt = parameterValues.iterator();
    RmsAssetParameterValue parameterValue = null;
    Map parameterValuesMap = new HashMap(parameterValues.size());
    while(valuesIrt.hasNext()){
      parameterValue = (RmsAssetParameterValue)valuesIrt.next();

      if (StringUtil.isNullorEmpty(parameterValue.getKey())) {
        throw new RmsAssetParameterKeyException();
      }

      // Values are keyed by parameter key in a HashMap, so a duplicate key keeps the last value.
      // [temp=20, temp=22, fan=on] becomes {temp=22, fan=on}, two entries, and is sent as a batch.
      // Map order, not list order, sets the order sent to the server.
      parameterValuesMap.put(parameterValue.getKey(), parameterValue);
    }

    // The map is handed over and changed in place by the filtering step.
    this.updateParameterValuesMap(assetClientKey, parameterValuesMap);
  }

  /**
   * @see RmsAssetManager#updateParameterValues(String, RmsAssetParameterValue[])
   */
  public void updateParameterValues(String assetClientKey, RmsAssetParameterValue[] parameterValues) throws
      RmsAssetKeyException, RmsAssetParameterKeyException, RmsConnectionStateException, Exception {
    if (StringUtil.isNullorEmpty(assetClientKey)) {
      throw new RmsAssetKeyException();
    }

    // A zero-length array is an error; a single value uses the single-update path and skips the
    // offline check here.
    if(parameterValues.length <= 0){
      throw new RuntimeException("empty array of parameter values");
    }
    else if(parameterValues.length == 1){
      this.updateParameterValue(assetClientKey, parameterValues[0]);
      return;
    }

    if (communicationsManager == null || communicationsManager.isOffline()) {
      throw new RmsConnectionStateException(communicationsManager.getCurrentState());
    }

    RmsAssetParameterValue parameterValue = null;
    Map parameterValuesMap = new HashMap(parameterValues.length);
    for(int index=0; index<parameterValues.length; index++){
      parameterValue = parameterValues[index];

      if (StringUtil.isNullorEmpty(parameterValue.getKey())) {
        throw new RmsAssetParameterKeyException();
      }

      // As in the list overload, a later value with the same key overwrites an earlier one.
      parameterValuesMap.put(parameterValue.getKey(), parameterValue);
    }

    this.updateParameterValuesMap(assetClientKey, parameterValuesMap);
  }

// ----------------------------------------------------------------------------
// PARAMETER ASSET EXCLUSIONS
// ----------------------------------------------------------------------------

  /** @see RmsAssetManager#excludeParameter(String, String) */
  public void excludeParameter(String assetClientKey, String parameterKey) {
    // Shorthand for adding the pair to the parameter exclusion list.
    excludeParameter(assetClientKey, parameterKey, true);
  }

  /** @see RmsAssetManager#excludeParameter(String, String, boolean) */
  public void excludeParameter(String assetClientKey,
      String parameterKey,
      boolean exclude) {
    if (StringUtil.isNullorEmpty(assetClientKey)) {
      throw new RmsAssetKeyException();
    }

    if (StringUtil.isNullorEmpty(parameterKey)) {
      throw new RmsAssetParameterKeyException();
    }

    // Composite "assetClientKey/parameterKey", e.g. "pump1/speed".
    String compositeKey = buildCompositeKey(assetClientKey, parameterKey);

    // false removes the pair; true adds it only if absent, so no duplicates build up.
    if (!exclude) {
      excludedParameters.remove(compositeKey);
    }
    else if (!excludedParameters.contains(compositeKey)) {
      excludedParameters.add(compositeKey);
    }
  }

  /** @see RmsAssetManager#isParameterExcluded(String, String) */
  public boolean isParameterExcluded(String assetClientKey, String parameterKey) {
    if (StringUtil.isNullorEmpty(assetClientKey)) {
      throw new RmsAssetKeyException();
    }

    if (StringUtil.isNullorEmpty(parameterKey)) {
      throw new RmsAssetParameterKeyException();
    }

    if (excludedParameters == null || excludedParameters.size() == 0) {
      // Returns false early when no parameters are excluded.
      return false;
    }

    String compositeKey = buildCompositeKey(assetClientKey, parameterKey);
    return excludedParameters.contains(compositeKey);
  }

// ****************************************************************************
// STATUS TYPE OPERATIONS
// ****************************************************************************

  /** @see RmsAssetManager#getStatusTypes() */
  public RmsStatusType[] getStatusTypes() {
    // Returns null on a non-success response or when parsing fails; only the offline state throws.
    HttpMethod method = null;
    RmsStatusType[] result = null;

    if (logger.isDebugEnabled()) {
      logger.debug("retrieving list of status types from RMS server.");
    }

    if (communicationsManager == null || communicationsManager.isOffline()) {
      throw new RmsConnectionStateException(communicationsManager.getCurrentState());
    }

    // GET of every status type from "/statusTypes".
    String url = serverClient.getServerUrl("/statusTypes");
    method = serverClient.get(url);

    // successful status type record retrieval
    if (HttpUtil.isSuccessResponse(method)) {
      RmsStatusTypes statusTypes = new RmsStatusTypes();
      try{
        // Parse errors are logged and swallowed, leaving the result null.
        statusTypes.parseXml(method.getResponseBodyAsStream());

        if(logger.isInfoEnabled()){
          logger.info("retreived [" + statusTypes.getStatusTypes().length + "] status types.");
        }

        result = statusTypes.getStatusTypes();
      } catch(Exception ex){
        logger.error("Exception in 'getStatusTypes()'", ex);
      }
    }
    else {
      if (logger.isWarningEnabled()) {
        logger.warning("failed to retrieve status types from RMS server.");
      }
    }

    // The connection is released whether parsing succeeded or not.
    if (method != null) {
      method.releaseConnection();
    }

    return result;
  }

  /** @see RmsAssetManager#getStatusType(String) */
  public RmsStatusType getStatusType(String key){
    // An empty key and offline state throw; every later failure is logged and yields null.
    HttpMethod method = null;
    RmsStatusType result = null;

    if(StringUtil.isNullorEmpty(key)){
      throw new RmsStatusTypeKeyException();
    }

    if (logger.isDebugEnabled()) {
      logger.debug("retrieve single status type record [" + key + "] from RMS server.");
    }

    if (communicationsManager == null || communicationsManager.isOffline()) {
      throw new RmsConnectionStateException(communicationsManager.getCurrentState());
    }

    try{
      // The request and parsing sit inside try/finally so the connection is released on every
      // outcome, including exceptions.
      String url = serverClient.getServerUrl("/statusTypes/key/" + key);
      method = serverClient.get(url);

      // successful status type record retrieval
      if (HttpUtil.isSuccessResponse(method)) {
        result = new RmsStatusType();
        result.parseXml(method.getResponseBodyAsStream());

        if (logger.isDebugEnabled()) {
          logger.debug("retreived status type record [" + key + "] from RMS server.");
        }
      }
      else {
        if (logger.isWarningEnabled()) {
          logger.warning("failed to retrieve status type record [" + key + "] from RMS server.");
        }
      }
    } catch(Exception ex){
      logger.error("Exception in 'getStatusType()'", ex);
    }
    finally{
      if (method != null) {
        method.releaseConnection();
      }
    }

    // Null means either a non-success response or an exception during the request or parsing.
    return result;
  }

  /** @see RmsAssetManager#registerStatusType(RmsStatusType) */
  public void registerStatusType(RmsStatusType statusType){
    HttpMethod method = null;

    // A null status type or an empty key is rejected with RmsStatusTypeKeyException before
    // anything else.
    if(statusType == null || StringUtil.isNullorEmpty(statusType.getKey())){
      throw new RmsStatusTypeKeyException();
    }

    if (logger.isDebugEnabled()) {
      logger.debug("retrieve single status type record [" + statusType.getKey() + "] from RMS server.");
    }

    // Offline state is raised before the try block, so it does reach the caller.
    if (communicationsManager == null || communicationsManager.isOffline()) {
      throw new RmsConnectionStateException(communicationsManager.getCurrentState());
    }

    try{
      // PUT of the status type's XML to "/statusTypes/key/{key}".
      String url = serverClient.getServerUrl("/statusTypes/key/" + statusType.getKey());
      method = serverClient.put(url, statusType.toXmlByteArray());

      if (HttpUtil.isSuccessResponse(method)) {
        if (logger.isDebugEnabled()) {
          logger.debug("registered status type record [" + statusType.getKey() + "] successfully.");
        }
      }
      else {
        if (logger.isWarningEnabled()) {
          logger.warning("failed to register status type record [" + statusType.getKey() +
              "] with RMS server.");
        }

        // On failure the connection is released and RmsServerRequestException is thrown inside the
        // try block. The catch below logs it, so callers get no exception for a rejected
        // registration.
        if (method != null) {
          method.releaseConnection();
        }

        throw new RmsServerRequestException(method);
      }

      if (method != null) {
        method.releaseConnection();
      }
    } catch(Exception ex){
      // Request, serialization and server failures are all only logged here.
      logger.error("Exception in 'registerStatusType()'", ex);
    }
  }

// ****************************************************************************
// NOTIFICATION PROCESSING
// ****************************************************************************

  /**
   * @see RmsAssetManager#processResetParameterNotification(String, String)
   */
  public void processResetParameterNotification(String assetClientKey, String parameterKey) throws Exception {
    // The parameter key is required; the client key is checked later by getParameter(String,
    // String).
    if (StringUtil.isNullorEmpty(parameterKey)) {
      throw new RmsAssetParameterKeyException();
    }

    // Reset notifications are always logged as an info banner when info logging is on.
    if (logger.isInfoEnabled()) {
      StringBuffer stringBuffer = new StringBuffer();
      stringBuffer.append("\n**************************************");
      stringBuffer.append("\n*     PARAMETER RESET RECEIVED       *");
      stringBuffer.append("\n**************************************");
      stringBuffer.append("\n ASSET CLIENT KEY: " + assetClientKey);
      stringBuffer.append("\n PARAM KEY       : " + parameterKey);
      stringBuffer.append("\n**************************************");

      logger.info(stringBuffer.toString());
    }

    if (logger.isDebugEnabled()) {
      logger.debug("received RESET notification for asset parameter [" + parameterKey + "] for asset [KEY:" + assetClientKey + "]");
    }

    // Fetches the parameter's current definition from the server to get its reset value. An
    // uncached client key throws, and a failed response returns null, which skips notification.
    RmsAssetParameter parameter = this.getParameter(assetClientKey, parameterKey);

    if (parameter != null) {
      // Builds a RESET_VALUE operation carrying the parameter's reset value. It is only given to
      // listeners: nothing is sent to the server and the value cache is not touched.
      RmsAssetParameterValue parameterValue = new RmsAssetParameterValue();
      parameterValue.setKey(parameterKey);
      parameterValue.setValue(parameter.getResetValue());
      parameterValue.setOperator("RESET_VALUE");

      // send notification to listeners
      Iterator i = getAssetManagementEventListenersCopy().iterator();
      while (i.hasNext()) {
        try {
          RmsAssetManagementEventListener eventListener = (RmsAssetManagementEventListener) i.next();
          // Listeners get parameterReset, not parameterUpdate, with the fetched parameter and the
          // built value; each listener's failure is logged and the rest are still called.
          eventListener.parameterReset(
              new AssetParameterUpdateEvent(assetClientKey, parameter, parameterValue));
        }
        catch (Exception e) {
          logger.error(e);
        }
      }
    }
  }

  /**
   * Process asset location change notification
   * <p/>
   * @param assetLocationChangeMessage an input argument (type RmsAssetLocationChangeMessage).
   */
  public void processAssetLocationChangeNotification(RmsAssetLocationChangeMessage assetLocationChangeMessage) throws Exception {
    // Logs the asset ID, client key and new location ID from the message as an info banner.
    if (logger.isInfoEnabled()) {
      StringBuffer stringBuffer = new StringBuffer();
      stringBuffer.append("\n**************************************");
      stringBuffer.append("\n*   ASSET LOCATION CHANGE RECEIVED   *");
      stringBuffer.append("\n**************************************");
      stringBuffer.append("\n ASSET ID         : " + Long.toString(assetLocationChangeMessage.getAssetId()));
      stringBuffer.append("\n ASSET CLIENT KEY : " + assetLocationChangeMessage.getAssetClientKey());
      stringBuffer.append("\n NEW LOCATION ID  : " + Long.toString(assetLocationChangeMessage.getLocationId()));
      stringBuffer.append("\n**************************************");
      logger.info(stringBuffer.toString());
    }

    // update client associated locations
    locationManager.updateClientAssociatedLocations();

    // notify all listeners that an asset location has changed
    Iterator i = getAssetManagementEventListenersCopy().iterator();
    // Client-associated locations are refreshed just before this loop, so listeners see the
    // asset's new location; if that refresh throws, no listener is notified. Each listener gets
    // its own event wrapping the same message.
    while (i.hasNext()) {
      try {
        RmsAssetManagementEventListener eventListener = (RmsAssetManagementEventListener) i.next();
        eventListener.assetLocationChange(new AssetLocationChangeEvent(assetLocationChangeMessage));
      } catch (Exception e) {
        logger.error("An error occurred while notifying a listener of an asset location change", e);
      }
    }
  }

  /**
   * Process asset remove notification
   * <p/>
   * @param assetRemovalMessage an input argument (type RmsAssetRemovalMessage).
   */
  public void processAssetRemovalNotification(RmsAssetRemovalMessage assetRemovalMessage) throws Exception {
    // Logs the removal message as an info banner before changing any state.
    if (logger.isInfoEnabled()) {
      StringBuffer stringBuffer = new StringBuffer();
      stringBuffer.append("\n**************************************");
      stringBuffer.append("\n*   ASSET REMOVAL MESSAGE RECEIVED   *");
      stringBuffer.append("\n**************************************");
      stringBuffer.append("\n ASSET ID         : " + Long.toString(assetRemovalMessage.getAssetId()));
      stringBuffer.append("\n ASSET CLIENT KEY : " + assetRemovalMessage.getAssetClientKey());
      stringBuffer.append("\n**************************************");
      logger.info(stringBuffer.toString());
    }

    // remove asset from client gateway instance
    communicationsManager.getClientGateway().getAssets().removeAsset(assetRemovalMessage.getAssetClientKey());

    // remove asset from asset parameter value cache
    if(configurationManager.getAssetParameterValueCacheEnabled()){
      // After the asset has been removed from the gateway's asset list, its cached parameter
      // values are purged by prefix. The trailing "/" means removing "pump1" clears "pump1/speed"
      // but not "pump10/speed".
      String clientKey = assetRemovalMessage.getAssetClientKey() + "/";
      String compositeKey = null;
      // Iterates over a copy of the key set so entries can be removed from the synchronized map
      // during the loop.
      Iterator valueCacheIrt = new HashSet(assetParameterValueCache.keySet()).iterator();
      while(valueCacheIrt.hasNext()){
        compositeKey = (String)valueCacheIrt.next();
        if(compositeKey.startsWith(clientKey)){
          assetParameterValueCache.remove(compositeKey);
        }
      }
    }

    // notify all listeners that an asset has been removed
    Iterator i = getAssetManagementEventListenersCopy().iterator();
    while (i.hasNext()) {
      // Listeners are notified after the gateway list and value cache are updated; a listener's
      // exception is logged and the remaining listeners are still called.
      RmsAssetManagementEventListener eventListener = (RmsAssetManagementEventListener) i.next();
      try {
        eventListener.assetRemoval(new AssetRemovalEvent(assetRemovalMessage));
      } catch (Exception e) {
        logger.error("An error occurred while notifying a listener of an asset removal", e);
      }
    }
  }

// ****************************************************************************
// GENERAL METHODS
// ****************************************************************************

  private String buildCompositeKey(String key1, String key2) {
    // Joins two keys with "/": "pump1" and "speed" give "pump1/speed". The exclusion lists, the
    // value cache and the removal prefix all use this form.
    return key1 + "/" + key2;
  }

  private Set getAssetManagementEventListenersCopy() {
    // The copy is made under the set's own lock, so iterating over it cannot clash with concurrent
    // add or remove calls, and listeners may change the set while being notified.
    synchronized (assetManagementEventListeners) {
      return new HashSet(assetManagementEventListeners);
    }
  }

  /** @see RmsAssetManager#getCachedAssetProperty(String, String) */
  public String getCachedAssetProperty(String assetClientKey, String propertyName){
    // Reads a property straight from the local asset cache; no server call is made.
    return assetCache.getAssetProperty(assetClientKey, propertyName);
  }

// ****************************************************************************
// DEPENDENCY INJECTION
// ****************************************************************************

  public RmsCommunicationsManager getCommunicationsManager() {
    return communicationsManager;
  }

  public void setCommunicationsManager(RmsCommunicationsManager communicationsManager) {
    // The previous manager, if any, stops sending connection events here before the new one is
    // subscribed. The new manager must not be null, since addListener is called on it.
    if (this.communicationsManager != null) {
      this.communicationsManager.removeListener(this);
    }

    this.communicationsManager = communicationsManager;
    this.communicationsManager.addListener(this);
  }

  public RmsConfigurationManager getConfigurationManager() {
    return configurationManager;
  }

  public void setConfigurationManager(RmsConfigurationManager configurationManager) {
    this.configurationManager = configurationManager;
    // The AssetCache receives the same configuration, keeping its settings in line with this
    // manager's.
    this.assetCache.setConfigurationManager(configurationManager);
  }

  public RmsLocationManager getLocationManager() {
    return locationManager;
  }

  public void setLocationManager(RmsLocationManager locationManager) {
    this.locationManager = locationManager;
  }

  public RmsServerClient getServerClient() {
    return serverClient;
  }

  public void setServerClient(RmsServerClient serverClient) {
    this.serverClient = serverClient;
  }

  public RmsAssetServiceClient getAssetServiceClient() {
    return assetServiceClient;
  }

  public void setAssetServiceClient(RmsAssetServiceClient assetServiceClient) {
    this.assetServiceClient = assetServiceClient;
  }

// ----------------------------------------------------------------------------
// EVENT LISTENERS
// ----------------------------------------------------------------------------

  /**
   * Add asset management event listener.
   * <p/>
   * @param listener an input argument (type RmsAssetManagementEventListener).
   */
  public void addListener(RmsAssetManagementEventListener listener) {
    // The explicit lock matches the lock taken in getAssetManagementEventListenersCopy, so no
    // snapshot sees a change half-applied.
    synchronized (assetManagementEventListeners) {
      assetManagementEventListeners.add(listener);
    }
  }

  /**
   * Remove asset management event listener.
   * <p/>
   * @param listener an input argument (type RmsAssetManagementEventListener).
   */
  public void removeListener(RmsAssetManagementEventListener listener) {
    synchronized (assetManagementEventListeners) {
      assetManagementEventListeners.remove(listener);
    }
  }

  /** Removes all asset management event listeners. */
  public void removeAllAssetManagementEventListeners() {
    synchronized (assetManagementEventListeners) {
      assetManagementEventListeners.clear();
    }
  }

  /**
   * Declares RmsAssetManagementEventListener as the only listener type this manager accepts.
   */
  public List getListenerTypes() {
    List listenerTypes = new ArrayList();
    listenerTypes.add(RmsAssetManagementEventListener.class);
    return listenerTypes;
  }

  /**
   * Objects of any other type are ignored without error.
   */
  public void addListener(Object listener) {
    if (listener instanceof RmsAssetManagementEventListener) {
      addListener((RmsAssetManagementEventListener) listener);
    }
  }

  /** Removes the listener if it is an asset management event listener. */
  public void removeListener(Object listener) {
    // Removes only asset management listeners; other objects are ignored.
    if (listener instanceof RmsAssetManagementEventListener) {
      removeListener((RmsAssetManagementEventListener) listener);
    }
  }

  /** Removes all registered listeners. */
  public void removeAllListeners() {
    // Asset management listeners are the only kind this manager holds, so clearing them clears
    // every listener.
    removeAllAssetManagementEventListeners();
  }
}
