package com.evvato.rms.service.legacy.messagehandlers.systemmanager;

import com.evvato.rms.enumeration.client.ClientCommunicationProtocol;
import com.evvato.rms.legacy.messages.ProtocolMismatchException;
import com.evvato.rms.legacy.messages.systemmanager.NetLinxIdentificationMessage;
import com.evvato.rms.model.client.ClientGateway;
import com.evvato.rms.model.hotlist.Hotlist;
import com.evvato.rms.service.client.ClientService;

import java.util.Calendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handling of master inbound messaging relating to management of remote netLinx
 * master controllers
 * 
 */
public class NetLinxIndentificationHandler {
	private Logger log = LoggerFactory.getLogger(this.getClass());

	public NetLinxIndentificationHandler() {
		log.trace("constructed NetLinxIndentificationHandler()");
	}

	/**
	 * Produces the trimmed serial followed by " [NetlinxID: <id>]". For example, serial " 12345 "
	 * with id "abc" gives "12345 [NetlinxID: abc]". With an empty serial, or a
	 * ProtocolMismatchException, only the bracketed part is used, with a leading space.
	 */
	private String getRegistrationName(NetLinxIdentificationMessage msg) {
		String name = "";

		try {
			if (msg.getMasterSerialNumber().length() > 0) {
				name = msg.getMasterSerialNumber().trim();
			}
		} catch (ProtocolMismatchException e) {
			log.error("ProtocolMismatchException: {}", e.getMessage(), e);
		}

		name = name + " [NetlinxID: " + msg.getUniqueID() + "]";

		return name;
	}

	/**
	 * Inbound message originator logs in and supplies identification
	 * 
	 * @param msg
	 *            contains application specifics from originator
	 * @param ipAddress
	 *            source IP for message
	 * @param cg
	 *            persistent representation of client platform
	 * @param clientService
	 *            used to save a newly registered client gateway
	 * @return true if there is a location for this client gateway else false
	 */
	public boolean processLogin(NetLinxIdentificationMessage msg,
			String ipAddress, ClientGateway cg, ClientService clientService) {
		// A new registration always returns false, because the location is checked only for an
		// existing gateway.
		boolean hasLocation = false;

		// Any exception ends processing with the value reached so far, which is false unless the
		// location check had already passed.
		try {
			if (cg == null) {
				log.debug("Registering a new client gateway:  {}",
						msg.getUniqueID());

				// Register the client gateway
				cg = new ClientGateway(
						ClientCommunicationProtocol.RMS_LEGACY_BINARY_PROTOCOL,
						Calendar.getInstance().getTime());
				cg.setClientUid(msg.getUniqueID());
				cg.setIpAddress(ipAddress);

				// set the name of the client gateway from the registration name
				cg.setName(getRegistrationName(msg));

				// save the ClientGateway
				cg = clientService.saveClientGateway(cg);
				log.debug("New clientRecordID: {}", cg.getId());

				// create an associated Hotlist (not saved here)
				Hotlist hotlist = new Hotlist();
				hotlist.setClientGateway(cg);

			} else {
				log.debug("clientRecordID: {}", cg.getId());
				// update the existing clientGateway
				log.debug(
						"Updating an existing registration of a client gateway:  {}",
						msg.getUniqueID());

				log.debug("Client Location: {}", cg.getLocation());

				log.debug("updateRegistration for {} ({})", ipAddress,
						msg.getUniqueID());

				// is there a location for this gateway?
				if (cg.getLocation() != null && cg.getLocation().getId() != 0) {
					hasLocation = true;
				}

				// The name is refreshed from each login message. The IP address is not updated in
				// this branch.
				cg.setName(getRegistrationName(msg));
			}
		} catch (Exception e) {
			log.error("Exception processing login from {}: {}", ipAddress,
					e.getMessage(), e);
		}

		return hasLocation;
	}
}
