/*
 * Exposes location lookups and location-event listeners, backed by an injected RmsLocationManager
 * and CommandProcessor. getLocation is the one indirect path: it wraps the manager call in a
 * Command, submits it, and returns once submitCommand does, reporting the outcome only through the
 * RmsLocationResult callback. The other lookups call the manager directly on the caller's thread
 * and return its value. Both collaborators must be set before use: a null commandProcessor fails
 * at submitCommand, and a null locationManager fails inside the command, where the catch turns it
 * into a failure callback.
 */
package com.evvato.rms.client.service.impl;

import com.evvato.rms.client.command.Command;
import com.evvato.rms.client.command.CommandProcessor;
import com.evvato.rms.client.event.RmsLocationEventListener;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.management.RmsLocationManager;
import com.evvato.rms.client.model.RmsLocation;
import com.evvato.rms.client.service.ObservableService;
import com.evvato.rms.client.service.RmsLocationServiceObservable;
import com.evvato.rms.client.service.result.RmsLocationResult;

import java.util.List;

public class RmsLocationServiceImpl implements RmsLocationServiceObservable, ObservableService {
  /**
   * Per-instance logger named after the runtime class, used only for the debug traces below.
   */
  private Logger logger = Log.getLogger(getClass().getName());

  private CommandProcessor commandProcessor;
  private RmsLocationManager locationManager;
  
  @Override
  public void getLocation(RmsLocationResult result, final Long locationId) {
    // The isDebugEnabled guard skips building the message string when debug logging is off.
    if (logger.isDebugEnabled()) logger.debug("Submitting command to request RMS Location DTO for location ID " + locationId);
    // Final copy of result for the anonymous Command to capture.
    final RmsLocationResult locationResult = result;
    Command command = new Command() {

      @Override
      public void run() {
        try {
          // locationManager is read when run executes, not at submission, so a manager swapped in
          // between is the one used.
          locationResult.success(locationManager.getLocation(locationId));
        }
        catch (Exception e) {
          // Any Exception, including NullPointerException from an unset manager, becomes a failure
          // callback naming the location ID; Throwables that are not Exceptions are not caught.
          locationResult.failure(e, "Error retrieving location for location ID " + locationId);
        }
      }
    };
    // The caller gets no return value and sees the outcome only through locationResult. A null
    // result makes run throw NullPointerException from the catch block itself.
    commandProcessor.submitCommand(command);
  }

  @Override
  public RmsLocation getDefaultClientLocation() {
    if (logger.isDebugEnabled()) logger.debug("Getting the default client RMS Location DTO");
    return locationManager.getDefaultClientLocation();
  }

  @Override
  public RmsLocation getClientAssociatedLocation(Long locationId) {
    if (logger.isDebugEnabled()) logger.debug("Getting the client associated RMS Location DTO for location ID " + locationId);
    return locationManager.getClientAssociatedLocation(locationId);
  }

  @SuppressWarnings("rawtypes")
  @Override
  public List getClientAssociatedLocations() {
    if (logger.isDebugEnabled()) logger.debug("Getting the client associated RMS Location DTOs");
    return locationManager.getClientAssociatedLocations();
  }

  public CommandProcessor commandProcessor() {
    return commandProcessor;
  }

  public void setCommandProcessor(CommandProcessor commandProcessor) {
    this.commandProcessor = commandProcessor;
  }

  public RmsLocationManager getLocationManager() {
    return locationManager;
  }

  public void setLocationManager(RmsLocationManager locationManager) {
    this.locationManager = locationManager;
  }

  @Override
  public void addListener(RmsLocationEventListener listener) {
    this.locationManager.addListener(listener);
  }

  @Override
  public void removeListener(RmsLocationEventListener listener) {
    this.locationManager.removeListener(listener);
  }

  @SuppressWarnings("rawtypes")
  @Override
  public List getListenerTypes() {
    return locationManager.getListenerTypes();
  }

  @Override
  public void addListener(Object listener) {
    this.locationManager.addListener(listener);
  }

  @Override
  public void removeListener(Object listener) {
    this.locationManager.removeListener(listener);
  }

  @Override
  public void removeAllListeners() {
    this.locationManager.removeAllListeners();
  }

}
