package com.evvato.rms.service.legacy.impl;

import com.evvato.rms.PropertyChangeBean;
import com.evvato.rms.dto.scheduling.BookingResponseDto;
import com.evvato.rms.farm.legacy.LegacyMessage;
import com.evvato.rms.model.asset.AssetParameter;
import com.evvato.rms.model.client.ClientGateway;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.service.legacy.LegacyService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This is a no-op implementation of the <code>LegacyService</code> interface.
 * It can be used wherever the real service is not wanted.
 */
public class LegacyServiceNoOp extends PropertyChangeBean implements LegacyService {

  /**
   * Every LegacyService method in this class does nothing and reaches no client. disconnect still
   * reports true, so callers treat the disconnect as having succeeded. The logger uses getClass(),
   * so a subclass logs under its own name.
   */
  private Logger log = LoggerFactory.getLogger(getClass());

  /**
   * Only logs at trace level; PropertyChangeBean's constructor runs first through super().
   */
  public LegacyServiceNoOp() {
    super();
    log.trace("LegacyServiceNoOp() constructed");
  }

  

  /*
   * (non-Javadoc)
   * 
   * @see com.evvato.rms.service.legacy.LegacyService#relogin(com.evvato.rms.model.
   * client.ClientGateway)
   */
  @Override
  public void relogin(ClientGateway clientGateway) {
    // no-op
  }


  /*
   * (non-Javadoc)
   * @see com.evvato.rms.service.legacy.LegacyService#reloginAllLegacyClients(boolean)
   */
  @Override
  public void reloginAllLegacyClients(boolean notifyOtherNodes) {
    // no-op
  }


  /* (non-Javadoc)
   * @see com.evvato.rms.service.legacy.LegacyService#sendMessage(com.evvato.rms.model.client.ClientGateway, java.lang.String)
   */
  @Override
  public void sendMessage(ClientGateway clientGateway, String message) {
    // no-op
  }


  
  /* (non-Javadoc)
   * @see com.evvato.rms.service.legacy.LegacyService#executeControlMethod(com.evvato.rms.model.client.ClientGateway, java.lang.String)
   */
  @Override
  public void executeControlMethod(ClientGateway clientGateway, String controlMethod) {
    // no-op
  }


  /* (non-Javadoc)
   * @see com.evvato.rms.service.legacy.LegacyService#process(com.evvato.rms.farm.legacy.LegacyMessage)
   */
  @Override
  public void process(LegacyMessage message) {
    // no-op
  }

  /* (non-Javadoc)
   * @see com.evvato.rms.service.legacy.LegacyService#disconnect(com.evvato.rms.model.client.ClientGateway)
   */
  @Override
  public boolean disconnect(ClientGateway gateway) {
    // no-op
    return true;
  }


  /* (non-Javadoc)
   * @see com.evvato.rms.service.legacy.LegacyService#syncTimeForAllLegacyClients()
   */
  @Override
  public void syncTimeForAllLegacyClients() {
    // no-op
  }



  /* (non-Javadoc)
   * @see com.evvato.rms.service.legacy.LegacyService#syncTimeForLegacyClient(com.evvato.rms.model.client.ClientGateway)
   */
  @Override
  public void syncTimeForLegacyClient(ClientGateway gateway) {
    // no-op
  }

  public void shutdown() {
    // no-op
  }

  /* (non-Javadoc)
   * @see com.evvato.rms.service.legacy.LegacyService#sendLocationInformation(com.evvato.rms.model.client.ClientGateway, com.evvato.rms.model.location.Location)
   */
  @Override
  public void sendLocationInformation(ClientGateway clientGateway, Location location) {
    // no-op
  }



  /* (non-Javadoc)
   * @see com.evvato.rms.service.legacy.LegacyService#sendParameterReset(com.evvato.rms.model.asset.AssetParameter)
   */
  @Override
  public void sendParameterReset(AssetParameter assetParameter) {
    // no-op
  }



  /* (non-Javadoc)
   * @see com.evvato.rms.service.legacy.LegacyService#sendServiceRequestResponse(com.evvato.rms.model.client.ClientGateway, java.lang.String)
   */
  @Override
  public void sendServiceRequestResponse(ClientGateway clientGateway, String response) {
    // no-op
  }



  /* (non-Javadoc)
   * @see com.evvato.rms.service.legacy.LegacyService#sendBookingResponse(com.evvato.rms.model.client.ClientGateway, com.evvato.rms.dto.scheduling.BookingResponseDto)
   */
  @Override
  public void sendBookingResponse(ClientGateway clientGateway, BookingResponseDto bookingResponse) {
    // no-op
  }
  
  /* (non-Javadoc)
   * @see com.evvato.rms.service.legacy.LegacyService#notifyScheduleUpdated(com.evvato.rms.model.client.ClientGateway)
   */
  @Override
  public void notifyScheduleUpdated(ClientGateway clientGateway) {
    // no-op
  }




}
