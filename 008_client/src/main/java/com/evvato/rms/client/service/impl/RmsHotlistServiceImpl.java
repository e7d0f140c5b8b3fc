/*
 * Exposes hotlist retrieval, either overall or per location, cached hotlist counts and
 * hotlist-event listeners by forwarding each call to an injected RmsHotlistManager. getHotlist may
 * throw RmsConnectionStateException or IOException from the manager, while the cached-count
 * methods declare none. This class adds no state, caching or error handling of its own.
 * setHotlistManager must run before any other call, since the field starts null.
 */
package com.evvato.rms.client.service.impl;

import com.evvato.rms.client.event.RmsHotlistEventListener;
import com.evvato.rms.client.exception.RmsConnectionStateException;
import com.evvato.rms.client.management.RmsHotlistManager;
import com.evvato.rms.client.model.RmsLocationHotlistCount;
import com.evvato.rms.client.service.ObservableService;
import com.evvato.rms.client.service.RmsHotlistServiceObservable;

import java.io.IOException;
import java.util.List;

public class RmsHotlistServiceImpl implements RmsHotlistServiceObservable, ObservableService {
  
  /**
   * Held by reference; replacing it through setHotlistManager redirects every later call,
   * including listener removal, to the new manager.
   */
  private RmsHotlistManager hotlistManager;
  
  @SuppressWarnings("rawtypes")
  @Override
  public List getHotlist() throws RmsConnectionStateException, IOException {
    return hotlistManager.getHotlist();
  }

  /**
   * A null locationId is passed through unchanged, because nothing here checks it.
   */
  @SuppressWarnings("rawtypes")
  @Override
  public List getHotlist(Long locationId) throws RmsConnectionStateException, IOException {
    return hotlistManager.getHotlist(locationId);
  }

  /**
   * The no-argument and locationId overloads map one-to-one onto the manager's overloads and
   * declare no checked exception.
   */
  @Override
  public RmsLocationHotlistCount getCachedHotlistCount() {
    return hotlistManager.getCachedHotlistCount();
  }

  @Override
  public RmsLocationHotlistCount getCachedHotlistCount(Long locationId) {
    return hotlistManager.getCachedHotlistCount(locationId);
  }

  public RmsHotlistManager getHotlistManager() {
    return hotlistManager;
  }

  public void setHotlistManager(RmsHotlistManager hotlistManager) {
    this.hotlistManager = hotlistManager;
  }

  @Override
  public void addListener(RmsHotlistEventListener listener) {
    this.hotlistManager.addListener(listener);
  }

  @Override
  public void removeListener(RmsHotlistEventListener listener) {
    this.hotlistManager.removeListener(listener);
  }

  @SuppressWarnings("rawtypes")
  @Override
  public List getListenerTypes() {
    return this.hotlistManager.getListenerTypes();
  }

  @Override
  public void addListener(Object listener) {
    this.hotlistManager.addListener(listener);
  }

  @Override
  public void removeListener(Object listener) {
    this.hotlistManager.removeListener(listener);
  }

  @Override
  public void removeAllListeners() {
    this.hotlistManager.removeAllListeners();
  }

}
