package com.evvato.rms.service.rfid;

import com.evvato.rms.dto.rfid.clientdata.RfidClientTagData;
import com.evvato.rms.model.client.ClientGateway;
import com.evvato.rms.model.rfid.RfidReader;

import java.util.List;

import org.springframework.transaction.annotation.Transactional;

@Transactional
public interface RfidService {

	public void deleteReadersFromGateway(ClientGateway clientGateway);

	/**
	 * SyncTagsOnReader() will ensure that the given list of tags is in sync with the server.  If a tag is present
	 * for this reader in the service that is missing from the params, then the tag should be marked offline.  If
	 * a tag is in the params and does not exist in the service, then it should be created and added as an asset parameter.
	 */
	public boolean syncTagsOnReader(String readerAddress, List<RfidClientTagData> syncList, ClientGateway clientGateway);

	/**
	 * The gateway variants identify the reader by address plus ClientGateway; the overloads
	 * further down take the reader id instead.
	 */
	public boolean tagAcquired(String readerAddress, String tagId, int signalStrength, int batteryLevel, String tagName, String tagInfo, ClientGateway clientGateway);

	public boolean tagLost(String readerAddress, String tagId, ClientGateway clientGateway);

	public boolean tagSignalUpdate(String readerAddress, String tagId, int signalStrength, int batteryLevel, String tagName, String tagInfo, ClientGateway clientGateway);

	public boolean readerStatusChange(String readerAddress, String readerStatus, ClientGateway clientGateway);

	public boolean syncReaders(List<String> readers, ClientGateway clientGateway);

	/**
	 * SyncTagsOnReader() will ensure that the given list of tags is in sync with the server.  If a tag is present
	 * for this reader in the service that is missing from the params, then the tag should be marked offline.  If
	 * a tag is in the params and does not exist in the service, then it should be created and added as an asset parameter.
	 */
	public boolean syncTagsOnReader(long readerId, List<RfidClientTagData> syncList);

	public boolean tagAcquired(long readerId, String tagId, int signalStrength, int batteryLevel, String tagName, String tagInfo);

	public boolean tagLost(long readerId, String tagId);

	public boolean tagSignalUpdate(long readerId, String tagId, int signalStrength, int batteryLevel, String tagName, String tagInfo);

	/**
	 * Returns the reader entity, which RfidManagerImpl assembles into a DTO, whereas the gateway
	 * variant only reports a boolean.
	 */
	public RfidReader readerStatusChange(long readerId, String readerStatus);
	public RfidReader readerStatusChange(String readerAddress, String readerStatus, String clientUid);

	/**
	 * If this returns null, RfidManagerImpl passes null back to its caller instead of an empty
	 * list.
	 */
	public List<RfidReader> syncReaders(List<String> readers, String clientUid);

}
