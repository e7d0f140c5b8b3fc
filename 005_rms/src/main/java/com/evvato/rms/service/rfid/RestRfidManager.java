package com.evvato.rms.service.rfid;

import com.evvato.rms.dto.rfid.RfidReaderDto;
import com.evvato.rms.dto.rfid.RfidReadersDto;
import com.evvato.rms.dto.rfid.clientdata.RfidClientTagData;

import java.util.List;

import org.springframework.security.access.annotation.Secured;
import org.springframework.transaction.annotation.Transactional;

/**
 * Every method runs in a read-write transaction unless it declares its own annotation, as
 * getReadersByClientUid does.
 */
@Transactional
public interface RestRfidManager {
	/**
	 * This is the only method here open to ROLE_VIEW_ASSETS; all the others require a manage role.
	 */
	@Secured({"ROLE_MANAGE_CONFIGURATION", "ROLE_MANAGE_ASSETS", "ROLE_VIEW_ASSETS"})
	@Transactional(readOnly=true)
	public RfidReadersDto getReadersByClientUid(String clientUid);

	/**
	 * A soft sync is used to cleanup all the readers and tags from previous RFID Gateway sessions.
	 * Any tags that were previously scanned but are not present in the sync list are marked offline.  Readers marked offline
	 * are left alone.
	 */
	@Secured({"ROLE_MANAGE_CONFIGURATION", "ROLE_MANAGE_ASSETS"})
	public RfidReadersDto syncReaders(List<String> readers, String clientUid);

	@Secured({"ROLE_MANAGE_CONFIGURATION", "ROLE_MANAGE_ASSETS"})
	public RfidReaderDto readerStatusChange(long readerId, String readerStatus);
	/**
	 * This overload finds the reader by address plus client uid rather than by reader id.
	 */
	@Secured({"ROLE_MANAGE_CONFIGURATION", "ROLE_MANAGE_ASSETS"})
	public RfidReaderDto readerStatusChange(String readerAddress, String readerStatus, String clientUid);

	/**
	 * SyncTagsOnReader() will ensure that the given list of tags is in sync with the server.  If a tag is present
	 * for this reader in the service that is missing from the params, then the tag should be marked offline.  If
	 * a tag is in the params and does not exist in the service, then it should be created and added as an asset parameter.
	 */
	@Secured({"ROLE_MANAGE_CONFIGURATION", "ROLE_MANAGE_ASSETS"})
	public boolean syncTagsOnReader(long readerId, List<RfidClientTagData> syncList);

	/**
	 * The boolean result comes straight from RfidService; this layer adds only the role check.
	 */
	@Secured({"ROLE_MANAGE_CONFIGURATION", "ROLE_MANAGE_ASSETS"})
	public boolean tagAcquired(long readerId, String tagId, int signalStrength, int batteryLevel, String tagName, String tagInfo);

	@Secured({"ROLE_MANAGE_CONFIGURATION", "ROLE_MANAGE_ASSETS"})
	public boolean tagLost(long readerId, String tagId);

	@Secured({"ROLE_MANAGE_CONFIGURATION", "ROLE_MANAGE_ASSETS"})
	public boolean tagSignalUpdate(long readerId, String tagId, int signalStrength, int batteryLevel, String tagName, String tagInfo);
}
