package com.evvato.rms.service.client;

import com.evvato.rms.dto.scheduling.BookingResponseDto;
import com.evvato.rms.model.client.ClientGateway;
import com.evvato.rms.model.client.ClientMessage;
import com.evvato.rms.model.location.Location;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Methods without their own annotation join the caller's transaction, or start a read-write one if
 * there is none.
 */
@Transactional
public interface ClientService {

	@Transactional(readOnly = true)
	ClientGateway getClientGatewayByClientUid(String clientUid);

	@Transactional(readOnly = true)
	ClientGateway getClientGatewayById(Long clientGatewayId);

	@Transactional(readOnly = true)
	List<ClientGateway> getClientGatewaysByLocation(Long locationId);

	@Transactional(readOnly = true)
	List<ClientGateway> getAllRestClientGateways();

	ClientGateway saveClientGateway(ClientGateway clientgateway);

	/**
	 * REQUIRES_NEW suspends the caller's transaction, so the deletion commits or rolls back on its
	 * own. This only applies when the call goes through the Spring proxy, not from inside the same
	 * implementation.
	 */
	@Transactional(propagation = Propagation.REQUIRES_NEW)
	boolean deleteClientGateway(ClientGateway clientGateway);

	@Transactional(readOnly = true)
	List<ClientMessage> getClientMessages(ClientGateway clientGateway);

	void removeClientMessages(List<ClientMessage> messages);

	void updateClientGatewayCommunicationStatus(
	        ClientGateway clientGateway,
	        boolean communicating,
	        boolean notifyWebSockets);

	void updateClientGatewayCommunicationStatus(
	        long clientGatewayId,
	        boolean communicating,
	        boolean notifyWebSockets);

	/**
	 * Only this String overload gets its own transaction. The entity and id overloads join the
	 * caller's.
	 */
	@Transactional(propagation = Propagation.REQUIRES_NEW)
	void updateClientGatewayCommunicationStatus(
	        String clientUid,
	        boolean communicating,
	        boolean notifyWebSockets);

	/**
	 * Updates all client gateways' communication status and notifies web sockets if
	 * any status is updated
	 *
	 * @param communicating the new communication status to set
	 * @return number of client gateways informed
	 */
	int updateAllClientGatewaysCommunicationStatus(
	        boolean communicating);

	/**
	 * Commits when it returns, even if the caller's transaction later rolls back.
	 */
	@Transactional(propagation = Propagation.REQUIRES_NEW)
	ClientGateway assignLocation(ClientGateway clientGateway, Long locationId);

	void reinitializeClient(ClientGateway clientGateway);

	@Transactional(readOnly = true)
	Calendar getCurrentDateTime(ClientGateway clientGateway);

	void informClientsOfLocationChange(Location location);

	/**
	 * Runs in its own transaction, like informClientOfTimeSync, so each notice commits apart from
	 * the caller's work.
	 */
	@Transactional(propagation = Propagation.REQUIRES_NEW)
	void informClientOfServerChange(ClientGateway clientGateway);

	@Transactional(propagation = Propagation.REQUIRES_NEW)
	void informClientOfTimeSync(ClientGateway clientGateway);

	/**
	 * Informs the client of a booking response
	 *
	 * @param transactionUID the client UID to send the response for
	 * @param bookingResponseDto the booking response DTO
	 * @throws IOException if an I/O error occurred
	 */
	void informClientOfBookingResponse(String transactionUID, BookingResponseDto bookingResponseDto)
	        throws IOException;

	/**
	 * Application notifies all clients that the time zone of the application has changed
	 */
	void applicationTimeZoneChange();

}
