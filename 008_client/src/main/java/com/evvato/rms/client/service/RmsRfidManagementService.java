package com.evvato.rms.client.service;

import com.evvato.rms.client.exception.RmsConnectionStateException;
import com.evvato.rms.client.model.RmsRfidReaderStatus;
import com.evvato.rms.client.model.RmsRfidTag;

import java.io.IOException;
import java.util.Date;
import java.util.List;

/**
 * Reports RFID readers and tags to the RMS server. Readers are registered by reader key, while
 * tags are registered, updated and lost by antenna key. The tagAcquired overload taking an
 * RmsRfidTag names its key rfidReaderKey instead. Most tag calls come in pairs: one takes an
 * RmsRfidTag, the other the separate tag fields (ids, timestamp, strength, read count).
 * Registration calls declare RmsConnectionStateException and IOException. Status updates and tag
 * events declare Exception, so callers must catch broadly.
 */
public interface RmsRfidManagementService {
	/**
	 * Initialize RFID processing
	 */
	void initialize() throws RmsConnectionStateException;

	/**
	 * Determines whether RFID processing is initialized
	 */
	boolean isInitialized();

	/**
	 * Register RFID managed readers with server
	 */
	RmsRequestResult readerRegister(String[] rfidReaderKeys)
			throws RmsConnectionStateException, IOException;

	/**
	 * Register RFID managed readers with server
	 */
	@SuppressWarnings("rawtypes")
	RmsRequestResult readerRegister(List rfidReaderKeys)
			throws RmsConnectionStateException, IOException;

	/**
	 * Update status for specified reader
	 */
	RmsRequestResult readerStatusUpdate(String rfidReaderKey,
			RmsRfidReaderStatus rfidReaderStatus) throws Exception;

	/**
	 * Update status attributes for specified reader
	 */
	RmsRequestResult readerStatusUpdate(String rfidReaderKey, String statusName,
			String statusValue) throws Exception;

	/**
	 * Register RFID tags attached to specified antenna
	 */
	RmsRequestResult readerRegisterTags(String rfidAntennaKey,
			RmsRfidTag[] registrationRfidTags) throws RmsConnectionStateException, IOException;

	/**
	 * Register tag acquired. Invoked when a tag is discovered
	 */
	void tagAcquired(String rfidReaderKey, RmsRfidTag rfidTag)
			throws RmsConnectionStateException, Exception;

	/**
	 * Register tag acquired with specified attributes. Invoked when a tag attached to the specified antenna is discovered
	 */
	void tagAcquired(String rfidAntennaKey, String rfidTagId,
			String rfidTagTypeId, String rfidTagFormatId,
			Date lastReadLocationTimestamp, int lastReadStrength,
			int lastReadCount) throws RmsConnectionStateException, Exception;

	/**
	 * Register tag lost for the specified antenna
	 */
	void tagLost(String rfidAntennaKey, String rfidTagId, String rfidTagTypeId, String rfidTagFormatId, Date lastLocationTimestamp) throws RmsConnectionStateException, Exception;
	
	/**
	 * Register tag lost for the specified antenna
	 */
	void tagLost(String rfidAntennaKey, RmsRfidTag rfidTag) throws RmsConnectionStateException, Exception;

	/**
	 * Register tag status (location) update -- location, strength, read count, etc.
	 */
	void tagUpdate(String rfidAntennaKey, String rfidTagId, String rfidTagTypeId,
			String rfidTagFormatId, Date lastReadLocationTimestamp, int lastReadStrength, int lastReadCount)
			throws RmsConnectionStateException, Exception;

	/**
	 * Register tag status (location) update -- location, strength, read count, etc.
	 */
	void tagUpdate(String rfidAntennaKey, RmsRfidTag rfidTag) throws RmsConnectionStateException, Exception;
}
