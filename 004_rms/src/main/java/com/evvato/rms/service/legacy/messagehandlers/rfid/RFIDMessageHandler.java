package com.evvato.rms.service.legacy.messagehandlers.rfid;

import com.evvato.rms.dto.rfid.clientdata.RfidClientTagData;
import com.evvato.rms.legacy.LegacyStateContext;
import com.evvato.rms.legacy.datatypes.RMSRFIDTagInformationEntry;
import com.evvato.rms.legacy.messages.rfid.RFIDInitializeMessage;
import com.evvato.rms.legacy.messages.rfid.RFIDReaderStatusMessage;
import com.evvato.rms.legacy.messages.rfid.RFIDReaderSynchronizationListMessage;
import com.evvato.rms.legacy.messages.rfid.RFIDTagAcquiredMessage;
import com.evvato.rms.legacy.messages.rfid.RFIDTagLostMessage;
import com.evvato.rms.legacy.messages.rfid.RFIDTagSignalStrengthMessage;
import com.evvato.rms.legacy.messages.rfid.RFIDTagSynchronizationListMessage;
import com.evvato.rms.model.client.ClientGateway;
import com.evvato.rms.service.misc.ConfigurationService;
import com.evvato.rms.service.rfid.RfidService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Routes legacy RFID messages to the RFID service. While a reader's tag list is being
 * synchronized, tag events are buffered in the per-connection context and replayed once the list
 * is complete.
 */
public class RFIDMessageHandler {
	private Logger log = LoggerFactory.getLogger(this.getClass());
	private ConfigurationService configurationService;
	private RfidService rfidService;

	public RFIDMessageHandler() {
		log.trace("constructed RFIDMessageHandler()");
	}

	/**
	 * @return a new RFIDInitialize instance or null if RFID is disabled
	 */
	public RFIDInitializeMessage getRfidInitializeMessage() {
		// Stays null when RFID is disabled, so callers must check for null before sending.
		RFIDInitializeMessage rfidInitializeMessage = null;

		// if enabled, create and return a new RFIDInitialize instance
		if (configurationService.isRfidEnabled()) {
			rfidInitializeMessage = new RFIDInitializeMessage();
		}

		return rfidInitializeMessage;
	}

	/**
	 * Synchronization of remote RFID tags
	 * 
	 * @param msg
	 *            contains remote tags detected on reader
	 * @param clientGateway
	 *            the originator of the message
	 * @param ctx
	 *            holds state and buffers pertinent to this message
	 */
	public void tagSynchronizationList(RFIDTagSynchronizationListMessage msg,
			ClientGateway clientGateway, LegacyStateContext ctx) {
		log.debug("RFID tagSynchronizationList");

		// Tag handlers buffer their events while this flag is set. This method clears it again
		// once the list is complete.
		ctx.setRfidInitializing(true);
		String readerAddress = msg.getRFIDReaderAddress();
		// A reader's tag list can span several messages. The starting index plus the entries in
		// this message are counted against the total. For example, total 10, starting index 6 and
		// 4 entries gives index 10, which triggers the sync.
		long tagCount = msg.getRFIDTotalTagCount();
		int tagIndex = msg.getRFIDStartingIndex();

		for (RMSRFIDTagInformationEntry entry : msg.getEntries()) {

			RfidClientTagData item = new RfidClientTagData(entry.getTagID(),
					entry.getTagName(), entry.getTagInfo(),
					entry.getRssiLevel(), entry.getBatteryLevel());
			// Entries build up in the context across messages until the count reaches the total.
			ctx.getTagSyncList().add(item);
			tagIndex++;
		}

		// Once we've gathered all the tags, synchronize with our records
		if (tagIndex >= tagCount) {

			// The reader address comes from the message that completes the list, and the service
			// receives every entry gathered so far.
			rfidService.syncTagsOnReader(readerAddress, ctx.getTagSyncList(), clientGateway);
			// The same list object passed to the service is cleared here, so the service must not
			// keep a reference to it. Clearing also starts the next sync empty.
			ctx.getTagSyncList().clear();

			// now process any RF messages we were buffering
			if (ctx.getBufferedActivity().size() > 0) {
				log.debug("tag synchronization buffered messages to process");
			}
			// Buffered events are replayed in arrival order. Types 1, 2 and 3 are set by the three
			// tag handlers below. Any other type is skipped, and the service results are not
			// checked.
			for (RfidClientTagData message : ctx.getBufferedActivity()) {
				if (message.getMsgType() == 1) { // tagAcquire
					rfidService.tagAcquired(message.getTagId(),
							message.getReaderAddress(),
							message.getSignalStrength(),
							message.getBatteryLevel(), message.getTagName(),
							message.getTagInfo(), clientGateway);
				}  else if (message.getMsgType() == 2) { // tagLost
					rfidService.tagLost(message.getTagId(),
							message.getReaderAddress(), clientGateway);
				}  else if (message.getMsgType() == 3) { // tagSignalStrength
					rfidService.tagSignalUpdate(message.getTagId(),
							message.getReaderAddress(),
							message.getSignalStrength(),
							message.getBatteryLevel(), message.getTagName(),
							message.getTagInfo(), clientGateway);
				}
			}
			// Cleared so the same events are not replayed on the next completed sync.
			ctx.getBufferedActivity().clear();
		}

		ctx.setRfidInitializing(tagIndex < tagCount);
	}

	/**
	 * Process a newly acquired RFID tag
	 * 
	 * @param msg
	 *            detailing new tag discovery
	 * @param clientGateway
	 *            that sent the message
	 * @param ctx
	 *            contains current state and accommodations for this message
	 * @return successful processing of the message
	 */
	public boolean tagAcquired(RFIDTagAcquiredMessage msg,
			ClientGateway clientGateway, LegacyStateContext ctx) {
		boolean success = true;
		log.debug("RFID tagAcquired");

		// timestamp reported by the message
		Calendar cal = Calendar.getInstance();
		cal.set(msg.getTimestampYear(), msg.getTimestampMonth(),
				msg.getTimestampDay(), msg.getTimestampHour(),
				msg.getTimestampMinute(), msg.getTimestampSecond());

		// While initializing, the event is stored instead and true is returned without consulting
		// the service.
		if (!ctx.isRfidInitializing()) {
			success = rfidService.tagAcquired(msg.getRFIDTagID(),
					msg.getRFIDReaderAddress(), msg.getRSSISignalStrength(),
					msg.getPowerLevel(), msg.getRFIDTagName(),
					msg.getRFIDTagInfo(), clientGateway);
		} else {
			// we will need this for later ...
			RfidClientTagData data = new RfidClientTagData(
					1, msg.getRFIDReaderAddress(),
					msg.getRFIDTagID(), msg.getRFIDTagName(),
					msg.getRFIDTagInfo(), msg.getRSSISignalStrength(),
					msg.getPowerLevel());
			ctx.getBufferedActivity().add(data);
		}

		return success;
	}

	/**
	 * A currently acquired RFID tag expired (so it's lost)
	 * 
	 * @param msg
	 *            detailing this information
	 * @param clientGateway
	 *            who sent the message
	 * @param ctx
	 *            current state
	 * @return successful processing of the message
	 */
	public boolean tagLost(RFIDTagLostMessage msg, ClientGateway clientGateway,
			LegacyStateContext ctx) {
		boolean success = true;
		log.debug("RFID tagLost");

		// timestamp reported by the message
		Calendar cal = Calendar.getInstance();
		cal.set(msg.getTimestampYear(), msg.getTimestampMonth(),
				msg.getTimestampDay(), msg.getTimestampHour(),
				msg.getTimestampMinute(), msg.getTimestampSecond());

		if (!ctx.isRfidInitializing()) {
			success = rfidService.tagLost(msg.getRFIDTagID(),
					msg.getRFIDReaderAddress(), clientGateway);
		} else {
			// we will need this for later ...
			RfidClientTagData data = new RfidClientTagData(
					2, msg.getRFIDReaderAddress(),
					msg.getRFIDTagID(), msg.getRFIDTagName(),
					msg.getRFIDTagInfo(), 0, 0);
			// A lost event has no signal or battery reading, so both are buffered as 0.
			ctx.getBufferedActivity().add(data);
		}

		return success;
	}

	/**
	 * Updating our records with an RFID tag's signal strength
	 * 
	 * @param msg
	 *            detailing the information at hand
	 * @param clientGateway
	 *            who sent the message
	 * @param ctx
	 *            current state
	 * @return successful processing of the message
	 */
	public boolean tagSignalStrength(RFIDTagSignalStrengthMessage msg,
			ClientGateway clientGateway, LegacyStateContext ctx) {
		boolean success = true;
		log.debug("RFID tagSignalStrength");

		// timestamp reported by the message
		Calendar cal = Calendar.getInstance();
		cal.set(msg.getTimestampYear(), msg.getTimestampMonth(),
				msg.getTimestampDay(), msg.getTimestampHour(),
				msg.getTimestampMinute(), msg.getTimestampSecond());

		if (!ctx.isRfidInitializing()) {
			success = rfidService.tagSignalUpdate(msg.getRFIDTagID(),
					msg.getRFIDReaderAddress(), msg.getRSSISignalStrength(),
					msg.getPowerLevel(), msg.getRFIDTagName(),
					msg.getRFIDTagInfo(), clientGateway);
		} else {
			// we will need this for later ...
			RfidClientTagData data = new RfidClientTagData(
					3,
					msg.getRFIDReaderAddress(), msg.getRFIDTagID(),
					msg.getRFIDTagName(), msg.getRFIDTagInfo(),
					msg.getRSSISignalStrength(), msg.getPowerLevel());
			ctx.getBufferedActivity().add(data);
		}

		return success;
	}

	/**
	 * A reader status change message
	 * 
	 * @param msg
	 *            detailing the information at hand
	 * @param clientGateway
	 *            who sent the message
	 */
	public void readerStatus(RFIDReaderStatusMessage msg,
			ClientGateway clientGateway) {
		log.debug("RFID readerStatus");

		rfidService.readerStatusChange(msg.getRFIDReaderAddress(),
				msg.getRFIDReaderStatus(), clientGateway);
	}

	/**
	 * Process a list of remote RFID readers to sync with NetLinx
	 * @param msg
	 *            detailing the reader listing
	 * @param clientGateway
	 *            who sent the message
	 */
	public void readerSynchronizationList(
			RFIDReaderSynchronizationListMessage msg,
			ClientGateway clientGateway) {
		log.debug("RFID readerSynchronizationList");

		List<String> readers = new ArrayList<String>(0);

		// Uses the count from the message rather than the array length. An address array shorter
		// than the count throws ArrayIndexOutOfBoundsException.
		int count = msg.getReaderCount();
		String entry;
		for (int i = 0; i < count; i++) {
			entry = msg.getAddressEntries()[i].getValue();
			readers.add(entry);
		}
		rfidService.syncReaders(readers, clientGateway);
	}

	/**
	 * @param rfidService
	 *            default RFID service for deeds related to this message source
	 */
	public void setRfidService(RfidService rfidService) {
		this.rfidService = rfidService;
	}

	/**
	 * @return default RFID service for deeds related to this message source
	 */
	public RfidService getRfidService() {
		return rfidService;
	}

	/**
	 * @param configurationService
	 *            the configurationService to set
	 */
	public void setConfigurationService(
			ConfigurationService configurationService) {
		this.configurationService = configurationService;
	}

	/**
	 * @return the configurationService
	 */
	public ConfigurationService getConfigurationService() {
		return configurationService;
	}

}
