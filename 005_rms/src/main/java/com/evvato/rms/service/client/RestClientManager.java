/*
 * Declares secured operations on a client gateway, each keyed by the gateway's client UID. They
 * fetch, save and delete the gateway, look up its location or locations or create and assign a new
 * one, read the current date-time for it, and read or delete its messages. Every method requires
 * ROLE_MANAGE_CLIENTS_AND_LOCATIONS.
 */
package com.evvato.rms.service.client;

import com.evvato.rms.dto.client.ClientGatewayDto;
import com.evvato.rms.dto.client.ClientMessageDto;
import com.evvato.rms.dto.client.ClientMessagesDto;
import com.evvato.rms.dto.client.DateTimeStringDto;
import com.evvato.rms.dto.location.LocationDto;
import com.evvato.rms.dto.location.LocationsDto;

import org.springframework.security.access.annotation.Secured;
import org.springframework.transaction.annotation.Transactional;

@Transactional
public interface RestClientManager {

	@Secured("ROLE_MANAGE_CLIENTS_AND_LOCATIONS")
	@Transactional(readOnly = true)
	ClientGatewayDto getClientGatewayByClientUid(String clientUid);

	@Secured("ROLE_MANAGE_CLIENTS_AND_LOCATIONS")
	ClientGatewayDto saveClientGateway(ClientGatewayDto clientgateway);

	@Secured("ROLE_MANAGE_CLIENTS_AND_LOCATIONS")
	boolean deleteClientGateway(String clientUid);

	/**
	 * The V1 and V2 lookups have identical signatures, so a caller selects the behavior by method
	 * name alone.
	 */
	@Secured("ROLE_MANAGE_CLIENTS_AND_LOCATIONS")
	@Transactional(readOnly = true)
	LocationDto getLocationForClientGatewayV1(String clientUid);

	@Secured("ROLE_MANAGE_CLIENTS_AND_LOCATIONS")
	@Transactional(readOnly = true)
	LocationDto getLocationForClientGatewayV2(String clientUid);

	@Secured("ROLE_MANAGE_CLIENTS_AND_LOCATIONS")
	@Transactional(readOnly = true)
	LocationsDto getLocationsOfClientGateway(String clientUid);

	@Secured("ROLE_MANAGE_CLIENTS_AND_LOCATIONS")
	LocationDto createAndAssignLocationForClientGateway(String clientUid);

	@Secured("ROLE_MANAGE_CLIENTS_AND_LOCATIONS")
	@Transactional(readOnly = true)
	DateTimeStringDto getCurrentDateTime(String clientUid);

	@Secured("ROLE_MANAGE_CLIENTS_AND_LOCATIONS")
	ClientMessagesDto getClientMessages(String clientUid);

	@Secured("ROLE_MANAGE_CLIENTS_AND_LOCATIONS")
	@Transactional(readOnly = true)
	ClientMessageDto getClientMessage(String clientUid, Long messageId);

	@Secured("ROLE_MANAGE_CLIENTS_AND_LOCATIONS")
	void deleteClientMessages(String clientUid);

	@Secured("ROLE_MANAGE_CLIENTS_AND_LOCATIONS")
	void deleteClientMessages(String clientUid, String messageUid);
}
