/*
 * Implements the trap interface with six empty methods, so code wired to it can call any send
 * method while no binding is built and nothing is sent.
 */
package com.evvato.rms.snmp.impl;

import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.asset.AssetParameter;
import com.evvato.rms.model.client.ClientGateway;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.snmp.SnmpTraps;

public class SnmpTrapsNoOp implements SnmpTraps {

    public void sendNewClientGatewayTrap(ClientGateway cg) {}
    public void sendNewLocationTrap(Location loc) {}
    public void sendNewAssetTrap(Asset asset) {}
    public void sendNewAssetParameterTrap(AssetParameter assetParameter) {}
    public void sendAssetParameterTripTrap(AssetParameter assetParameter) {}
    public void sendAssetParameterRestoreTrap(AssetParameter assetParameter) {}
}
