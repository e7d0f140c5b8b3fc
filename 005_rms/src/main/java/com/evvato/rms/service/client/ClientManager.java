/*
 * Declares the secured contract for administering client gateways through ClientGatewayDto values
 * and ids. It covers reading gateways singly, all at once, unassigned, or by location group or
 * location. It also covers assigning a location, replacing one gateway with another, deleting,
 * disconnecting and reinitializing gateways, searching, and saving credentials. Every method
 * requires the ROLE_MANAGE_CLIENTS_AND_LOCATIONS authority. Bulk operations come in pairs, one
 * taking a DTO list and one an id list.
 */
package com.evvato.rms.service.client;

import com.evvato.rms.dto.client.ClientGatewayDto;

import java.util.List;

import org.springframework.security.access.annotation.Secured;
import org.springframework.transaction.annotation.Transactional;

@Transactional
public interface ClientManager {

	@Secured("ROLE_MANAGE_CLIENTS_AND_LOCATIONS")
	@Transactional(readOnly = true)
	ClientGatewayDto getClientGatewayById(Long clientGatewayId);

	@Secured("ROLE_MANAGE_CLIENTS_AND_LOCATIONS")
	@Transactional(readOnly = true)
	List<ClientGatewayDto> getAllClientGateways();

	@Secured("ROLE_MANAGE_CLIENTS_AND_LOCATIONS")
	@Transactional(readOnly = true)
	List<ClientGatewayDto> getUnassignedClientGateways();

	@Secured("ROLE_MANAGE_CLIENTS_AND_LOCATIONS")
	@Transactional(readOnly = true)
	List<ClientGatewayDto> getClientGatewaysByLocationGroup(Long locationGroupId);

	@Secured("ROLE_MANAGE_CLIENTS_AND_LOCATIONS")
	@Transactional(readOnly = true)
	List<ClientGatewayDto> getClientGatewaysByLocation(Long locationId);

	@Secured("ROLE_MANAGE_CLIENTS_AND_LOCATIONS")
	ClientGatewayDto assignLocation(ClientGatewayDto clientGateway);

	@Secured("ROLE_MANAGE_CLIENTS_AND_LOCATIONS")
	ClientGatewayDto replaceClientGateway(Long oldClientGatewayId, Long newClientGatewayId);

	@Secured("ROLE_MANAGE_CLIENTS_AND_LOCATIONS")
	boolean deleteClientGateway(Long clientGatewayId);

	/**
	 * Overloads the Long-id deletion with a client UID key. A bare null argument is ambiguous
	 * between the two overloads, so the caller must cast it.
	 */
	@Secured("ROLE_MANAGE_CLIENTS_AND_LOCATIONS")
	boolean deleteClientGateway(String clientUid);

	@Secured("ROLE_MANAGE_CLIENTS_AND_LOCATIONS")
	void deleteClientGateways(List<ClientGatewayDto> clientGateways);

	/**
	 * Does the same bulk deletion as the DTO-list form but is keyed by id. Its void return gives
	 * the caller no per-item outcome, unlike the single-item boolean form.
	 */
	@Secured("ROLE_MANAGE_CLIENTS_AND_LOCATIONS")
	void deleteClientGatewaysById(List<Long> clientGatewayIds);

	@Secured("ROLE_MANAGE_CLIENTS_AND_LOCATIONS")
	@Transactional(readOnly = true)
	boolean disconnectClientGateway(Long clientGatewayId);

	@Secured("ROLE_MANAGE_CLIENTS_AND_LOCATIONS")
	@Transactional(readOnly = true)
	void disconnectClientGateways(List<ClientGatewayDto> clientGateways);

	@Secured("ROLE_MANAGE_CLIENTS_AND_LOCATIONS")
	@Transactional(readOnly = true)
	void disconnectClientGatewaysById(List<Long> clientGatewayIds);

	@Secured("ROLE_MANAGE_CLIENTS_AND_LOCATIONS")
	boolean reinitializeClientGateway(Long clientGatewayId);

	@Secured("ROLE_MANAGE_CLIENTS_AND_LOCATIONS")
	void reinitializeClientGateways(List<ClientGatewayDto> clientGateways);

	@Secured("ROLE_MANAGE_CLIENTS_AND_LOCATIONS")
	void reinitializeClientGatewaysById(List<Long> clientGatewayIds);

	/**
	 * Searches for client gateways (by just client UID) with a certain keywords
	 * Search text and keywords are combined together to make set(s) of keyword
	 * search if searching by keyword is not supported by the implementation
	 * class, the method shall only use the text for searching
	 */
	@Transactional(readOnly = true)
	@Secured("ROLE_MANAGE_CLIENTS_AND_LOCATIONS")
	List<ClientGatewayDto> searchClientGateways(String searchText, String[] keywords);

	@Secured("ROLE_MANAGE_CLIENTS_AND_LOCATIONS")
	ClientGatewayDto saveClientGatewayCredentials(ClientGatewayDto clientgateway);

}
