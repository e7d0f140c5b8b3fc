/*
 * Creates one ClientGateway for each legacy system row, copying network settings and the room's
 * ConnectLinx description. Each new gateway id is recorded under CLIENT_GATEWAY_ID_MAP_KEY, keyed
 * by the legacy system id, which TblMonitoredDevicesMigrator's system loop later reads. No
 * existing gateway is looked up, so each row yields a new gateway.
 */
package com.evvato.rms.tools.database.migrator.migrators;

import com.evvato.rms.dao.client.ClientGatewayDao;
import com.evvato.rms.enumeration.client.ClientCommunicationProtocol;
import com.evvato.rms.model.client.ClientGateway;
import com.evvato.rms.model.client.ConnectLinxDescription;
import com.evvato.rms.tools.commons.util.ProgressMonitor;
import com.evvato.rms.tools.database.migrator.engine.ObjectMap;
import com.evvato.rms.tools.database.migrator.entries.TblNetLinxSystemsEntry;
import com.evvato.rms.tools.database.migrator.tables.TblNetLinxSystemsTable;

import java.sql.Connection;
import java.util.Calendar;
import java.util.Date;

public class TblNetLinxSystemsMigrator extends BaseMigrator {

  private ClientGatewayDao clientGatewayDao;
  
  public TblNetLinxSystemsMigrator(Connection internalConnection, ObjectMap objectMap, ProgressMonitor statusMonitor, ClientGatewayDao clientGatewayDao) {
    super(internalConnection, objectMap, statusMonitor);
    this.clientGatewayDao = clientGatewayDao;
  }

  @Override
  public void migrate() {
    statusMonitor.updateProgressStart(new Date().toString() + " - Migrating NetLinx Systems... ");

    TblNetLinxSystemsTable netLinxSystemsTable = new TblNetLinxSystemsTable(connection);
    TblNetLinxSystemsEntry tblNetLinxSystemsEntry = netLinxSystemsTable.getNextEntry();

    int tempCount = 0;
    while(tblNetLinxSystemsEntry != null) {
      
      tempCount++;

    ClientGateway clientGateway = new ClientGateway();
    
    clientGateway.setIpAddress(tblNetLinxSystemsEntry.getTxtIPAddress());
    clientGateway.setMacAddress(tblNetLinxSystemsEntry.getTxtMACAddress());
    clientGateway.setHostname(tblNetLinxSystemsEntry.getTxtHostName());
    clientGateway.setSubnetMask(tblNetLinxSystemsEntry.getTxtSubnetMask());
    // Migrated gateways start with communication marked inactive and use the legacy binary
    // protocol.
    clientGateway.setCommunicationActive(false);
    clientGateway.setDefaultGateway(tblNetLinxSystemsEntry.getTxtGateway());
    clientGateway.setClientCommunicationProtocol(ClientCommunicationProtocol.RMS_LEGACY_BINARY_PROTOCOL);
    clientGateway.setRmsSdkVersion(tblNetLinxSystemsEntry.getTxtCommModuleVersion());
    // The legacy system id becomes the client uid, which TblMonitoredDevicesMigrator puts in front
    // of client keys to build asset global keys.
    clientGateway.setClientUid(tblNetLinxSystemsEntry.getIdNetLinxID());
    clientGateway.setCreated(Calendar.getInstance().getTime());
    
    ConnectLinxDescription connectLinxDescription = new ConnectLinxDescription();
    connectLinxDescription.setUuid(tblNetLinxSystemsEntry.getTxtRoomUUID());
    connectLinxDescription.setName(tblNetLinxSystemsEntry.getTxtRoomName());
    connectLinxDescription.setLocation(tblNetLinxSystemsEntry.getTxtRoomLocation());
    connectLinxDescription.setChecksum(tblNetLinxSystemsEntry.getnConnectLinxChecksum());
    // The description is linked to the gateway only through this setter before the gateway is
    // persisted; the gateway's name also comes from the room name.
    connectLinxDescription.setClientGateway(clientGateway);
    
    clientGateway.setName(tblNetLinxSystemsEntry.getTxtRoomName());
      
    clientGateway = clientGatewayDao.makePersistent(clientGateway);
      
    // Uses the id of the object returned by makePersistent, so the mapping points at the stored
    // gateway.
    objectMap.put("CLIENT_GATEWAY_ID_MAP_KEY", tblNetLinxSystemsEntry.getIdNetLinxID(), clientGateway.getId());
    tblNetLinxSystemsEntry = netLinxSystemsTable.getNextEntry();
    cleanupCache(clientGatewayDao);
    }
    
    statusMonitor.updateProgressStop("Done!");
  }
}
