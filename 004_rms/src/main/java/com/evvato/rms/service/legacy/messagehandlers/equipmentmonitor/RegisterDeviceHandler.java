/*
 * Turns a legacy device-registration message into a saved asset and NetLinx device record. The
 * device, port and system numbers form the key that names the asset under its client gateway. A
 * new-asset trap is sent when no asset existed under that key. The master at 0:1:0 also gets
 * connectlinx parsing when first saved, plus a dummy Power Status parameter sent through the
 * parameter handler. Control-system assets with a login message get metadata values, which
 * stuffMetadata inserts or updates by key. Collaborators come through setters, and those that
 * registerDevice calls must be set before it runs.
 */
package com.evvato.rms.service.legacy.messagehandlers.equipmentmonitor;

import com.evvato.rms.dao.asset.AssetDao;
import com.evvato.rms.dao.asset.AssetTypeDao;
import com.evvato.rms.dao.asset.NetlinxDeviceDao;
import com.evvato.rms.dao.asset.NetlinxDeviceTypeDao;
import com.evvato.rms.dao.client.ClientGatewayDao;
import com.evvato.rms.dao.client.ConnectLinxDescriptionDao;
import com.evvato.rms.dao.location.LocationDao;
import com.evvato.rms.dao.metadata.MetadataValueDao;
import com.evvato.rms.enumeration.asset.AssetParameterType;
import com.evvato.rms.enumeration.asset.NetlinxDeviceAddressType;
import com.evvato.rms.enumeration.asset.ParameterDataType;
import com.evvato.rms.enumeration.asset.ParameterOperator;
import com.evvato.rms.enumeration.metadata.MetadataDataType;
import com.evvato.rms.legacy.messages.equipmentmonitor.RegisterDeviceMessage;
import com.evvato.rms.legacy.messages.equipmentmonitor.RegisterParameterMessage;
import com.evvato.rms.legacy.messages.systemmanager.NetLinxLoginEXMessage;
import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.asset.AssetType;
import com.evvato.rms.model.asset.Model;
import com.evvato.rms.model.asset.NetlinxDevice;
import com.evvato.rms.model.asset.NetlinxDeviceType;
import com.evvato.rms.model.client.ClientGateway;
import com.evvato.rms.model.client.ConnectLinxDescription;
import com.evvato.rms.model.metadata.MetadataValue;
import com.evvato.rms.service.asset.AssetService;
import com.evvato.rms.service.controlmacro.ControlMacroService;
import com.evvato.rms.snmp.SnmpTraps;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RegisterDeviceHandler
{
	private Logger log = LoggerFactory.getLogger(this.getClass());

	private AssetService assetService;
	private SnmpTraps snmpTraps;
	private ControlMacroService controlMacroService;
	private NetlinxDeviceDao netlinxDeviceDao;
	private NetlinxDeviceTypeDao netlinxDeviceTypeDao;
	private AssetTypeDao assetTypeDao;
	private AssetDao assetDao;
	private ClientGatewayDao clientGatewayDao;
	private LocationDao locationDao;
	private MetadataValueDao metadataValueDao;
   private ConnectLinxDescriptionDao connectLinxDescriptionDao;
	/**
	 * Used only by addDummyParameter, so the dummy parameter takes the same registration path as
	 * parameters the client sends.
	 */
	private RegisterParameterHandler registerParameterHandler;

	public RegisterDeviceHandler()
	{
		log.trace("constructed RegisterDeviceHandler");
	}

	/**
	 * Returns true only if every step below completes. Any exception makes it return false after a
	 * log line, for example a gateway lookup that yields null (cg.getLocation() then throws) or an
	 * address type name with no matching constant.
	 */
	public boolean registerDevice(RegisterDeviceMessage msg, long clientId, NetLinxLoginEXMessage loginMsg)
	{
		boolean ok = false;

		try
		{
			// Device 5, port 1, system 0 give "5:1:0". This string is the asset's client key, part
			// of its global key, and the NetLinx device's DPS.
			String dps = String.format("%s:%s:%s",
					msg.getDeviceNumber(), msg.getPortnumber(), msg.getSystemNumber());

			log.debug("Registering Device on {}: DPS: [{}], Name: {}, Manufacturer: {}, Model: {}",
					loginMsg != null ? loginMsg.getNetLinxUniqueIdentifier() : null, dps, msg.getDeviceName(), msg.getDeviceManufacturer(), msg.getDeviceModel());

			//
			// lookup client for asset and associate
			//

			ClientGateway cg = clientGatewayDao.findById(clientId, false);

			//
			// build the asset from the registration message
			//

			Asset asset = new Asset();

			// The model is matched from the message's model and manufacturer strings alone; the
			// other two lookup arguments are passed as null.
			Model model = assetService.lookupAssetModel(
					msg.getDeviceModel(), null, msg.getDeviceManufacturer(), null);
			asset.setModel(model);
			asset.setClientGateway(cg);
			asset.setClientKey(dps);
			asset.setName(msg.getDeviceName());
			asset.setSerialNumber(msg.getNetLinxDeviceSerialNumber());
			asset.setLocation(cg.getLocation());
			// The gateway's client UID, a hyphen, then the DPS, so the same DPS on two gateways
			// yields two distinct global keys.
			asset.setGlobalKey(cg.getClientUid() + "-" + dps);
         asset.setModuleName("Legacy Client");
         asset.setModuleVersion(cg.getRmsSdkVersion());
         asset.setFirmwareVersion(msg.getNetLinxDeviceVersion());

         // Built once and used twice: to map the asset type here and to save the NetLinx device
         // further down.
         NetlinxDeviceType ndt = new NetlinxDeviceType(
					msg.getNetLinxDeviceTypeID(), msg.getNetLinxDeviceType());

			//
			// if these client keys are D:P:S, look them up and assign types.
			// if this is source usage, force its asset type to source usage.
			// otherwise, reflect the usage type
			//

			if (asset.getName().compareToIgnoreCase("source usage") != 0)
			{
				// Any name other than "source usage" (compared ignoring case, so "Source Usage"
				// also counts as source usage) takes its type from the NetLinx device type. A null
				// name would throw here and end the registration with false.
				asset.setAssetType(assetService.getAssetTypeFromNetlinxType(ndt));
			}
			else
			{
				//
				// force source usage to a specific type
				//

				asset.setAssetType(assetService.getAssetTypeForSourceUsage());
			}

			// This lookup must run before saveAsset. Afterwards the saved asset itself would be
			// found, and the new-asset trap below could never fire.
			Asset existingAsset = assetDao.findByClientGatewayAndClientKey(
					asset.getClientGateway(), asset.getClientKey());

			//
			// Always save the asset.
			//

			asset = assetService.saveAsset(asset);

			//
			// Send a trap for newly registered assets.
			//

			if (existingAsset == null)
			{
				// Sent only when no asset was found under this gateway and client key before the
				// save.
				snmpTraps.sendNewAssetTrap(asset);
			}

			//
			// Handle demo room details; the master DPS is hardcoded.
			//

			if (dps.compareTo("0:1:0") == 0)
			{
				//
				// Parse connectlinx data only for a new asset whose client supplied a description.
				//

				if (asset.getVersion() == 0)
				{
					// Reached only when the saved asset's version is 0. Parsing then needs a
					// stored description for this gateway with a checksum above zero.
					ConnectLinxDescription connectlinxdescription = connectLinxDescriptionDao.findByClientGateway(cg);

					if (connectlinxdescription != null && connectlinxdescription.getChecksum() > 0)
					{
						// A null data field is only logged; parsing is still called with the
						// gateway and asset.
						if (connectlinxdescription.getData() == null)
						{
							log.warn("bad connectlinx!: [{}]", connectlinxdescription.getData());
						}

						controlMacroService.parseLegacyConnectlinxData(cg, asset);
					}
				}

				//
				// Handle the dummy "Power Status" parameter for legacy demo room.
				//

				addDummyParameter(clientId, asset, "Power Status",
						AssetParameterType.ASSET_POWER, ParameterDataType.ENUMERATION, "Off|On", 4, "Off", 5, "On");
			}

			// The message's address type string must exactly match a constant name or valueOf
			// throws. By then the asset is already saved, so the method returns false with the
			// asset stored but no NetLinx device.
			NetlinxDeviceAddressType ndat = NetlinxDeviceAddressType.valueOf(msg.getNetLinxDeviceAddressType());

			NetlinxDevice netlinxDevice = new NetlinxDevice();
			netlinxDevice.setDps(dps);
			netlinxDevice.setNetlinxDeviceVersion(msg.getNetLinxDeviceVersion());
			netlinxDevice.setSerialNumber(msg.getNetLinxDeviceSerialNumber());
			netlinxDevice.setAddress(msg.getNetLinxDeviceAddress());

			// The returned instance replaces the local one, since the service may hand back a
			// different object than it was given.
			netlinxDevice = assetService.saveNetlinxDevice(netlinxDevice, asset, ndt, ndat);

			//
			// Add metadata values to the master.
			//

			if (asset.getAssetType().getId() == AssetType.CONTROL_SYSTEM_TYPE
					&& loginMsg != null)
			{
				//
				// 1. NetLinx System Number (number)
				//

				MetadataValue metadataValue = new MetadataValue(MetadataDataType.NUMBER,
						"Netlinx System Number", "netlinx-system-number",
						"x", Long.valueOf(loginMsg.getSystemNumber()), true);

				// Because stuffMetadata matches on key and asset, a repeated login updates this
				// value rather than adding a second one.
				stuffMetadata(metadataValue, asset);

				//
				// 2. HTTP Server (url, if supplied)
				// 3. Telnet Console (url, if supplied)
				// 4. All provided ports (number)
				//

				String ip = loginMsg.getIPAddress();
				// Reused by the HTTP and Telnet blocks; each block overwrites it before use.
				String address = "";

				// Each block writes metadata only when its validity flag is exactly 1; any other
				// value skips both its link and its port.
				if (loginMsg.getHTTPInformationValid() == 1)
				{
					address = String.format("http://%s:%d", ip, loginMsg.getHTTPPort());

					metadataValue = new MetadataValue(MetadataDataType.HYPERLINK,
							"Master HTTP Server", "link-http", address, address, true);

					stuffMetadata(metadataValue, asset);

					metadataValue = new MetadataValue(MetadataDataType.NUMBER,
							"HTTP Port", "http-port", "", Long.valueOf(loginMsg.getHTTPPort()), true);

					stuffMetadata(metadataValue, asset);
				}

				if (loginMsg.getTelnetInformationValid() == 1)
				{
					address = String.format("telnet://%s:%d", ip, loginMsg.getTelnetPort());

					metadataValue = new MetadataValue(MetadataDataType.HYPERLINK,
							"Master Telnet Console", "link-telnet", address, address, true);

					stuffMetadata(metadataValue, asset);

					metadataValue = new MetadataValue(MetadataDataType.NUMBER,
							"Telnet Port", "telnet-port", "", Long.valueOf(loginMsg.getTelnetPort()), true);

					stuffMetadata(metadataValue, asset);
				}

				if (loginMsg.getICSPInformationValid() == 1)
				{
					metadataValue = new MetadataValue(MetadataDataType.NUMBER,
							"ICSP Port", "icsp-port", "", Long.valueOf(loginMsg.getICSPPort()), true);

					stuffMetadata(metadataValue, asset);
				}
			}

			// Set only after every step has run without throwing.
			ok = true;
		}
		catch (Exception ex)
		{
			// Only the exception message is logged, not the stack trace.
			log.error("Error processing deviceregistration: {}", ex.getMessage());
		}

		return ok;
	}

	/**
	 * Builds a parameter message as if the client at 0:1:0 had sent it and hands it to the
	 * parameter handler. For Power Status that means the list "Off|On", threshold "Off" with
	 * comparison code 5 and status 4, and current value "On".
	 */
	private void addDummyParameter(long clientId, Asset asset, String name,
			AssetParameterType apType, ParameterDataType apDataType,
			String enums, int statusTypeId, String threshold, int compareOp, String value)
	{
		RegisterParameterMessage msg = new RegisterParameterMessage();

		msg.setName(name);
		msg.setCanReset((byte)0);
		msg.setDeviceNumber(0);
		msg.setPortNumber(1);
		msg.setSystemNumber(0);
		// The data type and the operation are encoded as enum ordinals, so reordering those enum
		// constants changes the numbers the parameter handler receives.
		msg.setDataType((byte) apDataType.ordinal());
		msg.setEnumerationList(enums);
		msg.setOperation(ParameterOperator.SET_VALUE.ordinal());
		msg.setRecommendedThreshold(threshold);
		msg.setRecommendedThresholdComparison(compareOp);
		msg.setRecommendedThresholdStatus(statusTypeId);
		msg.setValue(value);

		registerParameterHandler.registerParameter(msg, clientId);
	}

	//
	// Saves or updates metadata on the master device.
	//

	private void stuffMetadata(MetadataValue metadataValue, Asset asset)
	{
		// An existing value is found by key and asset only; the name and data type take no part in
		// the match.
		MetadataValue value = metadataValueDao.findByKeyAndAsset(
				metadataValue.getKey(), asset);

		if (value == null)
		{
			// A new value is linked to the asset before it is persisted, so the next lookup by key
			// and asset finds it.
			metadataValue.addAsset(asset);
			metadataValueDao.makePersistent(metadataValue);
		}
		else if (!value.equals(metadataValue))
		{
			// An equal value causes no write. Otherwise only number or hyperlink fields are
			// copied, plus the name; for any other data type only the name is refreshed.
			if (metadataValue.getMetadataDataType() == MetadataDataType.NUMBER)
			{
				value.setNumberValue(metadataValue.getNumberValue());
			}
			else if (metadataValue.getMetadataDataType() == MetadataDataType.HYPERLINK)
			{
				value.setHyperlinkNameValue(metadataValue.getHyperlinkNameValue());
				value.setHyperlinkUrlValue(metadataValue.getHyperlinkUrlValue());
			}

			value.setName(metadataValue.getName());
			metadataValueDao.makePersistent(value);
		}
	}

	/**
	 * The setters below are how collaborators are injected; the getters return whatever was last
	 * set.
	 */
	public AssetService getAssetService()
	{
		return assetService;
	}

	public void setAssetService(AssetService assetService)
	{
		this.assetService = assetService;
	}

	public NetlinxDeviceDao getNetlinxDeviceDao()
	{
		return netlinxDeviceDao;
	}

	public void setNetlinxDeviceDao(NetlinxDeviceDao netlinxDeviceDao)
	{
		this.netlinxDeviceDao = netlinxDeviceDao;
	}

	public NetlinxDeviceTypeDao getNetlinxDeviceTypeDao()
	{
		return netlinxDeviceTypeDao;
	}

	public void setNetlinxDeviceTypeDao(NetlinxDeviceTypeDao netlinxDeviceTypeDao)
	{
		this.netlinxDeviceTypeDao = netlinxDeviceTypeDao;
	}

	public AssetTypeDao getAssetTypeDao()
	{
		return assetTypeDao;
	}

	public void setAssetTypeDao(AssetTypeDao assetTypeDao)
	{
		this.assetTypeDao = assetTypeDao;
	}

	public AssetDao getAssetDao()
	{
		return assetDao;
	}

	public void setAssetDao(AssetDao assetDao)
	{
		this.assetDao = assetDao;
	}

	public ClientGatewayDao getClientGatewayDao()
	{
		return clientGatewayDao;
	}

	public void setClientGatewayDao(ClientGatewayDao clientGatewayDao)
	{
		this.clientGatewayDao = clientGatewayDao;
	}

	public LocationDao getLocationDao()
	{
		return locationDao;
	}

	public void setLocationDao(LocationDao locationDao)
	{
		this.locationDao = locationDao;
	}

	public void setControlMacroService(ControlMacroService controlMacroService)
	{
		this.controlMacroService = controlMacroService;
	}

	public ControlMacroService getControlMacroService()
	{
		return controlMacroService;
	}

	public void setSnmpTraps(SnmpTraps snmpTraps)
	{
		this.snmpTraps = snmpTraps;
	}

	/**
	 * Returns the same object that setSnmpTraps stored.
	 */
	public SnmpTraps getSnmpService()
	{
		return snmpTraps;
	}

	public MetadataValueDao getMetadataValueDao()
	{
		return metadataValueDao;
	}

	public void setMetadataValueDao(MetadataValueDao metadataValueDao)
	{
		this.metadataValueDao = metadataValueDao;
	}

	/**
	 * Must be set before a 0:1:0 registration, because addDummyParameter calls this handler.
	 */
	public void setRegisterParameterHandler(RegisterParameterHandler registerParameterHandler)
	{
		this.registerParameterHandler = registerParameterHandler;
	}

	public RegisterParameterHandler getRegisterParameterHandler()
	{
		return registerParameterHandler;
	}

   public ConnectLinxDescriptionDao getConnectLinxDescriptionDao()
   {
      return connectLinxDescriptionDao;
   }

   public void setConnectLinxDescriptionDao(ConnectLinxDescriptionDao connectLinxDescriptionDao)
   {
      this.connectLinxDescriptionDao = connectLinxDescriptionDao;
   }
}
