/*
 * Declares data access for ClientGateway entities on top of the generic DAO. It covers lookups by
 * uid, location, location group, assets and protocol, counts of all gateways and of active
 * connections, and bulk updates and deletes that return affected row counts.
 */
package com.evvato.rms.dao.client;

import com.evvato.rms.dao.GenericDao;
import com.evvato.rms.enumeration.client.ClientCommunicationProtocol;
import com.evvato.rms.model.asset.AssetType;
import com.evvato.rms.model.client.ClientGateway;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.location.LocationGroup;

import java.util.List;

public interface ClientGatewayDao extends GenericDao<ClientGateway, Long>
{

	ClientGateway findByClientUid(String clientUid);

	List<ClientGateway> findByLocation(Location location);

	List<ClientGateway> findByLocationGroup(LocationGroup group);

	/**
	 * Matches gateways placed at the location directly, and also gateways that have an asset of
	 * the given type at that location.
	 */
	List<ClientGateway> findByLocationOrAssetsOfType(Location location, AssetType assetType);

	List<ClientGateway> findByLocationOrAssets(Location location);

	List<ClientGateway> findUnassigned();

	List<ClientGateway> findByProtocol(ClientCommunicationProtocol clientCommunicationProtocol);

	int updateCommunicationActiveForAll(boolean communicationActive);

	int deleteById(Long clientGatewayId);

	/**
	 * Pages through gateways by id, returning at most the requested number, starting from the
	 * given id.
	 */
	List<ClientGateway> findConsecutiveClientGateways(int numberOfGateways, Long startingClientId);

	Integer numberOfClientGateways();

	Integer countOfActiveLegacyConnections();

	Integer countOfActiveRestConnections();

	List<String> findUidOfActiveRestConnections();

}
