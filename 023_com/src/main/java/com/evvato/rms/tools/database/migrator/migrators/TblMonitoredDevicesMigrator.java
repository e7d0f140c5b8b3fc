/*
 * Copies legacy monitored-device rows into Asset records, then makes sure each legacy system row
 * has a control-system asset that carries link and port metadata. The first loop maps each row's
 * room to a location through the shared ObjectMap. It builds the asset with its device, type,
 * model and manual link, attaches it to the location and to the location's first client gateway,
 * persists it, and records its new id under ASSET_ID_MAP_KEY. The second loop reads
 * CLIENT_GATEWAY_ID_MAP_KEY entries, which TblNetLinxSystemsMigrator writes, so that migrator has
 * to run first. Both loops read rows one at a time until getNextEntry returns null.
 */
package com.evvato.rms.tools.database.migrator.migrators;

import com.evvato.rms.dao.asset.AssetDao;
import com.evvato.rms.dao.asset.AssetTypeDao;
import com.evvato.rms.dao.asset.ManufacturerDao;
import com.evvato.rms.dao.asset.ModelDao;
import com.evvato.rms.dao.asset.NetlinxDeviceTypeDao;
import com.evvato.rms.dao.client.ClientGatewayDao;
import com.evvato.rms.dao.location.LocationDao;
import com.evvato.rms.enumeration.asset.NetlinxDeviceAddressType;
import com.evvato.rms.enumeration.metadata.MetadataDataType;
import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.asset.AssetType;
import com.evvato.rms.model.asset.Manufacturer;
import com.evvato.rms.model.asset.Model;
import com.evvato.rms.model.asset.NetlinxDevice;
import com.evvato.rms.model.asset.NetlinxDeviceType;
import com.evvato.rms.model.client.ClientGateway;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.metadata.MetadataValue;
import com.evvato.rms.tools.commons.util.ProgressMonitor;
import com.evvato.rms.tools.database.migrator.engine.ObjectMap;
import com.evvato.rms.tools.database.migrator.entries.TblMonitoredDevicesEntry;
import com.evvato.rms.tools.database.migrator.entries.TblNetLinxSystemsEntry;
import com.evvato.rms.tools.database.migrator.tables.TblMonitoredDevicesTable;
import com.evvato.rms.tools.database.migrator.tables.TblNetLinxSystemsTable;

import java.sql.Connection;
import java.util.Calendar;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TblMonitoredDevicesMigrator extends BaseMigrator {

  private AssetDao assetDao;
  private NetlinxDeviceTypeDao netlinxDeviceTypeDao;
  private LocationDao locationDao;
  private AssetTypeDao assetTypeDao;
  private ModelDao modelDao;
  private ManufacturerDao manufacturerDao;
  private ClientGatewayDao clientGatewayDao;
  
  /**
   * Used only to report device rows that are skipped because no location id was mapped for their
   * room.
   */
  private Logger log = LoggerFactory.getLogger(this.getClass());
  
  /**
   * The connection, map and monitor go to BaseMigrator, and migrate reads them back as connection,
   * objectMap and statusMonitor; the DAOs are kept here for the two loops.
   */
  public TblMonitoredDevicesMigrator(Connection internalConnection, ObjectMap objectMap, ProgressMonitor statusMonitor, AssetDao assetDao, 
      NetlinxDeviceTypeDao netlinxDeviceTypeDao, LocationDao locationDao, AssetTypeDao assetTypeDao, ModelDao modelDao, ManufacturerDao manufacturerDao, ClientGatewayDao clientGatewayDao) {
    super(internalConnection, objectMap, statusMonitor);
    
    this.assetDao = assetDao;
    this.netlinxDeviceTypeDao = netlinxDeviceTypeDao;
    this.locationDao = locationDao;
    this.assetTypeDao = assetTypeDao;
    this.modelDao = modelDao;
    this.manufacturerDao = manufacturerDao;
    this.clientGatewayDao = clientGatewayDao;
  }

  @Override
  public void migrate() {    
    statusMonitor.updateProgressStart(new Date().toString() + " - Migrating Monitored Devices... ");
    
    TblMonitoredDevicesTable monitoredDevicesTable = new TblMonitoredDevicesTable(connection);
    TblMonitoredDevicesEntry tblMonitoredDevicesEntry = monitoredDevicesTable.getNextEntry();
    
    while(tblMonitoredDevicesEntry != null) {
      
      // Translates the legacy room id into the new location id; a null result sends the row to the
      // else branch, which logs it and creates no asset.
      Long locationId = objectMap.get("LOCATION_ID_MAP_KEY", tblMonitoredDevicesEntry.getIdRoomID());  
      
      if (locationId != null) {
        Location location = locationDao.findById(locationId, false);
        
        // TODO: This isn't great but I am making some assumptions here
        ClientGateway clientGateway = null;
        // With several gateways, only the first in the collection's iteration order is used; with
        // none, clientGateway stays null and the asset later generates its own global key.
        if (!location.getClientGateways().isEmpty()) {
          clientGateway = (ClientGateway) location.getClientGateways().toArray()[0];
        }
      
        Asset asset = new Asset();      
        // Text fields are cut to fixed lengths before assignment, and the DPS text is used twice:
        // up to 30 characters as the asset's client key and up to 20 as the device's own DPS.
        asset.setDescription(truncate(tblMonitoredDevicesEntry.getTxtDescription(), 250));
        asset.setName(truncate(tblMonitoredDevicesEntry.getTxtName(), 50));
        asset.setSerialNumber(truncate(tblMonitoredDevicesEntry.getTxtSerialNumber(), 100));
        asset.setModified(tblMonitoredDevicesEntry.getUtcLastUpdate());
        
        asset.setUnmanaged(tblMonitoredDevicesEntry.getbUnmanagedDevice());
        asset.setClientKey(truncate(tblMonitoredDevicesEntry.getTxtDPS(),30));
        
        // Created gets the migration time, while modified keeps the legacy row's last-update time.
        asset.setCreated(Calendar.getInstance().getTime());
        
        // If the new Asset has no device, a fresh one is made; either way it is attached to the
        // asset only when the device type lookup below succeeds.
        NetlinxDevice netlinxDevice = asset.getNetlinxDevice();      
        if (netlinxDevice == null) {
          netlinxDevice = new NetlinxDevice();      
        }

        // The legacy type id is looked up as is; TblNetLinxDeviceTypesMigrator builds types from
        // the same legacy ids, so running it earlier lets this lookup succeed instead of falling
        // back to asset type 0.
        NetlinxDeviceType netlinxDeviceType = netlinxDeviceTypeDao.getById(new Long(tblMonitoredDevicesEntry.getIdNetLinxDeviceTypeID()));      
        if (netlinxDeviceType != null) {
          netlinxDevice.setNetlinxDeviceType(netlinxDeviceType);
          netlinxDevice.setNetlinxDeviceAddressType(NetlinxDeviceAddressType.valueOf(tblMonitoredDevicesEntry.getIdNetLinxDeviceAddressTypeID()));
          netlinxDevice.setDps(truncate(tblMonitoredDevicesEntry.getTxtDPS(), 20));
          netlinxDevice.setAddress(tblMonitoredDevicesEntry.getTxtNetLinkDeviceAddress());
          netlinxDevice.setSerialNumber(tblMonitoredDevicesEntry.getTxtNetLinxDeviceSerialNumber());
          netlinxDevice.setNetlinxDeviceVersion(tblMonitoredDevicesEntry.getTxtNetLinxDeviceVersion());
          asset.setNetlinxDevice(netlinxDevice);    
          
          // A name containing "Touch Panel" gets the TouchPanel type and any other name gets type
          // id 0, but the client-key check below runs afterwards and can replace either choice.
          if (asset.getName().contains("Touch Panel")) {
            asset.setAssetType(assetTypeDao.findByKey("TouchPanel"));
          }
          else {
            asset.setAssetType(assetTypeDao.findById(0L, false));
          }
        }
        else {
          asset.setAssetType(assetTypeDao.findById(0L, false));
        }
        
        // Special Case... if the client key starts with 0:1:, then use the System asset type
        if (asset.getClientKey().startsWith("0:1:")) {
          // Because this check comes last, a row with client key "0:1:0" whose name contains
          // "Touch Panel" still ends up with CONTROL_SYSTEM_TYPE.
          asset.setAssetType(assetTypeDao.findById(AssetType.CONTROL_SYSTEM_TYPE, false));
        }
        
        // Default identification for the model / manufacturer.
        Model model = null;
        
        // A model found by name is reused as it is and its manufacturer is left alone; only a
        // missing model leads to the manufacturer lookup.
        if (tblMonitoredDevicesEntry.getTxtModel() != null) {
          model = modelDao.findByModelName(tblMonitoredDevicesEntry.getTxtModel());
        }
  
        if (model == null) {
          // The lookup above used the full model name, while the new model stores the name cut to
          // 50 characters.
          model = new Model();
          model.setName(truncate(tblMonitoredDevicesEntry.getTxtModel(), 50));
  
          Manufacturer manufacturer = null;    
          
          if (tblMonitoredDevicesEntry.getTxtManufacturer() != null) {
            manufacturer = manufacturerDao.findByManufacturerName(tblMonitoredDevicesEntry.getTxtManufacturer());
          }
  
          if (manufacturer == null) {
            manufacturer = new Manufacturer();
            manufacturer.setName(truncate(tblMonitoredDevicesEntry.getTxtManufacturer(), 50));
          }
  
          // The new model is linked through its manufacturer, whether that manufacturer was found
          // or was just created.
          manufacturer.addModel(model);
        }
        
        asset.setModel(model);
        
        // Hyperlink to the manual...
        if (tblMonitoredDevicesEntry.getTxtManualURL() != null) {        
          // The same URL is passed twice, cut to 50 and to 250 characters; rows with a null URL
          // get no manual metadata at all.
          MetadataValue metadataValue = new MetadataValue(MetadataDataType.HYPERLINK,"Manual URL", "manual-url", 
              truncate(tblMonitoredDevicesEntry.getTxtManualURL(),50), 
              truncate(tblMonitoredDevicesEntry.getTxtManualURL(),250), false);
          
          asset.addMetadataValue(metadataValue);  
        } 
        
        // Assign the parent client gateway if one isn't already applied...
        if (asset.getClientGateway() == null && clientGateway != null) {
          clientGateway.addAsset(asset);
        }
        
        if (clientGateway != null && asset != null) {
          // The global key is the gateway's client uid, a dash and the client key; for client uid
          // 7 and client key "0:1:0" this gives "7-0:1:0", the form the system loop below looks
          // up.
          asset.setGlobalKey(clientGateway.getClientUid() + "-" + asset.getClientKey());
        }
        else {
          asset.generateGlobalKey();
        }
        
        // The asset is added to the location before it is persisted, and the object returned by
        // makePersistent is kept because its id is what gets mapped from the legacy device id.
        location.addAsset(asset);  
        asset = assetDao.makePersistent(asset);        
        objectMap.put("ASSET_ID_MAP_KEY", tblMonitoredDevicesEntry.getIdDeviceID(), asset.getId());
      }
      else {
        log.info("No location exists for this asset, skipping migration: " + tblMonitoredDevicesEntry);
      }
      // The next row is fetched and the asset DAO cache is cleaned after every row, whether it was
      // skipped or migrated.
      tblMonitoredDevicesEntry = monitoredDevicesTable.getNextEntry();
      cleanupCache(assetDao);
    }
    
    // NetLinx system asset migration
    TblNetLinxSystemsTable netLinxSystemsTable = new TblNetLinxSystemsTable(connection);   
    TblNetLinxSystemsEntry tblNetLinxSystemsEntry = netLinxSystemsTable.getNextEntry();    
    
    while(tblNetLinxSystemsEntry != null) {
    
      // The map turns the legacy system id into the id of the gateway that
      // TblNetLinxSystemsMigrator created for the same row.
      Long clientGatewayId = objectMap.get("CLIENT_GATEWAY_ID_MAP_KEY", tblNetLinxSystemsEntry.getIdNetLinxID());
      ClientGateway clientGateway = clientGatewayDao.getById(clientGatewayId);
      
      // This key matches the one the device loop gives a device with client key "0:1:0" under this
      // gateway, so such a device is reused rather than a second system asset being created.
      String globalKey = clientGateway.getClientUid() + "-0:1:0";
      
      Asset asset = assetDao.findByGlobalKey(globalKey);

      // A missing system asset is built from fixed values: the control system type, client key
      // "0:1:0", name "System", device type id 1 and an unknown address type, with created and
      // modified both set to the migration time.
      if (asset == null) {  
        
        // No system asset exists yet, so create one...
        asset = new Asset();      
        asset.setAssetType(assetTypeDao.findById(AssetType.CONTROL_SYSTEM_TYPE, false));
        
        asset.setClientKey("0:1:0");
        asset.setGlobalKey(clientGateway.getClientUid() + "-" + asset.getClientKey());
        
        asset.setCreated(Calendar.getInstance().getTime());
        asset.setModified(Calendar.getInstance().getTime());
        asset.setName("System");
        
        // Create a NetLinxDevice Record...
        NetlinxDevice netlinxDevice = new NetlinxDevice();
        netlinxDevice.setNetlinxDeviceVersion(tblNetLinxSystemsEntry.getTxtMasterVersion());
        netlinxDevice.setNetlinxDeviceType(netlinxDeviceTypeDao.getById(1l));
        netlinxDevice.setNetlinxDeviceAddressType(NetlinxDeviceAddressType.UNKNOWN);
        asset.setNetlinxDevice(netlinxDevice);
      }
      
      String ftpHyperlink = "ftp://" + tblNetLinxSystemsEntry.getTxtFTPAddress() + ":21";      
      MetadataValue ftpMetadata = new MetadataValue(MetadataDataType.HYPERLINK, "Master FTP Server", "link-ftp", ftpHyperlink, ftpHyperlink, true);
      asset.addMetadataValue(ftpMetadata);
      
      String httpHyperlink = "http://" + tblNetLinxSystemsEntry.getTxtHTTPAddress() + ":" + tblNetLinxSystemsEntry.getnHTTPPort();      
      MetadataValue httpMetadata = new MetadataValue(MetadataDataType.HYPERLINK, "Master Web Configuration", "link-web-config", httpHyperlink, httpHyperlink, true);
      asset.addMetadataValue(httpMetadata);
      
      String telnetHyperlink = "telnet://" + tblNetLinxSystemsEntry.getTxtTelnetAddress() + ":" + tblNetLinxSystemsEntry.getnTelnetPort();      
      MetadataValue telnetMetadata = new MetadataValue(MetadataDataType.HYPERLINK, "Master Telnet Console", "link-telnet", telnetHyperlink, telnetHyperlink, true);
      asset.addMetadataValue(telnetMetadata);
      
      // Each numeric value is passed twice, once as text through toString and once as a Long built
      // from the same field.
      MetadataValue systemNumber = new MetadataValue(MetadataDataType.NUMBER, "NetLinx System Number", "netlinx-local-system-number",  tblNetLinxSystemsEntry.getnSystemNumber().toString(), new Long(tblNetLinxSystemsEntry.getnSystemNumber()), true);
      asset.addMetadataValue(systemNumber);
      
      MetadataValue httpPort = new MetadataValue(MetadataDataType.NUMBER, "HTTP Port", "http-port", tblNetLinxSystemsEntry.getnHTTPPort().toString(), new Long(tblNetLinxSystemsEntry.getnHTTPPort()), true);
      asset.addMetadataValue(httpPort);
      
      MetadataValue icspPort = new MetadataValue(MetadataDataType.NUMBER, "ICSP Port", "icsp-port", tblNetLinxSystemsEntry.getnICSPPort().toString(), new Long(tblNetLinxSystemsEntry.getnICSPPort()), true);
      asset.addMetadataValue(icspPort);
      
      MetadataValue telnetPort = new MetadataValue(MetadataDataType.NUMBER, "Telnet Port", "telnet-port",  tblNetLinxSystemsEntry.getnTelnetPort().toString(), new Long(tblNetLinxSystemsEntry.getnTelnetPort()), true);
      asset.addMetadataValue(telnetPort);
     
      // Gateway and location are set here for reused and new assets alike, with the location taken
      // from the gateway rather than from a device row's room.
      asset.setClientGateway(clientGateway);
      asset.setLocation(clientGateway.getLocation());
      asset = assetDao.makePersistent(asset);
      
      tblNetLinxSystemsEntry = netLinxSystemsTable.getNextEntry();
      // As in the device loop, the cache is cleaned once per system row.
      cleanupCache(assetDao);
    }
    
    
    statusMonitor.updateProgressStop("Done!");
  
  }
}
