/*
 * Trap-sending operations for gateway, location, asset and asset-parameter creation, plus
 * asset-parameter trip and restore events, each taking the affected model object.
 */
package com.evvato.rms.snmp;

import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.asset.AssetParameter;
import com.evvato.rms.model.client.ClientGateway;
import com.evvato.rms.model.location.Location;

public interface SnmpTraps {

	void sendNewClientGatewayTrap(ClientGateway clientGateway);

	void sendNewLocationTrap(Location location);

	void sendNewAssetTrap(Asset asset);

	void sendNewAssetParameterTrap(AssetParameter assetParameter);
	
	void sendAssetParameterTripTrap(AssetParameter assetParameter);

	void sendAssetParameterRestoreTrap(AssetParameter assetParameter);

}
