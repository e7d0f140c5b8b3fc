package com.evvato.rms.legacy;

import com.evvato.rms.dto.rfid.clientdata.RfidClientTagData;
import com.evvato.rms.legacy.enumeration.RMSProtocolVersion;
import com.evvato.rms.legacy.messages.systemmanager.NetLinxLoginEXMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.mina.statemachine.context.AbstractStateContext;
import org.springframework.security.core.Authentication;

/**
 * Per-session state for the MINA state machine serving one NetLinx connection. A context can be
 * reused for a new login through reinitialize(), which resets everything except the sequence
 * counter and the authentication.
 */
public class LegacyStateContext extends AbstractStateContext{

  /**
   * Last sequence number handed out. It is 0 only before the first nextSequence() call, because
   * the counter runs from 1 to 0xFFFF.
   */
  private int sequence                      = 0;
  
  private NetLinxLoginEXMessage loginExMessage = null;
  private String netlinxUniqueIdentifier 	= null;
  private boolean registeredAsLocation 		= false;
  /**
   * Stays at version 1.0 until setProtocolVersion is called, and returns to it on reinitialize().
   */
  private RMSProtocolVersion protocolVersion = RMSProtocolVersion.VERSION_1DOT0;
  /**
   * A new context starts both IDs at -1, but reinitialize() sets them to 0. Code testing for "no
   * location" or "no client" can therefore see either value.
   */
  private long locationId 				= -1;
  private long clientId 				= -1;
  private boolean assetLicensed 		= false;
  private boolean schedulingLicensed 	= false;
  private Authentication authentication	= null;
  private int connectlinxRetryCount 	= 0;
  private boolean processingOutboundMessages = false;
  private boolean rfidInitializing = false;
  /**
   * Both lists start empty rather than null, and reinitialize() clears them in place. A list
   * passed to a setter is stored as is, so it must be modifiable, and it is emptied under the
   * caller on the next reinitialize().
   */
  private List<RfidClientTagData> tagSyncList = new ArrayList<RfidClientTagData>(0);
  private List<RfidClientTagData> bufferedActivity = new ArrayList<RfidClientTagData>(0);
  
  /**
   * Get the next sequence number for the session.  If the sequence number exceeds the maximum, the
   * sequence number is reset to the minimum value.
   * 
   * @return The next sequence number for the session.
   */
  public int nextSequence()
  {
    // The range is 1 to 0xFFFF (65535). The first call returns 1, the call after 65535 returns 1
    // again, and 0 is never returned. reinitialize() leaves the counter running.
    sequence++;
    
    if (sequence > 0xFFFF) {
      sequence = 1;
    }
    return sequence;
  }
  
  /**
   * Get the NetLinx Unique Identifier associated with this session's state.
   *
   * @return The NetLinx Unique Identifier associated with this session's state.
   */
  public String getNetlinxUniqueIdentifier() {
    return netlinxUniqueIdentifier;
  }
  
  /**
   * Set the NetLinx Unique Identifier associated with this session's state.
   *
   * @param zeroConfUid The NetLinx Unique Identifier.
   */
  public void setNetlinxUniqueIdentifier(String zeroConfUid) {
    this.netlinxUniqueIdentifier = zeroConfUid;
  }
  
  /**
   * Get the registration status of this session's NetLinx unit.
   * @return <true> if the NetLinx unit is registered.
   * @return <false> if the NetLinx unit is not registered.
   */
  public boolean getRegisteredStatus() {
    return registeredAsLocation;
  }
  
  /**
   * Set the registration status of this session's NetLinx unit.
   *
   * @param status The registration status.
   */
  public void setRegisteredStatus(boolean status) {
    this.registeredAsLocation = status;
  }
  
  /**
   * Get the RMS protocol version negotiated with this session's NetLinx unit.
   *
   * @return The RMS protocol version negotiated with this session's NetLinx unit.
   */
  public RMSProtocolVersion getConnectedProtocolVersion() {
    return protocolVersion;
  }
  
  /**
   * Set the RMS protocol version negotiated with this session's NetLinx unit.
   *
   * @param protocolVersion The RMS protocol version to be used during this session.
   */
  public void setProtocolVersion(short protocolVersion) {
    // The raw short from the wire is mapped through RMSProtocolVersion.convert, and only the
    // mapped value is kept.
    this.protocolVersion = RMSProtocolVersion.convert(protocolVersion);
  }
  
  /**
   * Get the ID of the Location (if any) associated with this session's NetLinx unit.  
   * @return The ID of the Location associated with this session's NetLinx unit.
   */
  public long getLocationId() {
    return locationId;
  }
  
  /**
   * Set the ID of the Location associated with this session's NetLinx unit.
   *
   * @param locationId The ID of the Location associated with this session's NetLinx unit.
   */
  public void setLocationId(long locationId) {
    this.locationId = locationId;
  }
  
  /**
   * Get the ID of the Client associated with this session's NetLinx unit.
   * @return The ID of the Client associated with this session's NetLinx unit.
   */
  public long getClientId() {
    return clientId;
  }

  /**
   * Set the ID of the Client associated with this session's NetLinx unit.
   *
   * @param clientId The ID of the Client associated with this session's NetLinx unit.
   */
  public void setClientId(long clientId) {
    this.clientId = clientId;
  }
  
  /**
   * Get the asset licensing status of the Location associated with this 
   * session's NetLinx unit.
   *
   * @return <True> If the Location associated with the session's NetLinx unit is asset licensed.
   * @return <False> If the Location associated with the session's NetLinx unit is not asset licensed.
   */
  public boolean getAssetLicensed() {
    return assetLicensed;
  }
  
  /**
   * Set the asset licensing status of the Location associated with this 
   * session's NetLinx unit.
   *
   * @param assetLicensed True if the Location associated with this session is asset licensed, False otherwise.
   */
  public void setAssetLicensed(boolean assetLicensed) {
    this.assetLicensed = assetLicensed;
  }
  
  /**
   * Get the scheduling licensing status of the Location associated with this 
   * session's NetLinx unit.
   *
   * @return <True> If the Location associated with the session's NetLinx unit is scheduling licensed.
   * @return <False> If the Location associated with the session's NetLinx unit is not scheduling licensed.
   */
  public boolean getSchedulingLicensed() {
    return schedulingLicensed;
  }
  
  /**
   * Set the scheduling licensing status of the Location associated with this 
   * session's NetLinx unit.
   * 
   * @param schedulingLicensed True if the Location associated with this session is scheduling licensed, False otherwise.
   */
  public void setSchedulingLicensed(boolean schedulingLicensed) {
    this.schedulingLicensed = schedulingLicensed;
  }
  
  /**
   * Get the Spring Security authentication settings for the Location associated 
   * with this session's NetLinx unit.
   *
   * @return The Spring Security authentication settings for the Location associated with this 
   * session's NetLinx unit.
   */
  public Authentication getAuthentication() {
    return authentication;
  }
  
  /**
   * Set the Spring Security authentication settings for the Location associated 
   * with this session's NetLinx unit.
   *
   * @param authentication The Spring Security authentication settings for the Location associated with this 
   * session's NetLinx unit.
   */
  public void setAuthentication(Authentication authentication) {
    this.authentication = authentication;
  }
  
  /**
   * Get the number of ConnectLinx file upload retries that have occurred during the session.
   *
   * @return The number of ConnectLinx file upload retries that have occurred during the session.
   */
  public int getConnectlinxRetryCount() {
    return connectlinxRetryCount;
  }
  
  /**
   * Set the number of ConnectLinx file upload retries that have occurred during the session.
   *
   * @param n The number of retries that have occurred.
   */
  public void setConnectlinxRetryCount(int n) {
    this.connectlinxRetryCount = n;
  }
  
  /**
   * Get the flag indicating whether outbound messages are being processed
   * for the session's NetLinx unit.
   *
   * @return <true> if outbound messages are being processed.
   * @return <false> otherwise.
   */
  public boolean isProcessingOutboundMessages() {
    return processingOutboundMessages;
  }
  
  /**
   * Set the flag indicating whether outbound messages are being processed
   * for the session's NetLinx unit.
   *
   * @param processing The new value of the flag.
   */
  public void setProcessingOutboundMessages(boolean processing) {
    this.processingOutboundMessages = processing;
  }

  /**
   * Sets the tag synchronization list client.
   *
   * @param tagList the new tag sync list
   */
  public void setTagSyncList(List<RfidClientTagData> tagList)  {
	  // The list is kept by reference, not copied, so later changes by the caller show up here and
	  // the reverse.
	  this.tagSyncList = tagList;
  }
  
  /**
   * Gets the tag synchronization list client.
   *
   * @return the tag sync list
   */
  public List<RfidClientTagData> getTagSyncList()  {
	  return this.tagSyncList;
  }

  /**
   * Set while RFID initialization is in progress; reinitialize() clears it.
   */
  public void setRfidInitializing(boolean b) {
	  this.rfidInitializing = b;
  }
  
  public boolean isRfidInitializing() {
	  return this.rfidInitializing;
  }

  public void setBufferedActivity(List<RfidClientTagData> bufferedActivity) {
	  // Kept by reference; reinitialize() empties this same list.
	  this.bufferedActivity = bufferedActivity;
  }

  public List<RfidClientTagData> getBufferedActivity() {
	  return this.bufferedActivity;
  }

  public void setLoginExMessage(NetLinxLoginEXMessage loginExMessage) {
	  // Null until set, and null again after reinitialize().
	  this.loginExMessage = loginExMessage;
  }

  public NetLinxLoginEXMessage getLoginExMessage() {
	  return this.loginExMessage;
  }

  /**
  * Reset the session state so that the existing context can be reused.
  */
  public void reinitialize() {
	  // Resets per-login fields only. The sequence counter and authentication are left as they
	  // are, so numbering continues across reuse and the previous Authentication stays attached
	  // until replaced.
	  this.loginExMessage 			= null;
	  this.netlinxUniqueIdentifier 	= null;
	  this.registeredAsLocation 	= false;
	  this.protocolVersion 			= RMSProtocolVersion.VERSION_1DOT0;
	  this.locationId 				= 0;
	  this.clientId 				= 0;
	  this.assetLicensed 			= false;
	  this.schedulingLicensed 		= false;
	  this.connectlinxRetryCount 	= 0;
	  this.processingOutboundMessages = false;
	  this.rfidInitializing			= false;
	  // Cleared in place rather than replaced, so any reference handed out by the getters is
	  // emptied too. A list that cannot be modified, set earlier, makes this throw
	  // UnsupportedOperationException.
	  this.tagSyncList.clear();
	  this.bufferedActivity.clear();
  }
}
