/*
 * Builds the room information message from a location's name and owner, with the remaining fields
 * always sent as fixed values. setOutboundMessage must run before getRoomInformationMessage, which
 * returns null until then, and each call replaces the message.
 */
package com.evvato.rms.service.legacy.messagehandlers.systemmanager;

import com.evvato.rms.legacy.messages.systemmanager.RoomInformationMessage;
import com.evvato.rms.model.client.ClientGateway;
import com.evvato.rms.model.location.Location;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RoomInformationHandler {
	private Logger log = LoggerFactory.getLogger(this.getClass());
	private RoomInformationMessage roomInformationMessage=null;
	
	
	public RoomInformationHandler() {		
		log.trace("constructed RoomInformationHandler()");
	}

	public boolean processMessage(RoomInformationMessage msg, ClientGateway cg) {
		boolean ok = false;
				
		return ok;
	}
	
	public void setOutboundMessage(Location location) {
		roomInformationMessage=new RoomInformationMessage();
		
		roomInformationMessage.setRoomName(location.getName());
		roomInformationMessage.setRoomOwner(location.getOwner());
		// Room location and UUID go out as empty strings and the timezone ID as 0, whatever the
		// location holds.
		roomInformationMessage.setRoomLocation("");
		roomInformationMessage.setRoomUUID("");
		roomInformationMessage.setTimezoneID(0);
	}

		
	public RoomInformationMessage getRoomInformationMessage() {
		return roomInformationMessage;
	}
	
	
}
