/*
 * Entity-level counterpart of the messaging manager: it works on loaded Location, LocationGroup
 * and LocationMessage entities and turns a message into per-gateway deliveries, inside the
 * transaction its type-level annotation opens.
 */
package com.evvato.rms.service.messaging;

import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.location.LocationGroup;
import com.evvato.rms.model.messaging.LocationMessage;

import java.util.List;

import org.springframework.transaction.annotation.Transactional;

@Transactional
public interface MessagingService 
{
	public LocationMessage getLocationMessage (long locationMessageId);

	
	public void sendMessageToLocations(LocationMessage locMessage, List<Location> locations, List<LocationGroup> locationGroups);
	
	public void sendServiceProviderRequestResponse(List<Location> locations, LocationMessage locMessage);
}
