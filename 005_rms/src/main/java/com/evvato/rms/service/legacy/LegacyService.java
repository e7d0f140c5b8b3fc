package com.evvato.rms.service.legacy;

import com.evvato.rms.dto.scheduling.BookingResponseDto;
import com.evvato.rms.farm.legacy.LegacyMessage;
import com.evvato.rms.model.asset.AssetParameter;
import com.evvato.rms.model.client.ClientGateway;
import com.evvato.rms.model.location.Location;

import org.springframework.transaction.annotation.Transactional;

/**
 * This interface defines the contract for the service that is responsible for
 * communicating with all of the clients configured with the legacy client
 * gateway protocol.
 */
public interface LegacyService {

  /**
   * This method sends a command to the client that causes a forced relogin. A
   * status update is generated when the login is complete, and will be received
   * by the service.
   * 
   * @param clientGateway
   *          The object representing a client that is configured to use the
   *          legacy RMS gateway.
   */
  public void relogin(ClientGateway clientGateway);

  /**
   * Sends a message to the client gateway.
   * 
   * @param clientGateway
   *          The object representing a client that is configured to use the
   *          legacy RMS gateway.
   * @param message
   *          The text for the message.
   */
  public void sendMessage(final ClientGateway clientGateway, final String message);

  /**
   * This method executes a control method on the specified client gateway.
   * 
   * @param clientGateway
   *          The object representing a client that is configured to use the
   *          legacy RMS gateway.
   * @param controlMethod
   *          The name used to reference the control method that should be
   *          executed.
   */
  public void executeControlMethod(ClientGateway clientGateway, String controlMethod);

  /**
   * This method disconnects the remote client.
   * 
   * @param gateway
   *          The client gateway to disconnect.
   * @return true if the disconnect succeeded; otherwise false.
   */
  public boolean disconnect(ClientGateway gateway);

  /**
   * Processes a <code>LegacyMessage</code> from a farm component.
   * 
   * @param msg
   *          The message to be processed.
   */
  @Transactional
  public void process(LegacyMessage msg);

  /**
   * This method will send the current time from the server to all clients that
   * are configured to use the legacy gateway.
   * 
   * Implementation should not assume that any client that is not already
   * connected may be requested to connect.
   */
  @Transactional(readOnly = true)
  public void syncTimeForAllLegacyClients();

  /**
   * This method will send the current time from the server to the specified
   * client.
   */
  @Transactional(readOnly = true)
  public void syncTimeForLegacyClient(ClientGateway gateway);

  /**
   * Tells all clients connected via the legacy gateway to relogin.
   * 
   * @param notifyOtherNodes
   *          - if true - the other nodes of the server farm are told to
   *          relogin their clients as well.
   *                     - if false - only the clients connected to this node
   *          are told to relogin.
   */
  public void reloginAllLegacyClients(boolean notifyOtherNodes);

  /**
   * This method sends the following information to the client:
   * <ul>
   * <li>Latitude of the client</li>
   * <li>Longitude of the client</li>
   * <li>The distance in meters that is acceptable for the client to deviate
   * from the center location before errors are generated on the client.</li>
   * <li>The time interval in minutes between pinging the server with a location
   * update if the client is operating outside of an acceptable range. If set to
   * -1, no automatic updates will be sent.</li>
   * </ul>
   * 
   * @param clientGateway
   * @param location
   */
  public void sendLocationInformation(ClientGateway clientGateway, Location location);

  /**
   * Sends a parameter reset for the given asset parameter. No client gateway is passed, so the
   * target has to be reached through the asset parameter itself.
   */
  public void sendParameterReset(AssetParameter assetParameter);

  /**
   * Sends a service request response to the client gateway.
   * 
   * @param clientGateway
   * @param response
   */
  public void sendServiceRequestResponse(ClientGateway clientGateway, String response);

  /**
   * Tells the client gateway that its schedule has changed. Unlike process and the time sync
   * methods, this declaration carries no transaction annotation, so it runs in whatever
   * transaction the caller already holds, if any.
   */
  public void notifyScheduleUpdated(ClientGateway clientGateway);

  /**
   * Sends the outcome of a booking request back to the client gateway that made it. The response
   * content comes entirely from the given DTO.
   */
  public void sendBookingResponse(ClientGateway clientGateway, BookingResponseDto bookingResponse);
}
