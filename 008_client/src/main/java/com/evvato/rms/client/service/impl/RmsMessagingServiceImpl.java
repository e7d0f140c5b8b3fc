/*
 * Exposes display-message handling, email sending and display-message listeners by forwarding each
 * call unchanged to an injected RmsMessagingManager. processDisplayMessageNotification and
 * displayMessage take the same RmsDisplayMessage type and differ only in which manager method they
 * reach. sendEmail is the only call that returns an RmsRequestResult and declares IOException and
 * RmsConnectionStateException. The manager must be set first, or every call throws
 * NullPointerException.
 */
package com.evvato.rms.client.service.impl;

import com.evvato.rms.client.event.RmsDisplayMessageEventListener;
import com.evvato.rms.client.exception.RmsConnectionStateException;
import com.evvato.rms.client.management.RmsMessagingManager;
import com.evvato.rms.client.model.RmsDisplayMessage;
import com.evvato.rms.client.model.RmsEmailMessage;
import com.evvato.rms.client.service.ObservableService;
import com.evvato.rms.client.service.RmsMessagingServiceObservable;
import com.evvato.rms.client.service.RmsRequestResult;

import java.io.IOException;
import java.util.List;

public class RmsMessagingServiceImpl implements RmsMessagingServiceObservable, ObservableService {

  /**
   * Holds the only state; setMessagingManager replaces it for all later calls.
   */
  private RmsMessagingManager messagingManager;
  
  @Override
  public void processDisplayMessageNotification(RmsDisplayMessage message) {
    messagingManager.processDisplayMessageNotification(message);
  }

  @Override
  public void displayMessage(RmsDisplayMessage message) {
    messagingManager.displayMessage(message);
  }

  /**
   * Both checked exceptions come from the manager unchanged, because nothing is caught here.
   */
  @Override
  public RmsRequestResult sendEmail(RmsEmailMessage emailMessage) throws IOException, RmsConnectionStateException {
    return messagingManager.sendEmail(emailMessage);
  }

  public RmsMessagingManager getMessagingManager() {
    return messagingManager;
  }

  public void setMessagingManager(RmsMessagingManager messagingManager) {
    this.messagingManager = messagingManager;
  }

  @Override
  public void addListener(RmsDisplayMessageEventListener listener) {
    messagingManager.addListener(listener);
  }

  @Override
  public void removeListener(RmsDisplayMessageEventListener listener) {
    messagingManager.removeListener(listener);
  }

  @SuppressWarnings("rawtypes")
  @Override
  public List getListenerTypes() {
    return messagingManager.getListenerTypes();
  }

  @Override
  public void addListener(Object listener) {
    messagingManager.addListener(listener);
  }

  @Override
  public void removeListener(Object listener) {
    messagingManager.removeListener(listener);
  }

  @Override
  public void removeAllListeners() {
    messagingManager.removeAllListeners();
  }

}
