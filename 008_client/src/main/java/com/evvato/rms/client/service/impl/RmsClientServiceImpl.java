/*
 * Exposes the client connection, registration, server-info, time-sync and version operations by
 * forwarding every call unchanged to a single RmsClientManager supplied through setClientManager.
 * The class keeps no state beyond that reference, so connection state, server info and registered
 * listeners all live in the manager, and two instances wired to the same manager behave the same.
 * The manager must be injected before any other method is called; until then the field is null and
 * each forwarding call throws NullPointerException. Listener registration uses one overload per
 * listener type plus an Object catch-all, and each reaches the manager's matching overload.
 */
package com.evvato.rms.client.service.impl;

import com.evvato.rms.client.event.RmsConnectionEventListener;
import com.evvato.rms.client.event.RmsServerInfoEventListener;
import com.evvato.rms.client.event.RmsTimeSyncEventListener;
import com.evvato.rms.client.event.RmsVersionEventListener;
import com.evvato.rms.client.exception.RmsConnectionStateException;
import com.evvato.rms.client.management.RmsClientManager;
import com.evvato.rms.client.model.RmsClientGateway;
import com.evvato.rms.client.model.RmsServerInfo;
import com.evvato.rms.client.service.ObservableService;
import com.evvato.rms.client.service.RmsClientServiceObservable;
import com.evvato.rms.client.service.RmsRequestResult;

import java.time.Duration;
import java.util.List;

/**
 * The raw List returned by getListenerTypes needs the rawtypes suppression; neither suppression
 * changes runtime behaviour.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class RmsClientServiceImpl implements RmsClientServiceObservable, ObservableService {

  // Sole collaborator, held by reference and replaced wholesale by setClientManager, so calls made
  // after a swap reach the new manager.
  private RmsClientManager clientManager;
  
  @Override
  public void connect() {
    clientManager.connect();
  }

  @Override
  public void disconnect() {
    clientManager.disconnect();
  }

  @Override
  public void retrievePendingMessagesOnServer() {
    clientManager.retrievePendingMessagesOnServer();
  }

  @Override
  public void reinitialize() {
    clientManager.reinitialize();
  }

  @Override
  public String getConnectionState() {
    return clientManager.getConnectionState();
  }

  @Override
  public Duration getOfflineStateDelayDuration() {
    return clientManager.getOfflineStateDelayDuration();
  }

  @Override
  public boolean isOnline() {
    return clientManager.isOnline();
  }

  @Override
  public boolean isOffline() {
    return clientManager.isOffline();
  }

  @Override
  public boolean isRegistered() {
    return clientManager.isRegistered();
  }
  
  @Override
  public RmsServerInfo getServerInfo() {
    return clientManager.getServerInfo();
  }

  @Override
  public RmsClientGateway getClientGateway() {
    return clientManager.getClientGateway();
  }

  // The arguments pass through unchanged and the manager's RmsRequestResult is returned as is;
  // unlike synchronizeDateTime, this method declares no checked exception.
  @Override
  public RmsRequestResult testServerConnection(String serverUrl, String serverPassword, boolean getServerInfo) {
    return clientManager.testServerConnection(serverUrl, serverPassword, getServerInfo);
  }

  @Override
  public String getClientVersion() {
    return clientManager.getClientVersion();
  }

  // RmsConnectionStateException from the manager reaches the caller untouched, because nothing
  // here catches or wraps it.
  @Override
  public void synchronizeDateTime() throws RmsConnectionStateException {
    clientManager.synchronizeDateTime();
  }

  @Override
  public void printVersion() {
    clientManager.printVersion();
  }

  // Returns the same manager instance this service forwards to, so changes made through it are
  // visible through this service.
  public RmsClientManager getClientManager() {
    return this.clientManager;
  }

  public void setClientManager(RmsClientManager clientManager) {
    this.clientManager = clientManager;
  }

  // Java picks the overload from the argument's static type: a variable declared as
  // RmsConnectionEventListener lands here, while one declared as Object uses addListener(Object).
  // An argument whose type implements two of these listener interfaces is ambiguous at compile
  // time unless it is cast.
  @Override
  public void addListener(RmsConnectionEventListener listener) {
    this.clientManager.addListener(listener);
  }

  @Override
  public void removeListener(RmsConnectionEventListener listener) {
    this.clientManager.removeListener(listener);
  }

  @Override
  public void addListener(RmsServerInfoEventListener listener) {
    this.clientManager.addListener(listener);
  }

  @Override
  public void removeListener(RmsServerInfoEventListener listener) {
    this.clientManager.removeListener(listener);
  }

  @Override
  public void addListener(RmsTimeSyncEventListener listener) {
    this.clientManager.addListener(listener);
  }

  @Override
  public void removeListener(RmsTimeSyncEventListener listener) {
    this.clientManager.removeListener(listener);
  }

  @Override
  public void addListener(RmsVersionEventListener listener) {
    this.clientManager.addListener(listener);
  }

  @Override
  public void removeListener(RmsVersionEventListener listener) {
    this.clientManager.removeListener(listener);
  }

  @Override
  public List getListenerTypes() {
    return this.clientManager.getListenerTypes();
  }

  // Catch-all for listeners whose static type is Object; the manager decides which listener types
  // it accepts, as reported by getListenerTypes.
  @Override
  public void addListener(Object listener) {
    this.clientManager.addListener(listener);
  }

  @Override
  public void removeListener(Object listener) {
    this.clientManager.removeListener(listener);
  }

  @Override
  public void removeAllListeners() {
    this.clientManager.removeAllListeners();
  }

}
