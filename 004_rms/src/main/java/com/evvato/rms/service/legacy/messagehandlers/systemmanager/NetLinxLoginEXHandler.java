/*
 * Turns a login message from a controller on the legacy binary protocol into a saved client
 * gateway record. processLogin copies the identity and network fields from the message into a new
 * ClientGateway, turns the numeric protocol version into a dotted string, and saves it through the
 * client service. When the saved gateway has no location and no stored description, it passes the
 * message to the description handler. The collaborators are injected through setters: the client
 * service is needed on every login, and the DAO and description handler only when no location is
 * set.
 */
package com.evvato.rms.service.legacy.messagehandlers.systemmanager;

import com.evvato.rms.dao.client.ConnectLinxDescriptionDao;
import com.evvato.rms.enumeration.client.ClientCommunicationProtocol;
import com.evvato.rms.legacy.enumeration.RMSProtocolVersion;
import com.evvato.rms.legacy.messages.systemmanager.NetLinxLoginEXMessage;
import com.evvato.rms.model.client.ClientGateway;
import com.evvato.rms.model.client.ConnectLinxDescription;
import com.evvato.rms.service.client.ClientService;

import java.util.Calendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NetLinxLoginEXHandler {
	private Logger log = LoggerFactory.getLogger(this.getClass());
		
	private ConnectLinxDescriptionDao connectLinxDescriptionDao;
	private ClientService clientService;
	private ConnectLinxDescriptionHandler connectLinxDescriptionHandler;


	public NetLinxLoginEXHandler() {
		log.trace("constructed NetLinxLoginEXHandler()");
	}

	/**
	 * Converts the short through RMSProtocolVersion.convert, then maps each of the ten named
	 * constants to its dotted text, so VERSION_1DOT4 gives "1.4"; any other constant falls to the
	 * default and reports "1.0".
	 */
	private String getProtocolVersion(short protocolVersion) {
		String value = "1.0";

		RMSProtocolVersion version = RMSProtocolVersion.convert(protocolVersion);

		switch (version) {
		case VERSION_1DOT0:
			value = "1.0";
			break;
		case VERSION_1DOT1:
			value = "1.1";
			break;
		case VERSION_1DOT2:
			value = "1.2";
			break;
		case VERSION_1DOT3:
			value = "1.3";
			break;
		case VERSION_1DOT4:
			value = "1.4";
			break;
		case VERSION_1DOT5:
			value = "1.5";
			break;
		case VERSION_1DOT6:
			value = "1.6";
			break;
		case VERSION_1DOT7:
			value = "1.7";
			break;
		case VERSION_1DOT8:
			value = "1.8";
			break;
		case VERSION_1DOT9:
			value = "1.9";
			break;
		default:
			value = "1.0";
			break;
		}

		return value;
	}

	public ClientGateway processLogin(NetLinxLoginEXMessage msg) {

		log.debug("Creating client gateway:  {}", msg.getNetLinxUniqueIdentifier());
		// The creation time is the moment the login is handled, taken from the system clock.
		ClientGateway cg = new ClientGateway(ClientCommunicationProtocol.RMS_LEGACY_BINARY_PROTOCOL, Calendar.getInstance().getTime());
		cg.setClientUid(msg.getNetLinxUniqueIdentifier());
		cg.setMacAddress(msg.getMACAddress());
		cg.setIpAddress(msg.getIPAddress());
		cg.setName(msg.getRoomName());
		// A login has just arrived over the connection, so the gateway is recorded as
		// communicating.
		cg.setCommunicationActive(true);
		cg.setSubnetMask(msg.getSubnetMask());
		cg.setDefaultGateway(msg.getGateway());
		cg.setHostname(msg.getHostName());
		cg.setRmsSdkVersion(msg.getMeetingManagerModuleVersion());
		cg.setClientCommunicationProtocolVersion(getProtocolVersion(msg.getProtocolVersion()));
		
		// Continue with the gateway instance returned by the save
		cg = clientService.saveClientGateway(cg);

		// A gateway that already has a location is only logged here; its description is left
		// alone.
		if (cg.getLocation() != null) {
			log.debug("clientRecordID: {}", cg.getId());
			log.debug("Client Location: {}", cg.getLocation().getName());
			log.debug("updateRegistration for {} ({})", msg.getIPAddress(), msg.getNetLinxUniqueIdentifier());

		} else {			
			// Without a location, a stored description marks the gateway as known, and only its
			// absence makes this a new client.
			ConnectLinxDescription connectlinxdescription = connectLinxDescriptionDao.findByClientGateway(cg);			
			if (connectlinxdescription == null) {
				log.debug("No Location, no descriptions so is new client: {}", cg.getClientUid());
				// Receives the saved gateway, not the unsaved one built above.
				connectLinxDescriptionHandler.setConnectlinxDescription(msg, cg);
			} else {
				log.debug("No Location, has descriptions so not new client: {}", cg.getClientUid());
			}
		}		

		// Returns the instance from the save, which carries the location and ID read above.
		return cg;
	}


	public void setClientService(ClientService clientService) {
		this.clientService = clientService;
	}

	public ClientService getClientService() {
		return clientService;
	}

	public void setConnectLinxDescriptionHandler(ConnectLinxDescriptionHandler connectLinxDescriptionHandler) {
		this.connectLinxDescriptionHandler = connectLinxDescriptionHandler;
	}

	public ConnectLinxDescriptionHandler getConnectLinxDescriptionHandler() {
		return connectLinxDescriptionHandler;
	}

	public ConnectLinxDescriptionDao getConnectLinxDescriptionDao() {
		return connectLinxDescriptionDao;
	}

	public void setConnectLinxDescriptionDao(ConnectLinxDescriptionDao connectLinxDescriptionDao) {
		this.connectLinxDescriptionDao = connectLinxDescriptionDao;
	}
}
