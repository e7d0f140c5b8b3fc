/*
 * Manages client gateways: looking them up, creating or updating them, deleting offline ones,
 * tracking their online status, assigning them to locations, and queueing messages for them.
 * Non-legacy gateways are told things by adding a ClientMessage to the gateway, while legacy
 * gateways go through LegacyService. Several methods first merge the passed gateway through the
 * DAO and then work on the returned instance. Every collaborator is held in a field that is set
 * through a setter, and a method reaching an unset one fails with a NullPointerException.
 */
package com.evvato.rms.service.client.impl;

import com.evvato.rms.MissingDataException;
import com.evvato.rms.ObjectNotFoundException;
import com.evvato.rms.dao.asset.AssetParameterDao;
import com.evvato.rms.dao.client.ClientGatewayDao;
import com.evvato.rms.dao.client.ClientMessageDao;
import com.evvato.rms.dao.location.LocationDao;
import com.evvato.rms.dao.location.LocationGroupDao;
import com.evvato.rms.dto.scheduling.BookingResponseDto;
import com.evvato.rms.enumeration.asset.ParameterOperator;
import com.evvato.rms.enumeration.client.ClientCommunicationProtocol;
import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.asset.AssetParameter;
import com.evvato.rms.model.audit.Audit;
import com.evvato.rms.model.client.ClientGateway;
import com.evvato.rms.model.client.ClientMessage;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.queue.event.EventFacade;
import com.evvato.rms.service.asset.AssetService;
import com.evvato.rms.service.audit.impl.AuditableInfo;
import com.evvato.rms.service.audit.impl.Auditor;
import com.evvato.rms.service.client.ClientService;
import com.evvato.rms.service.hotlist.HotlistService;
import com.evvato.rms.service.legacy.LegacyService;
import com.evvato.rms.service.misc.ConfigurationService;
import com.evvato.rms.service.rfid.RfidService;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.xml.transform.stream.StreamResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.MessageSource;
import org.springframework.oxm.Marshaller;

public class ClientServiceImpl implements ClientService {
    private Logger log = LoggerFactory.getLogger(getClass());

    /**
     * Passed into MissingDataException and ObjectNotFoundException when input is missing or a
     * gateway cannot be found.
     */
    protected MessageSource messageSource;
    /**
     * Spring OXM marshaller that turns a BookingResponseDto into the text payload of a
     * "booking_response" message.
     */
    private Marshaller marshaller;
    private EventFacade eventFacade;
    private Auditor auditor;

    private ConfigurationService configurationService;
    private HotlistService hotlistService;
    private AssetService assetService;
    private LegacyService legacyService;
    private RfidService rfidService;
    private AssetParameterDao assetParameterDao;
    private ClientGatewayDao clientGatewayDao;
    private ClientMessageDao clientMessageDao;
    private LocationDao locationDao;
    private LocationGroupDao locationGroupDao;

    public ClientServiceImpl() {
        log.trace("ClientServiceImpl() constructed");
    }

    @Override
    public ClientGateway getClientGatewayByClientUid(String clientUid) {
        // Null and the empty string are both rejected before the DAO is asked. Callers such as
        // informClientOfBookingResponse treat a null result as "not found".
        if (clientUid != null && !clientUid.equals("")) {
            return clientGatewayDao.findByClientUid(clientUid);
        } else {
            throw new MissingDataException(messageSource, "Client UID");
        }
    }

    @Override
    public ClientGateway getClientGatewayById(Long clientGatewayId) {
        return clientGatewayDao.findById(clientGatewayId, false);
    }

    @Override
    public List<ClientGateway> getClientGatewaysByLocation(Long locationId) {
        // A null ID is rejected before any lookup. The Location is then loaded and passed to the
        // DAO as an entity rather than as an ID.
        if (locationId == null) {
            throw new MissingDataException(messageSource, "Location ID");
        }
        Location location = locationDao.getById(locationId);
        return clientGatewayDao.findByLocation(location);
    }

    @Override
    public List<ClientGateway> getAllRestClientGateways() {
        log.trace("Getting all REST-based client gateways");
        // Only gateways whose protocol is RMS_REST are returned.
        return clientGatewayDao.findByProtocol(ClientCommunicationProtocol.RMS_REST);
    }

    @Override
    public ClientGateway saveClientGateway(ClientGateway cg) {
        // Set only when a new row is inserted. It later decides between raising a new-gateway
        // event and touching the hotlist.
        boolean newCG = false;

        // The lookup runs when the ID is -1 or the gateway is not legacy. A legacy gateway with a
        // real ID, say 7, skips the block: nothing is persisted or copied, newCG stays false, and
        // only the hotlist is touched.
        if(cg.getId() == -1 || cg.isLegacy() == false) { //avoid getting clientGateway from DB for legacy gateways
            ClientGateway existingGateway = clientGatewayDao.findByClientUid(cg.getClientUid());
            
            if (existingGateway == null) {
                log.debug("Creating NEW gateway: {}", cg.getClientUid());
                // The created date is stamped only on insert. The update branch never copies it,
                // so an existing record keeps its original value.
                cg.setCreated(new Date());
                newCG = true;
                
                cg = clientGatewayDao.makePersistent(cg);
            } else {
                log.debug("Updating existing gateway: {}", cg.getClientUid());
                // The incoming values are copied onto the stored instance, and that instance is
                // returned. The stored record keeps its ID, created date and location, none of
                // which are copied.
                existingGateway.setCommunicationActive(cg.isCommunicationActive());
                existingGateway.setName(cg.getName());
                existingGateway.setIpAddress(cg.getIpAddress());
                existingGateway.setRmsSdkVersion(cg.getRmsSdkVersion());
                
                existingGateway.setClientCommunicationProtocol(cg.getClientCommunicationProtocol());
                existingGateway.setClientCommunicationProtocolVersion(cg.getClientCommunicationProtocolVersion());
                existingGateway.setMacAddress(cg.getMacAddress());
                existingGateway.setSubnetMask(cg.getSubnetMask());
                existingGateway.setDefaultGateway(cg.getDefaultGateway());
                existingGateway.setHostname(cg.getHostname());
                existingGateway.setRmsSdkVersion(cg.getRmsSdkVersion());
                cg = existingGateway;
            }
        }
        
        // Pending inserts and updates are written to the database before the event or hotlist step
        // below runs.
        clientGatewayDao.flush();
        
        // Example: a non-legacy gateway with an unknown UID is persisted and raises a new-gateway
        // event. A known UID instead updates the stored record and touches the hotlist.
        if (newCG) {
            log.debug("Generate a hotlist record for new client gateway '{}'", cg.getClientUid());

            // Notify the event system that a new client gateway has been saved.
            eventFacade.generateNewClientGatewayEvent(cg);
        } else {
            // Update the hotlist to indicate this client gateway is not considered offline.
            hotlistService.touchClientGatewayOnHotlist(cg);
        }

        return cg;
    }

    @Override
    public boolean deleteClientGateway(ClientGateway clientGateway) {
        boolean deleted = false;

        if (clientGateway == null) {
            throw new MissingDataException(messageSource, "Client Gateway");
        }
        // Merging gives a managed instance whose hotlists, assets, location and online flag
        // reflect the stored state.
        ClientGateway cg = clientGatewayDao.merge(clientGateway);

        // A gateway that is communicating is never deleted, and the method returns false without
        // changing anything.
        if (cg.isCommunicationActive()) {
            log.debug("Cannot delete a client gateway <{}> that is online!", cg.getClientUid());
        } else {
            deleted = true;

            // Mark hotlists for deletion if they are associated with this client gateway.
            hotlistService.markForDeletion(cg.getHotlists());

            // Dependent assets and RFID readers are removed before the gateway row itself.
            assetService.deleteAssets(cg);
            rfidService.deleteReadersFromGateway(cg);

            // The UID and location name are captured before removeLocation and delete, because the
            // audit record below needs them. The location name stays "" when the gateway has no
            // location.
            String clientUid = cg.getClientUid();
            String locationName = "";
            if (cg.getLocation() != null) {
                locationName = cg.getLocation().getName();
            }
            cg.removeLocation();

            clientGatewayDao.delete(cg);

            Audit auditRecord = auditor.createAuditRecord(new AuditableInfo("delete client gateway", "rmsClientGatewayDao"), clientUid, locationName, "");
            auditor.persistAuditRecord(auditRecord);
        }

        return deleted;
    }

    @Override
    public List<ClientMessage> getClientMessages(ClientGateway cg) {
        return clientMessageDao.findAllByClientGateway(cg);
    }

    @Override
    public void removeClientMessages(List<ClientMessage> clientMessages) {
        // Each message is deleted and flushed one at a time, so every delete reaches the database
        // before the next one starts.
        for (ClientMessage clientMessage : clientMessages) {
            clientMessageDao.delete(clientMessage);
            clientMessageDao.flush();
        }
    }

    @Override
    public void updateClientGatewayCommunicationStatus(ClientGateway clientGateway, boolean online, boolean evaluateThresholds) {
        if (clientGateway != null) {
            log.debug("Update ClientGateway<{}> to online={}", clientGateway.getId(), online);

            clientGateway.setCommunicationActive(online);

            // With evaluateThresholds true, the parameter goes through AssetService as the text
            // "Online" or "Offline" using SET_VALUE. This needs a location, so it is skipped with
            // a log message when there is none. With evaluateThresholds false, the DAO writes the
            // boolean directly.
            if (evaluateThresholds) {
                if (clientGateway.getLocation() != null) {
                    // Set the persistent value on the asset parameter.
                    String value = "Offline";
                    if (online) {
                        value = "Online";
                    }
                    AssetParameter param = assetParameterDao.findSystemOnlineParameterForClientGateway(clientGateway);
                    if (param != null) {
                        assetService.updateAssetParameterValue(param, value, ParameterOperator.SET_VALUE);
                    } else if (clientGateway.getLocation() != null) {
                        log.info("Client gateway {} is missing a SYSTEM_ONLINE parameter", clientGateway.getClientUid());
                    }
                } else {
                    log.info("Client gateway {} is missing a location.  Unable to evaluate thresholds.", clientGateway.getClientUid());
                }
            } else {
                assetParameterDao.updateSystemOnlineParameterForClientGateway(clientGateway, online);
            }

            // The changed online flag is merged through the DAO last, after the parameter update.
            clientGateway = clientGatewayDao.merge(clientGateway);
        }
    }

    @Override
    public void updateClientGatewayCommunicationStatus(long clientId, boolean online, boolean evaluateThresholds) {
        // If the lookup yields null, the overload above does nothing.
        updateClientGatewayCommunicationStatus(clientGatewayDao.findById(clientId, false), online, evaluateThresholds);
    }

    @Override
    public void updateClientGatewayCommunicationStatus(String clientUid, boolean online, boolean evaluateThresholds) {
        // A UID that matches no gateway yields null, which the overload above ignores.
        updateClientGatewayCommunicationStatus(clientGatewayDao.findByClientUid(clientUid), online, evaluateThresholds);
    }

    @Override
    public int updateAllClientGatewaysCommunicationStatus(boolean online) {
        log.debug("Update all ClientGateways to online={}", online);

        // Every SYSTEM_ONLINE parameter is updated first, then every gateway flag. The returned
        // count is whatever updateCommunicationActiveForAll reports.
        assetParameterDao.updateSystemOnlineParameterForAll(online);
        return clientGatewayDao.updateCommunicationActiveForAll(online);
    }

    @Override
    public ClientGateway assignLocation(ClientGateway clientGateway, Long locationId) {
        if (clientGateway == null) {
            throw new MissingDataException(messageSource, "Client Gateway");
        }
        if (locationId == null) {
            throw new MissingDataException(messageSource, "Location ID");
        }
        ClientGateway cg = clientGatewayDao.merge(clientGateway);
        Location location = locationDao.findById(locationId, false);

        if (cg.getLocation() == null) {
            log.debug("Assigning the Location({}) for ClientGateway({}) and assets", location.getId(), cg.getId());
            assignLocation(cg, location);

            // The audit record uses the ID of the passed gateway, not the merged one.
            Audit auditRecord = auditor.createAuditRecord(new AuditableInfo("assign client gateway", "rmsClientGatewayDao"), clientGateway.getId());
            auditor.persistAuditRecord(auditRecord);

            hotlistService.removeClientGatewayFromHotlist(cg);
        } else if (!location.equals(cg.getLocation())) {
            log.debug("Re-assigning the Location({}) for ClientGateway({}) and assets", location.getId(), cg.getId());
            assignLocation(cg, location);

            Audit auditRecord = auditor.createAuditRecord(new AuditableInfo("re-assign client gateway", "rmsClientGatewayDao"), clientGateway.getId());
            auditor.persistAuditRecord(auditRecord);
        } // else nothing to do, the old and new locations match each other

        return cg;
    }

    /**
     * Moves the gateway's assets that shared its old location to the new location and adds the gateway to it.
     *
     * @param clientGateway     The client gateway instance that is having it's location assigned.
     * @param newLocation       The new location that to assign.
     */
    private void assignLocation(ClientGateway clientGateway, Location newLocation) {

        // The gateway's current location is read before any asset is moved, because the loop
        // compares each asset against it.
        Location oldLocation = clientGateway.getLocation();

        for (Asset asset : clientGateway.getAssets()) {
            // Assets with no location are moved only when the gateway also had none, and this uses
            // the non-ACL reparent. Example: with old location A and assets at A, at B and at
            // none, only the asset at A is moved, through reparentAsset.
            if ((oldLocation == null) && (asset.getLocation() == null)) {
                assetService.reparentAssetNoAcl(asset, newLocation);
            } else if ((asset.getLocation() != null) && asset.getLocation().equals(oldLocation)) {
                assetService.reparentAsset(asset, newLocation);
            }
        }

        newLocation.addClientGateway(clientGateway);
    }

    @Override
    public void reinitializeClient(ClientGateway clientGateway) {
        if (clientGateway == null) {
            throw new MissingDataException(messageSource, "Client Gateway");
        }
        if (clientGateway.isLegacy()) {
            // Legacy gateways are told to log in again directly. Others get a "reinitialize"
            // message queued on the gateway.
            legacyService.relogin(clientGateway);
        } else {
            clientGateway.addClientMessage(new ClientMessage("reinitialize"));
        }
    }

    @Override
    public Calendar getCurrentDateTime(ClientGateway clientGateway) {
        // The location's time zone is used when both the location and its time zone ID are set.
        // Otherwise the application-wide time zone from ConfigurationService is used.
        Calendar cal = null;
        Location location = clientGateway.getLocation();
        if (location != null && location.getTimezone() != null) {
            // TimeZone.getTimeZone falls back to GMT for an ID it does not recognize, so a
            // malformed zone ID does not throw here.
            cal = Calendar.getInstance(TimeZone.getTimeZone(location.getTimezone()));
        } else {
            cal = Calendar.getInstance(configurationService.getApplicationTimeZone());
        }

        return cal;
    }

    @Override
    public void informClientsOfLocationChange(Location location) {

        // Gateways tied to the location, or whose assets are tied to it, are considered. Only
        // those currently communicating are told about the change.
        for (ClientGateway clientGateway : clientGatewayDao.findByLocationOrAssets(location)) {
            if (clientGateway.isCommunicationActive()) {
                log.debug("Informing client gateway {} of location change", clientGateway.getClientUid());

                if (clientGateway.isLegacy()) {
                    legacyService.sendLocationInformation(clientGateway, location);
                } else {
                    // Non-legacy gateways receive a "location_change" message whose data is built
                    // from the location.
                    clientGateway.addClientMessage(new ClientMessage("location_change", ClientMessage.generateLocationChangeData(location)));
                }
            }
        }
    }

    @Override
    public void informClientOfBookingResponse(String clientUid, BookingResponseDto bookingResponse) throws IOException {
        // A null or empty UID throws MissingDataException here, before the not-found branch is
        // reached.
        ClientGateway cg = getClientGatewayByClientUid(clientUid);
        if (cg != null) {
            log.debug("Informing client gateway {} of booking response", clientUid);
            if (cg.isLegacy()) {
                legacyService.sendBookingResponse(cg, bookingResponse);
            } else {
                // The 500 is only the writer's initial capacity, and it grows as needed for a
                // larger payload.
                StringWriter sw = new StringWriter(500);
                marshaller.marshal(bookingResponse, new StreamResult(sw));
                cg.addClientMessage(new ClientMessage("booking_response", sw.toString()));
            }
        } else {
            log.error("Client gateway {} could not be found.  Cannot send booking response.", clientUid);
            // The error is logged and then ObjectNotFoundException is thrown, so the caller sees
            // the failure instead of a silent no-op.
            throw new ObjectNotFoundException(messageSource, ClientGateway.class.getSimpleName());
        }
    }

    @Override
    public void informClientOfServerChange(ClientGateway clientGateway) {
        log.debug("informClientOfServerChange({}) entered", clientGateway.getClientUid());

        // The message is added to the merged instance, while the log lines use the passed object.
        ClientGateway cg = clientGatewayDao.merge(clientGateway);
        log.debug("Merged ClientGateway<{}> into this new session", clientGateway.getClientUid());

        // Legacy gateways receive nothing on a server change.
        if (!cg.isLegacy()) {
            log.debug("Informing client gateway {} of server change", cg.getClientUid());
            cg.addClientMessage(new ClientMessage("server_change"));
        }

        log.debug("informClientOfServerChange({}) exited", clientGateway.getClientUid());
    }

    @Override
    public void informClientOfTimeSync(ClientGateway clientGateway) {
        log.debug("informClientOfTimeSync({}) entered", clientGateway.getClientUid());

        // As with server change, only the merged instance gets the message, and legacy gateways
        // are skipped.
        ClientGateway cg = clientGatewayDao.merge(clientGateway);
        log.debug("Merged ClientGateway<{}> into this new session", clientGateway.getClientUid());

        if (!cg.isLegacy()) {
            log.debug("Informing client gateway {} to time sync", cg.getClientUid());
            cg.addClientMessage(new ClientMessage("timesync"));

        }

        log.debug("informClientOfTimeSync({}) exited", clientGateway.getClientUid());
    }

    @Override
    public void applicationTimeZoneChange() {
        // Only locations the DAO reports as using the application time zone are affected, since a
        // change to that zone alters their local time.
        List<Location> locations = locationDao.findByApplicationTimezone();
        for (Location location : locations) {
            for (ClientGateway clientGateway : location.getClientGateways()) {
                // Only gateways that are communicating and are not legacy get a time-sync request,
                // and each is refreshed through the DAO right after.
                if (clientGateway.isCommunicationActive() && !clientGateway.isLegacy()) {
                    informClientOfTimeSync(clientGateway);
                    clientGatewayDao.refresh(clientGateway);
                }
            }
            // After the time-sync requests, every active gateway tied to the location, legacy or
            // not, is sent a location change.
            informClientsOfLocationChange(location);
        }
    }

    /**
     * Getters and setters for the injected collaborators follow. Each field starts null until its
     * setter is called.
     */
    public Auditor getAuditor() {
        return auditor;
    }

    public void setAuditor(Auditor auditor) {
        this.auditor = auditor;
    }

    public HotlistService getHotlistService() {
        return hotlistService;
    }

    public void setHotlistService(HotlistService hotlistService) {
        this.hotlistService = hotlistService;
    }

    public AssetService getAssetService() {
        return assetService;
    }

    public void setAssetService(AssetService assetService) {
        this.assetService = assetService;
    }

    public ClientGatewayDao getClientGatewayDao() {
        return clientGatewayDao;
    }

    public void setClientGatewayDao(ClientGatewayDao clientGatewayDao) {
        this.clientGatewayDao = clientGatewayDao;
    }

    public ClientMessageDao getClientMessageDao() {
        return clientMessageDao;
    }

    public void setClientMessageDao(ClientMessageDao clientMessageDao) {
        this.clientMessageDao = clientMessageDao;
    }

    public LocationDao getLocationDao() {
        return locationDao;
    }

    public void setLocationDao(LocationDao locationDao) {
        this.locationDao = locationDao;
    }

    public MessageSource getMessageSource() {
        return messageSource;
    }

    public void setMessageSource(MessageSource messageSource) {
        this.messageSource = messageSource;
    }

    public LegacyService getLegacyService() {
        return legacyService;
    }

    public void setLegacyService(LegacyService legacyService) {
        this.legacyService = legacyService;
    }

    public ConfigurationService getConfigurationService() {
        return configurationService;
    }

    public void setConfigurationService(ConfigurationService configurationService) {
        this.configurationService = configurationService;
    }

    public AssetParameterDao getAssetParameterDao() {
        return assetParameterDao;
    }

    public void setAssetParameterDao(AssetParameterDao assetParameterDao) {
        this.assetParameterDao = assetParameterDao;
    }

    public EventFacade getEventFacade() {
        return eventFacade;
    }

    public void setEventFacade(EventFacade eventFacade) {
        this.eventFacade = eventFacade;
    }

    public Marshaller getMarshaller() {
        return marshaller;
    }

    public void setMarshaller(Marshaller marshaller) {
        this.marshaller = marshaller;
    }

    public RfidService getRfidService() {
        return rfidService;
    }

    public void setRfidService(RfidService rfidService) {
        this.rfidService = rfidService;
    }

    public LocationGroupDao getLocationGroupDao() {
        return locationGroupDao;
    }

    public void setLocationGroupDao(LocationGroupDao locationGroupDao) {
        this.locationGroupDao = locationGroupDao;
    }

}
