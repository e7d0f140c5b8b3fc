/*
 * Builds the room details message from a location: the seat count comes from its occupancy and the
 * prestige level from its prestige name. setOutboundMessage needs a non-null location and must run
 * before the getter, which returns null until then; each call replaces the message.
 */
package com.evvato.rms.service.legacy.messagehandlers.systemmanager;

import com.evvato.rms.legacy.messages.systemmanager.RoomDetailsMessage;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.location.Prestige;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RoomDetailsHandler {
	private Logger log = LoggerFactory.getLogger(this.getClass());
	private RoomDetailsMessage roomDetailsMessage=null;
		
	public RoomDetailsHandler() {		
		log.trace("constructed RoomDetailsHandler()");
	}
	

	public void setOutboundMessage(Location location) {
		roomDetailsMessage=new RoomDetailsMessage();
		// A location without an occupancy is sent as 0 seats.
		if (location.getOccupancy()!=null) {
			roomDetailsMessage.setNumberOfSeats(location.getOccupancy());
		} else {
			roomDetailsMessage.setNumberOfSeats(0);
		}
		
		Prestige prestige=location.getPrestige();
		
		if (prestige!=null) {
			log.debug("Prestige: {}",prestige.getName());
			roomDetailsMessage.setRoomPrestigeLevel(prestige.getName());
		}
		else {
			// A location without a prestige is sent with this fixed level string.
			roomDetailsMessage.setRoomPrestigeLevel("SUPERDUPER");
		}
	}


		
	public RoomDetailsMessage getRoomDetailsMessage() {
		return roomDetailsMessage;
	}
	
	
}
