/*
 * Builds and sends SNMP notifications when client gateways, locations, assets and asset parameters
 * are created, and when an asset parameter trips or is restored. Each send method does nothing
 * unless an agent is set and reports SNMP enabled. Otherwise it fills an array of variable
 * bindings and passes it, with one of six notification OIDs, to the agent's sendTrap. Every
 * binding OID is a table's entry OID with one column number appended and no row index. The values
 * are the entity's id narrowed to Integer32, plus its name or value as an OctetString.
 */
package com.evvato.rms.snmp.impl;

import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.asset.AssetParameter;
import com.evvato.rms.model.client.ClientGateway;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.snmp.SnmpAgent;
import com.evvato.rms.snmp.SnmpTraps;
import com.evvato.rms.snmp.mibclasses.SnmpAssetParameterRequest;
import com.evvato.rms.snmp.mibclasses.SnmpAssetRequest;
import com.evvato.rms.snmp.mibclasses.SnmpClientGatewayRequest;
import com.evvato.rms.snmp.mibclasses.SnmpLocationRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.VariableBinding;

public class SnmpTrapsImpl implements SnmpTraps {
    private Logger log = LoggerFactory.getLogger(getClass());
    /**
     * Null until setSnmpAgent runs; every send method checks for null first, so without an agent
     * traps are skipped instead of failing.
     */
    private SnmpAgent snmpAgent;

    /**
     * The six notification OIDs share one prefix and differ only in the final arc, 1 through 6,
     * one for each send method.
     */
    public static final OID oidNewClientGateway = new OID(new int[] {1,3,6,1,4,1,8942,2,1,2,0,1});
    public static final OID oidNewLocation = new OID(new int[] {1,3,6,1,4,1,8942,2,1,2,0,2});
    public static final OID oidNewAsset = new OID(new int[] {1,3,6,1,4,1,8942,2,1,2,0,3});
    public static final OID oidNewAssetParameter = new OID(new int[] {1,3,6,1,4,1,8942,2,1,2,0,4});
    public static final OID oidAssetParameterTrip = new OID(new int[] {1,3,6,1,4,1,8942,2,1,2,0,5});
    public static final OID oidAssetParameterRestore = new OID(new int[] {1,3,6,1,4,1,8942,2,1,2,0,6});


    @Override
    public void sendNewClientGatewayTrap(ClientGateway cg) {
        // This is the same guard as in the other methods, written as an early return: nothing is
        // built or sent when there is no agent or SNMP is off.
        if (snmpAgent == null || !snmpAgent.isSnmpEnabled()){
            return;
        }else
        {
            log.trace("sendNewClientGatewayTrap");
            VariableBinding[] bindings = new VariableBinding[2];

            // Column 1 of the client-gateway entry carries the id; the (int) cast narrows getId to
            // fit the 32-bit Integer32 value.
            OID clientGatewayId = new OID(SnmpClientGatewayRequest.oidClientGatewayEntry);
            clientGatewayId.append(1); //clientGatewayId
            bindings[0] = new VariableBinding(clientGatewayId, new Integer32((int)cg.getId()));

            OID clientGatewayUid = new OID(SnmpClientGatewayRequest.oidClientGatewayEntry);
            clientGatewayUid.append(2); //clientGatewayUid
            bindings[1] = new VariableBinding(clientGatewayUid, new OctetString(cg.getClientUid()));

            log.trace("NEW CG: {}",oidNewClientGateway);
            snmpAgent.sendTrap(oidNewClientGateway, bindings);
        }
    }

    @Override
    public void sendNewLocationTrap(Location loc) {
        // Sends the location id under column 1 and the name under column 2 of the location entry.
        if (snmpAgent != null && snmpAgent.isSnmpEnabled()){
            log.trace("sendNewLocationTrap");
            VariableBinding[] bindings = new VariableBinding[2];

            OID locationId = new OID(SnmpLocationRequest.oidLocationEntry);
            locationId.append(1); //locationId
            bindings[0] = new VariableBinding(locationId, new Integer32((int)loc.getId()));

            OID locationName = new OID(SnmpLocationRequest.oidLocationEntry);
            locationName.append(2); //locationName
            bindings[1] = new VariableBinding(locationName, new OctetString(loc.getName()));

            log.trace("NEW LOCATION: {}",oidNewLocation);
            snmpAgent.sendTrap(oidNewLocation, bindings);
        }
    }

    @Override
    public void sendNewAssetTrap(Asset asset) {
        if (snmpAgent != null && snmpAgent.isSnmpEnabled()){
            log.trace("sendNewAssetTrap");
            // Four bindings: the asset id under column 1 and its name under column 5, then its
            // location's id and name.
            VariableBinding[] bindings = new VariableBinding[4];

            OID assetId = new OID(SnmpAssetRequest.oidAssetEntry);
            assetId.append(1); //assetId
            bindings[0] = new VariableBinding(assetId, new Integer32((int)asset.getId()));

            OID assetName = new OID(SnmpAssetRequest.oidAssetEntry);
            assetName.append(5); //assetName
            bindings[1] = new VariableBinding(assetName, new OctetString(asset.getName()));

            // getLocation must not return null, or the loc.getId call below throws
            // NullPointerException before any trap is sent.
            Location loc = asset.getLocation();

            OID locationId = new OID(SnmpLocationRequest.oidLocationEntry);
            locationId.append(1); //locationId
            bindings[2] = new VariableBinding(locationId, new Integer32((int)loc.getId()));

            OID locationName = new OID(SnmpLocationRequest.oidLocationEntry);
            locationName.append(2); //locationName
            bindings[3] = new VariableBinding(locationName, new OctetString(loc.getName()));

            log.trace("NEW ASSET: {}",oidNewAsset);
            snmpAgent.sendTrap(oidNewAsset, bindings);
        }
    }

    @Override
    public void sendNewAssetParameterTrap(AssetParameter assetParameter) {
        if (snmpAgent != null && snmpAgent.isSnmpEnabled()){
            log.trace("sendNewAssetParameterTrap");
            // The array slots are filled out of textual order: parameter id and name at 0–1,
            // location at 2–3, asset at 4–5, so the trap lists parameter, location, asset.
            VariableBinding[] bindings = new VariableBinding[6];

            OID assetParameterId = new OID(SnmpAssetParameterRequest.oidAssetParameterEntry);
            assetParameterId.append(2); //assetParameterId
            bindings[0] = new VariableBinding(assetParameterId, new Integer32((int)assetParameter.getId()));

            OID assetParameterName = new OID(SnmpAssetParameterRequest.oidAssetParameterEntry);
            assetParameterName.append(3); //assetParameterName
            bindings[1] = new VariableBinding(assetParameterName, new OctetString(assetParameter.getName()));

            // Both the parameter's asset and that asset's location must be non-null; otherwise a
            // NullPointerException is thrown here and no trap is sent.
            Asset asset = assetParameter.getAsset();
            OID assetId = new OID(SnmpAssetRequest.oidAssetEntry);
            assetId.append(1);  //assetId
            bindings[4] = new VariableBinding(assetId, new Integer32((int)asset.getId()));

            OID assetName = new OID(SnmpAssetRequest.oidAssetEntry);
            assetName.append(5); //assetName
            bindings[5] = new VariableBinding(assetName, new OctetString(asset.getName()));

            Location loc = asset.getLocation();

            OID locationId = new OID(SnmpLocationRequest.oidLocationEntry);
            locationId.append(1); //locationId
            bindings[2] = new VariableBinding(locationId, new Integer32((int)loc.getId()));

            OID locationName = new OID(SnmpLocationRequest.oidLocationEntry);
            locationName.append(2); //locationName
            bindings[3] = new VariableBinding(locationName, new OctetString(loc.getName()));

            log.trace("NEW AssetParameter: {}",oidNewAssetParameter);
            snmpAgent.sendTrap(oidNewAssetParameter, bindings);
        }
    }

    @Override
    public void sendAssetParameterTripTrap(AssetParameter assetParameter)
    {
        if (snmpAgent != null && snmpAgent.isSnmpEnabled()){
            log.trace("sendAssetParameterTripTrap");
            // Eight bindings: parameter id (column 2), name (column 3), display value (column 5)
            // and tripped flag (column 8) at 0–3, then location id and name at 4–5, and asset id
            // and name at 6–7.
            VariableBinding[] bindings = new VariableBinding[8];

            OID assetParameterId = new OID(SnmpAssetParameterRequest.oidAssetParameterEntry);
            assetParameterId.append(2); //assetParameterId
            bindings[0] = new VariableBinding(assetParameterId, new Integer32((int)assetParameter.getId()));

            OID assetParameterUid = new OID(SnmpAssetParameterRequest.oidAssetParameterEntry);
            assetParameterUid.append(3); //assetParameterUid
            bindings[1] = new VariableBinding(assetParameterUid, new OctetString(assetParameter.getName()));

            OID assetParameterValue = new OID(SnmpAssetParameterRequest.oidAssetParameterEntry);
            assetParameterValue.append(5); //assetParameterValue
            bindings[2] = new VariableBinding(assetParameterValue, new OctetString(assetParameter.getDisplayValue()));

            OID assetParameterTripped = new OID(SnmpAssetParameterRequest.oidAssetParameterEntry);
            assetParameterTripped.append(8); //assetParameterTripped
            // The binding carries an Integer32, so the boolean from determineTrippedThreshold is
            // encoded as 1 for true and 0 for false.
            if(assetParameter.determineTrippedThreshold()){
                bindings[3] = new VariableBinding(assetParameterTripped, new Integer32(1));
            } else {
                bindings[3] = new VariableBinding(assetParameterTripped, new Integer32(0));
            }


            Asset asset = assetParameter.getAsset();
            OID assetId = new OID(SnmpAssetRequest.oidAssetEntry);
            assetId.append(1);  //assetId
            // Asset bindings go to slots 6–7 even though they are built before the location
            // bindings at 4–5.
            bindings[6] = new VariableBinding(assetId, new Integer32((int)asset.getId()));

            OID assetName = new OID(SnmpAssetRequest.oidAssetEntry);
            assetName.append(5); //assetName
            bindings[7] = new VariableBinding(assetName, new OctetString(asset.getName()));

            Location loc = asset.getLocation();

            OID locationId = new OID(SnmpLocationRequest.oidLocationEntry);
            locationId.append(1); //locationId
            bindings[4] = new VariableBinding(locationId, new Integer32((int)loc.getId()));

            OID locationName = new OID(SnmpLocationRequest.oidLocationEntry);
            locationName.append(2); //locationName
            bindings[5] = new VariableBinding(locationName, new OctetString(loc.getName()));

            log.trace("NEW AssetParameterTrip: {}",oidAssetParameterTrip);
            snmpAgent.sendTrap(oidAssetParameterTrip, bindings);
        }
    }

    @Override
    public void sendAssetParameterRestoreTrap(AssetParameter assetParameter) {
        // Builds the same eight bindings, in the same slots, as the trip trap; only the
        // notification OID differs.
        if (snmpAgent != null && snmpAgent.isSnmpEnabled()){
            log.trace("sendAssetParameterRestoreTrap");
            VariableBinding[] bindings = new VariableBinding[8];

            OID assetParameterId = new OID(SnmpAssetParameterRequest.oidAssetParameterEntry);
            assetParameterId.append(2); //assetParameterId
            bindings[0] = new VariableBinding(assetParameterId, new Integer32((int)assetParameter.getId()));

            OID assetParameterUid = new OID(SnmpAssetParameterRequest.oidAssetParameterEntry);
            assetParameterUid.append(3); //assetParameterUid
            bindings[1] = new VariableBinding(assetParameterUid, new OctetString(assetParameter.getName()));

            OID assetParameterValue = new OID(SnmpAssetParameterRequest.oidAssetParameterEntry);
            assetParameterValue.append(5); //assetParameterValue
            bindings[2] = new VariableBinding(assetParameterValue, new OctetString(assetParameter.getDisplayValue()));

            OID assetParameterTripped = new OID(SnmpAssetParameterRequest.oidAssetParameterEntry);
            assetParameterTripped.append(8); //assetParameterTripped
            // The flag comes from determineTrippedThreshold at the moment of sending, so a restore
            // trap carries 1 or 0 according to what that call returns then.
            if(assetParameter.determineTrippedThreshold()){
                bindings[3] = new VariableBinding(assetParameterTripped, new Integer32(1));
            } else {
                bindings[3] = new VariableBinding(assetParameterTripped, new Integer32(0));
            }


            Asset asset = assetParameter.getAsset();
            OID assetId = new OID(SnmpAssetRequest.oidAssetEntry);
            assetId.append(1);  //assetId
            bindings[6] = new VariableBinding(assetId, new Integer32((int)asset.getId()));

            OID assetName = new OID(SnmpAssetRequest.oidAssetEntry);
            assetName.append(5); //assetName
            bindings[7] = new VariableBinding(assetName, new OctetString(asset.getName()));

            Location loc = asset.getLocation();

            OID locationId = new OID(SnmpLocationRequest.oidLocationEntry);
            locationId.append(1); //locationId
            bindings[4] = new VariableBinding(locationId, new Integer32((int)loc.getId()));

            OID locationName = new OID(SnmpLocationRequest.oidLocationEntry);
            locationName.append(2); //locationName
            bindings[5] = new VariableBinding(locationName, new OctetString(loc.getName()));

            log.trace("NEW AssetParameterRestore: {}",oidAssetParameterRestore);
            snmpAgent.sendTrap(oidAssetParameterRestore, bindings);
        }
    }

    /**
     * Passing null stops every trap, since each send method treats a missing agent as disabled.
     */
    public void setSnmpAgent(SnmpAgent snmpAgent) {
        this.snmpAgent = snmpAgent;
    }

    public SnmpAgent getSnmpAgent() {
        return snmpAgent;
    }
}
