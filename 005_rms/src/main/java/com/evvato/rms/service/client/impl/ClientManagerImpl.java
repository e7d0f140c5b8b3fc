/*
 * Manages client gateways and their messages for callers that work in DTOs, including REST
 * clients. Each request arrives as an id, a client UID or a DTO. It is checked, looked up through
 * the DAOs or ClientService, changed, and returned as a DTO built by an assembler. Two maps keyed
 * by client UID are shared across calls: lastContact holds the time each gateway last polled or
 * saved, and hotlistCache holds per-location hotlist counts. A scheduled task refreshes
 * hotlistCache, getClientMessages reads it, and deleting a gateway by id removes its entry.
 * Collaborators arrive through setters, and init must run after them because it uses the
 * scheduler, the configuration and the hotlist count service.
 */
package com.evvato.rms.service.client.impl;

import com.evvato.rms.MissingDataException;
import com.evvato.rms.StaleDataException;
import com.evvato.rms.assembler.asset.AssetAssembler;
import com.evvato.rms.assembler.client.ClientGatewayAssembler;
import com.evvato.rms.assembler.client.ClientMessageAssembler;
import com.evvato.rms.assembler.location.LocationAssembler;
import com.evvato.rms.dao.client.ClientGatewayDao;
import com.evvato.rms.dao.client.ClientMessageDao;
import com.evvato.rms.dao.hotlist.HotlistDao;
import com.evvato.rms.dao.location.LocationDao;
import com.evvato.rms.dao.location.LocationGroupDao;
import com.evvato.rms.dto.asset.AssetDto;
import com.evvato.rms.dto.client.ClientGatewayDto;
import com.evvato.rms.dto.client.ClientMessageDto;
import com.evvato.rms.dto.client.ClientMessagesDto;
import com.evvato.rms.dto.client.DateTimeStringDto;
import com.evvato.rms.dto.hotlist.HotlistLocationCountDto;
import com.evvato.rms.dto.location.LocationDto;
import com.evvato.rms.dto.location.LocationGroupDto;
import com.evvato.rms.dto.location.LocationsDto;
import com.evvato.rms.enumeration.client.ClientCommunicationProtocol;
import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.asset.AssetType;
import com.evvato.rms.model.audit.Audit;
import com.evvato.rms.model.client.ClientGateway;
import com.evvato.rms.model.client.ClientMessage;
import com.evvato.rms.model.hotlist.HotlistCount;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.location.LocationGroup;
import com.evvato.rms.model.rfid.RfidReader;
import com.evvato.rms.service.asset.AssetService;
import com.evvato.rms.service.audit.impl.AuditableInfo;
import com.evvato.rms.service.audit.impl.Auditor;
import com.evvato.rms.service.client.ClientManager;
import com.evvato.rms.service.client.ClientService;
import com.evvato.rms.service.client.RestClientManager;
import com.evvato.rms.service.hotlist.HotlistCountService;
import com.evvato.rms.service.hotlist.HotlistService;
import com.evvato.rms.service.legacy.LegacyService;
import com.evvato.rms.service.license.LicenseService;
import com.evvato.rms.service.location.LocationManager;
import com.evvato.rms.service.location.LocationService;
import com.evvato.rms.service.location.LocationUtility;
import com.evvato.rms.service.misc.ConfigurationService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentMap;

import org.eclipse.aether.util.StringUtils;
import org.jasypt.encryption.StringEncryptor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.MessageSource;
import org.springframework.scheduling.TaskScheduler;

/**
 * Implements both the general and the REST manager interfaces over the same shared state, so
 * contact times recorded by REST polls are visible to every other user of lastContact.
 */
public class ClientManagerImpl implements ClientManager, RestClientManager {

    private Logger log = LoggerFactory.getLogger(this.getClass());

    /**
     * Name of the location group under the default group that createLocation finds or creates to
     * hold locations made automatically for gateways.
     */
    public static final String SIMULATOR_LOCATION_GROUP_NAME = "Test Group";

    protected MessageSource messageSource;

    private LocationUtility locationUtility;

    private Auditor auditor;

    private LocationManager locationManager;
    private ConfigurationService configurationService;
    private TaskScheduler taskScheduler;

    private AssetService assetService;
    private ClientService clientService;
    private HotlistService hotlistService;
    private HotlistCountService hotlistCountService;
    private LegacyService legacyService;
    private LicenseService licenseService;
    private LocationService locationService;

    private ClientGatewayDao clientGatewayDao;
    private ClientMessageDao clientMessageDao;
    private HotlistDao hotlistDao;
    private LocationGroupDao locationGroupDao;
    private LocationDao locationDao;

    private AssetAssembler assetAssembler;
    private ClientGatewayAssembler clientGatewayAssembler;
    private ClientMessageAssembler clientMessageAssembler;
    private LocationAssembler locationAssembler;

    private StringEncryptor stringEncryptor;

    /**
     * Latest contact time per client UID. It is written by updateCommunicationStatus and
     * getClientMessage and is never created here, so setLastContact must supply the map before any
     * gateway polls.
     */
    private ConcurrentMap<String, Date> lastContact;

    /**
     * Hotlist counts per client UID. It stays null until init builds it through
     * hotlistCountService, is refreshed by HotlistCountUpdateTask, is read by getClientMessages
     * and is pruned by deleteClientGateway(Long).
     */
    private ConcurrentMap<String, List<HotlistCount>> hotlistCache;

    /**
     * Builds nothing but a log line; every collaborator is injected afterwards through the setters
     * below.
     */
    public ClientManagerImpl() {
        log.trace("ClientManagerImpl() constructed");
    }

    public void init() {
        log.trace("ClientManagerImpl.init()");
        // The cache must exist before the task is scheduled, because the task's first run hands
        // this map to updateCache.
        hotlistCache = hotlistCountService.createCache();

        // The configured minimum poll time is in seconds, and the scheduler takes milliseconds;
        // for example, 30 becomes 30000.
        long delay = configurationService.getClientMinimumPollTime() * 1000;
        // The first run waits the poll delay plus 10 seconds, and later runs start one delay after
        // the previous run ends; with 30 s that is a first run 40 s after init, then 30 s gaps.
        taskScheduler.scheduleWithFixedDelay(new HotlistCountUpdateTask(), new Date(System.currentTimeMillis()+delay+10000), delay);
    }

    @Override
    public ClientGatewayDto getClientGatewayById(Long clientGatewayId) {
        // An id of -1 is rejected as missing, just like null, in this and the other id-based
        // lookups.
        if (clientGatewayId == null || clientGatewayId == -1) {
            throw new MissingDataException(messageSource, "ClientGateway ID");
        }

        // The entity from the DAO goes straight to the assembler; what happens for an unknown id
        // depends on findById and the assembler.
        return clientGatewayAssembler.assemble(
                clientGatewayDao.findById(clientGatewayId, false)
        );
    }

    @Override
    public List<ClientGatewayDto> getAllClientGateways() {
        return clientGatewayAssembler.assemble(
                clientGatewayDao.findAll()
        );
    }

    @Override
    public List<ClientGatewayDto> getUnassignedClientGateways() {
        return clientGatewayAssembler.assemble(
                clientGatewayDao.findUnassigned()
        );
    }

    @Override
    public List<ClientGatewayDto> getClientGatewaysByLocationGroup(Long locationGroupId) {
        if (locationGroupId == null || locationGroupId == -1) {
            throw new MissingDataException(messageSource, "LocationGroup ID");
        }

        // The assembled gateways are copied into a fresh ArrayList, which is what the caller
        // receives.
        List<ClientGatewayDto> results = new ArrayList<ClientGatewayDto>();

        // The group entity is loaded first because the gateway query filters on the entity, not on
        // the raw id.
        LocationGroup group = locationGroupDao.findById(locationGroupId, false);

        results.addAll(
                clientGatewayAssembler.assemble(
                        clientGatewayDao.findByLocationGroup(group)
                )
        );

        return results;
    }

    @Override
    public List<ClientGatewayDto> getClientGatewaysByLocation(Long locationId) {
        // No id check happens here; ClientService resolves the location id and the assembler
        // converts its result.
        return clientGatewayAssembler.assemble(
                clientService.getClientGatewaysByLocation(locationId)
        );
    }

    @Override
    public ClientGatewayDto assignLocation(ClientGatewayDto clientGateway) {
        if (clientGateway == null) {
            throw new MissingDataException(messageSource, "Client Gateway");
        }

        ClientGateway cg = clientGatewayDao.findById(clientGateway.getId(), false);
        // Optimistic check: the DTO must carry the entity's current version, or StaleDataException
        // is thrown; this refuses edits made from an outdated copy before anything changes.
        if (cg.getVersion() != clientGateway.getVersion()) {
            throw new StaleDataException(messageSource);
        }

        // A null or -1 location skips the assignment, and the caller gets back the very DTO it
        // passed in, unchanged.
        if (clientGateway.getLocation() == null || clientGateway.getLocation() == -1) {
            log.debug("No Location given for ClientGateway({}), will not be assigned", clientGateway.getId());
        } else {

            // Update the location with the new ClientGateway
            clientService.assignLocation(cg, clientGateway.getLocation());

            //Refresh the clientGateway so that it reflects the changes caused by assigning it to the location.
            clientGatewayDao.refresh(cg);

            //Reinitialize the client
            clientService.reinitializeClient(cg);

            // Pending changes from the assignment, refresh and reinitialisation are written before
            // the DTO is rebuilt from the entity.
            clientGatewayDao.flush();

            // The DTO is rebuilt from the entity so the caller sees the new location and version
            // rather than its own input.
            clientGateway = clientGatewayAssembler.assemble(cg);
        }

        return clientGateway;
    }

    @Override
    public ClientGatewayDto replaceClientGateway(Long clientGatewayId,
                                                 Long replacementClientGatewayId) {
        // Only null is rejected here; unlike the other id checks, -1 is not treated as missing.
        if (clientGatewayId == null) {
            throw new MissingDataException(messageSource, "Client Gateway ID");
        } else if (replacementClientGatewayId == null) {
            throw new MissingDataException(messageSource, "Client Gateway ID");
        }

        //Get the client to be replaced, the new client, and the associated location.
        ClientGateway clientGateway = clientService.getClientGatewayById(clientGatewayId);
        ClientGateway replacementClientGateway = clientService.getClientGatewayById(replacementClientGatewayId);
        // The old gateway's location is captured before any change, because it names the audit
        // record and receives the replacement below.
        Location location = clientGateway.getLocation();

        //Audit
        Audit auditRecord = auditor.createAuditRecord(new AuditableInfo("replace client gateway", ""),
                clientGateway.getClientUid(), location.getName(),
                "new client gateway: " + replacementClientGateway.getClientUid());
        // The audit record is persisted before any reassignment, so it is written even if a later
        // step throws.
        auditor.persistAuditRecord(auditRecord);

        // Update the location with the new ClientGateway
        clientService.assignLocation(replacementClientGateway, location.getId());

        //Refresh the replacement clientGateway so that it reflects the changes caused by assigning it to the location.
        clientGatewayDao.refresh(replacementClientGateway);

        // The location is refreshed after assignLocation so it holds the replacement, and only
        // then is the old gateway detached from it.
        locationDao.refresh(location);
        location.removeClientGateway(clientGateway);

        // Reassign assets to the new client gateway
        List<Asset> assets = new ArrayList<Asset>(clientGateway.getAssets());
        // The loop walks a copy of the asset collection, because removeAsset changes the old
        // gateway's own collection while the loop runs. Four rules, each matching an asset type id
        // and a client key pattern, keep an asset on the old gateway, which leaves it for
        // deleteAssets below; any other asset moves. For example, a CONTROL_SYSTEM_TYPE asset with
        // key "0:1" stays, while one with key "1:1" moves.
        for (Asset asset : assets) {
            // a system asset whose client key starts with 0 stays with the old client gateway
            if (AssetType.CONTROL_SYSTEM_TYPE == asset.getAssetType().getId() && asset.getClientKey() != null && asset.getClientKey().startsWith("0:")) {
                log.warn("Not moving System asset({}) to new client gateway({})", asset.getId(), replacementClientGateway.getClientUid());
            } else if (AssetType.DEVICE_CONTROLLER_TYPE == asset.getAssetType().getId()
                    && asset.getClientKey() != null && asset.getClientKey().startsWith("5001:")) {
                log.warn("Not moving Device Controller asset({}) to new client gateway({})", asset.getId(), replacementClientGateway.getClientUid());
            } else if (27L == asset.getAssetType().getId()
                    && asset.getClientKey() != null && asset.getClientKey().startsWith("5002:")) {
                log.warn("Not moving Switcher asset({}) to new client gateway({})", asset.getId(), replacementClientGateway.getClientUid());
            } else if (-15L == asset.getAssetType().getId()
                    && asset.getNetlinxDevice() == null && asset.getClientKey() != null && asset.getClientKey().equals(asset.getClientGateway().getClientUid())){
                // Client key equals the client UID when the asset represents the gateway itself.
                log.warn("Not moving AMX Xpert Player asset({}) to new client gateway({})", asset.getId(), replacementClientGateway.getClientUid());
            } else {
                log.debug("Moving asset({}) to new client gateway({})", asset.getId(), replacementClientGateway.getClientUid());
                // The asset is detached from the old gateway and then added to the replacement, so
                // it sits in only one gateway's collection.
                clientGateway.removeAsset(asset);
                replacementClientGateway.addAsset(asset);
            }
        }

        // Reassign the tag readers to the new client gateway.
        List<RfidReader> readers = new ArrayList<>(clientGateway.getRfidReaders());
        // Unlike assets, every RFID reader moves with no filtering: the old gateway's list is
        // cleared and each reader from the copy is added to the replacement.
        clientGateway.removeAllRfidReaders();
        for (RfidReader reader : readers)
                replacementClientGateway.addRfidReader(reader);

        // Later steps, including the returned DTO, use the instance that makePersistent returns,
        // not the one passed in.
        replacementClientGateway = clientGatewayDao.makePersistent(replacementClientGateway);

        // Delete the client and its remaining assets
        assetService.deleteAssets(clientGateway);
        // The old gateway is deleted only after its moved assets and readers have left it, so it
        // takes with it only what the rules above kept.
        clientGatewayDao.delete(clientGateway);
        // Reinitialisation runs last, after the replacement holds its location, assets and
        // readers.
        clientService.reinitializeClient(replacementClientGateway);

        return clientGatewayAssembler.assemble(replacementClientGateway);
    }

    @Override
    public ClientGatewayDto saveClientGatewayCredentials(ClientGatewayDto clientGateway) {
        if (clientGateway == null) {
            throw new MissingDataException(messageSource, "Client Gateway");
        }

        ClientGateway cg = clientGatewayDao.findById(clientGateway.getId(), false);
        // The same version check as in assignLocation: a stale DTO is refused before any
        // credential changes.
        if (cg.getVersion() != clientGateway.getVersion()) {
            throw new StaleDataException(messageSource);
        }

        // A non-empty password is stored encrypted through the injected StringEncryptor, and a
        // null or empty password clears the stored one.
        String rawPassword = clientGateway.getPassword();
        if (!StringUtils.isEmpty(rawPassword)) {
            String encryptedPassword = stringEncryptor.encrypt(rawPassword);
            cg.setPassword(encryptedPassword);
        } else {
            cg.setPassword(null);
        }

        // The username follows the same rule: an empty value clears it to null rather than storing
        // an empty string.
        if (!StringUtils.isEmpty(clientGateway.getUsername())) {
            cg.setUsername(clientGateway.getUsername());
        } else {
            cg.setUsername(null);
        }

        clientGatewayDao.flush();

        clientGateway = clientGatewayAssembler.assemble(cg);
        // When a password was given, the plaintext the caller sent is put back on the returned
        // DTO, replacing whatever the assembler filled in from the encrypted entity.
        if (!StringUtils.isEmpty(rawPassword)) {
            clientGateway.setPassword(rawPassword);
        }

        return clientGateway;
    }

    @Override
    public boolean deleteClientGateway(Long clientGatewayId) {
        if (clientGatewayId == null || clientGatewayId == -1) {
            throw new MissingDataException(messageSource, "ClientGateway ID");
        }

        log.debug("Deleting ClientGateway({})", clientGatewayId);
        ClientGateway cg = clientGatewayDao.findById(clientGatewayId, false);
        // The UID is read before deletion because it is the cache key removed afterwards.
        String clientUid = cg.getClientUid();

        boolean status = clientService.deleteClientGateway(cg);

        // Dropping the entry keeps getClientMessages from serving counts for a deleted gateway;
        // remove returns null when the UID had no entry, and that null is only logged.
        List<HotlistCount> deleted = hotlistCache.remove(clientUid);
        log.trace("Client gateway with key: {} and value {} removed from cache", clientUid, deleted);

        return status;
    }

    @Override
    public boolean deleteClientGateway(String clientUid) {
        // An empty UID is rejected like null. An unknown UID returns true below without touching
        // the DAO again.
        if (clientUid == null || clientUid.equals("")) {
            throw new MissingDataException(messageSource, "Client UID");
        }

        log.debug("Deleting ClientGateway({})", clientUid);
        ClientGateway cg = clientGatewayDao.findByClientUid(clientUid);

        if (cg != null) {
            return clientService.deleteClientGateway(cg);
        }
        // The client is not in the database, which is the wanted outcome.
        return true;
    }

    @Override
    public void deleteClientGateways(List<ClientGatewayDto> clientGateways) {
        if (clientGateways != null) {
            // A null list is ignored. Each id goes through the single-id delete, so a null or -1
            // id throws and stops the loop; for ids [5, null, 7], 5 is deleted and 7 is never
            // reached.
            for (ClientGatewayDto cgDto : clientGateways) {
                this.deleteClientGateway(cgDto.getId());
            }
        }
    }

    @Override
    public void deleteClientGatewaysById(List<Long> clientGatewayIds) {
        if (clientGatewayIds != null) {
            for (Long id : clientGatewayIds) {
                this.deleteClientGateway(id);
            }
        }
    }

    @Override
    public boolean disconnectClientGateway(Long clientGatewayId) {
        // This stays false unless the legacy disconnect call runs and reports success.
        boolean disconnected = false;

        if (clientGatewayId == null || clientGatewayId == -1) {
            throw new MissingDataException(messageSource, "ClientGateway ID");
        }

        log.debug("Disconnecting ClientGateway({})", clientGatewayId);
        ClientGateway cg = clientGatewayDao.findById(clientGatewayId, false);
        log.debug("Comm active: {}", cg.isCommunicationActive());

        // Only gateways that are currently active and speak the legacy binary protocol are
        // disconnected; the others are only logged.
        if (cg.isCommunicationActive()) {
            // Once the legacy call returns, the communication flag is cleared whatever result the
            // call reported.
            if (cg.getClientCommunicationProtocol() == ClientCommunicationProtocol.RMS_LEGACY_BINARY_PROTOCOL) {
                // Disconnect
                disconnected = legacyService.disconnect(cg);

                // Set Comm Active false
                cg.setCommunicationActive(false);
            } else {
                log.debug("Only a Legacy client gateway can be disconnected!");
            }
        } else {
            log.debug("Cannot disconnect a client gateway <{}> that is offline!", cg.getClientUid());
        }

        return disconnected;
    }

    @Override
    public void disconnectClientGateways(List<ClientGatewayDto> clientGateways) {
        // Returned flags are discarded, and a null or -1 id in the list throws and stops the loop,
        // as in the batch deletes.
        if (clientGateways != null) {
            for (ClientGatewayDto cgDto : clientGateways) {
                this.disconnectClientGateway(cgDto.getId());
            }
        }
    }

    @Override
    public void disconnectClientGatewaysById(List<Long> clientGatewayIds) {
        if (clientGatewayIds != null) {
            for (Long id : clientGatewayIds) {
                this.disconnectClientGateway(id);
            }
        }
    }

    @Override
    public boolean reinitializeClientGateway(Long clientGatewayId) {
        boolean reinitialized = false;

        if (clientGatewayId == null || clientGatewayId == -1) {
            throw new MissingDataException(messageSource, "ClientGateway ID");
        }

        log.debug("Reinitializing ClientGateway({})", clientGatewayId);
        ClientGateway cg = clientGatewayDao.findById(clientGatewayId, false);
        log.debug("Comm active: {}", cg.isCommunicationActive());

        // Only active gateways are reinitialised, and true means the call was made without
        // throwing, not that the gateway confirmed it.
        if (cg.isCommunicationActive()) {
            clientService.reinitializeClient(cg);
            reinitialized = true;
        } else {
            log.debug("Cannot reinitialize a client gateway <{}> that is offline!", cg.getClientUid());
        }

        return reinitialized;
    }

    @Override
    public void reinitializeClientGateways(List<ClientGatewayDto> clientGateways) {
        if (clientGateways != null) {
            for (ClientGatewayDto cgDto : clientGateways) {
                this.reinitializeClientGateway(cgDto.getId());
            }
        }
    }

    @Override
    public void reinitializeClientGatewaysById(List<Long> clientGatewayIds) {
        if (clientGatewayIds != null) {
            for (Long id : clientGatewayIds) {
                this.reinitializeClientGateway(id);
            }
        }
    }

    @Override
    public List<ClientGatewayDto> searchClientGateways(String queryString, String[] defaultFields) {
        // The query string and default field names are passed unchanged to the DAO search.
        return clientGatewayAssembler.assemble(clientGatewayDao.search(queryString, defaultFields));
    }

    @Override
    public ClientGatewayDto getClientGatewayByClientUid(String clientUid) {
        ClientGateway cg = clientService.getClientGatewayByClientUid(clientUid);
        // The gateway is assembled with the restClientGateway profile, and its assets are then
        // added one by one with the shallow REST profile into the DTO's own asset list.
        ClientGatewayDto dto = clientGatewayAssembler.assemble(cg, "restClientGateway");
        Collection<Asset> assets = cg.getAssets();
        if (assets != null && assets.size() > 0) {
            List<AssetDto> assetList = dto.getAssetList();
            for (Asset asset : assets) {
                assetList.add(assetAssembler.assemble(asset, "restShallowAsset"));
            }
        }
        return dto;
    }

    @Override
    public ClientGatewayDto saveClientGateway(ClientGatewayDto clientGateway) {
        // The DTO is turned into an entity and saved through ClientService, and later steps use
        // the saved instance it returns.
        ClientGateway cg = clientGatewayAssembler.assemble(clientGateway);
        cg = clientService.saveClientGateway(cg);
        // Messages are removed from the saved entity before the DTO is built, so the response
        // carries none.
        cg.removeAllClientMessages();
        ClientGatewayDto dto = clientGatewayAssembler.assemble(cg, "restClientGateway");
        Collection<Asset> assets = cg.getAssets();
        if (assets != null && assets.size() > 0) {
            List<AssetDto> assetList = dto.getAssetList();
            for (Asset asset : assets) {
                assetList.add(assetAssembler.assemble(asset, "restShallowAsset"));
            }
        }
        // A save counts as contact: the gateway is marked active if needed, and its time is
        // recorded.
        updateCommunicationStatus(cg.getClientUid(), cg);
        return dto;
    }

    @Override
    public LocationDto getLocationForClientGatewayV1(String clientUid) {
        ClientGateway cg = clientService.getClientGatewayByClientUid(clientUid);
        // V1 and V2 differ only in which LocationUtility assembly method builds the DTO from the
        // gateway.
        return locationUtility.assembleLocationForV1(cg);
    }

    @Override
    public LocationDto getLocationForClientGatewayV2(String clientUid) {
        ClientGateway cg = clientService.getClientGatewayByClientUid(clientUid);
        return locationUtility.assembleLocationForV2(cg);
    }

    @Override
    public LocationsDto getLocationsOfClientGateway(String clientUid) {
        // An unknown UID yields an empty LocationsDto rather than null; otherwise each location
        // the DAO links to the gateway is assembled in V2 form.
        LocationsDto locations = new LocationsDto();
        ClientGateway cg = clientService.getClientGatewayByClientUid(clientUid);
        if (cg != null) {
            for (Location loc : locationDao.findByClientGateway(cg)) {
                LocationDto location = locationUtility.assembleLocationForV2(loc);
                locations.getLocations().add(location);
            }
        }
        return locations;
    }

    @Override
    public LocationDto createAndAssignLocationForClientGateway(String clientUid) {
        // This returns null for an unknown UID and the existing location when the gateway already
        // has one. Otherwise a location named after the UID is found or created in the simulator
        // group; for example, UID "abc" gets location "abc" in "Test Group".
        LocationDto location = null;
        ClientGateway cg = clientService.getClientGatewayByClientUid(clientUid);
        if (cg != null) {
            if (cg.getLocation() == null) {
                Location loc = createLocation(cg.getClientUid());
                loc.addClientGateway(cg);
                // Once it has a location, the gateway is taken off the hotlist and reinitialised,
                // and the changes are flushed before the location DTO is assembled.
                hotlistService.removeClientGatewayFromHotlist(cg);
                clientService.reinitializeClient(cg);
                clientGatewayDao.flush();
                location = locationAssembler.assemble(loc);
            } else {
                location = locationAssembler.assemble(cg.getLocation());
            }
        }
        return location;
    }

    @Override
    public DateTimeStringDto getCurrentDateTime(String clientUid) {
        DateTimeStringDto dateTime = null;
        ClientGateway cg = clientService.getClientGatewayByClientUid(clientUid);
        if (cg != null) {
            // Null is returned for an unknown UID; otherwise ClientService supplies the date and
            // time string for this gateway.
            dateTime = new DateTimeStringDto(clientService.getCurrentDateTime(cg));
        }
        return dateTime;
    }

    @Override
    public ClientMessagesDto getClientMessages(String clientUid) {
        // Null means the UID is unknown, while a known gateway with nothing queued gets an empty
        // ClientMessagesDto.
        ClientMessagesDto messages = null;
        ClientGateway cg = clientService.getClientGatewayByClientUid(clientUid);
        if (cg != null) {
            messages = new ClientMessagesDto();
            for (ClientMessage message : cg.getClientMessages()) {
                messages.getMessageList().add(clientMessageAssembler.assemble(message));
            }

            // The null check covers calls made before init built the cache, and a UID with no
            // entry simply adds no counts.
            if (hotlistCache != null && !hotlistCache.isEmpty()) {
                List<HotlistCount> hotlistCounts = hotlistCache.get(clientUid);
                if (hotlistCounts != null) {
                    log.trace("Cache key for gateway with clientUid: {} found", clientUid );
                    for (HotlistCount hotlistCount : hotlistCounts) {
                        HotlistLocationCountDto dto = new HotlistLocationCountDto(hotlistCount.getLocationId(), hotlistCount.getCount());
                        messages.getLocationHotlistCounts().add(dto);
                    }
                }
            }
            // Contact is recorded only for known gateways, after the response has been built.
            updateCommunicationStatus(clientUid, cg);
        }

        return messages;
    }

    protected void updateCommunicationStatus(String clientUid, ClientGateway cg) {
        // Only an inactive gateway triggers the status update, so repeated polls from an active
        // gateway skip that call.
        if (!cg.isCommunicationActive()) {
            clientService.updateClientGatewayCommunicationStatus(cg, true, true);
        }


        Date last = new Date();
        lastContact.put(clientUid, last);

        // The elapsed time covers creating the timestamp and writing it into lastContact, and it
        // is logged at info level only when it exceeds 500 ms.
        if (log.isInfoEnabled()) {
            long diff = new Date().getTime() - last.getTime();
            if (diff > 500) {
                log.info("{} ms elapsed trying to update {} lastContact to Infinispan", diff, clientUid);
            }
        }
    }

    @Override
    public void deleteClientMessages(String clientUid) {
        ClientGateway cg = clientService.getClientGatewayByClientUid(clientUid);
        if (cg != null) {
            // The messages are copied first, because removeAllClientMessages empties the gateway's
            // collection before the loop deletes each one through the DAO.
            Set<ClientMessage> messages = new HashSet<ClientMessage>(cg.getClientMessages());
            cg.removeAllClientMessages();
            for (ClientMessage msg : messages) {
                clientMessageDao.delete(msg);
            }
        }
    }

    @Override
    public ClientMessageDto getClientMessage(String clientUid, Long messageId) {
        ClientMessageDto msg = null;
        ClientGateway cg = clientService.getClientGatewayByClientUid(clientUid);
        if (cg != null) {
            // Contact time is written directly here without updateCommunicationStatus, so fetching
            // one message does not change the gateway's active flag.
            lastContact.put(clientUid, new Date());
            ClientMessage message = clientMessageDao.getById(messageId);
            // A message that exists but belongs to another gateway gives null, the same result as
            // a missing one.
            if (message != null && cg.equals(message.getClientGateway())) {
                msg = clientMessageAssembler.assemble(message);
            }
        }
        return msg;
    }

    @Override
    public void deleteClientMessages(String clientUid, String messageIds) {
        ClientGateway cg = clientService.getClientGatewayByClientUid(clientUid);
        if (cg != null) {
            // The ids are comma-separated without spaces. "3,4" deletes messages 3 and 4 if they
            // belong to this gateway, while "3, 4" throws NumberFormatException on " 4" after 3
            // has been handled. Ids of other gateways' messages are skipped silently.
            String ids[] = messageIds.split(",");
            for (String id : ids) {
                ClientMessage message = clientMessageDao.getById(Long.valueOf(id));
                if (message != null && cg.equals(message.getClientGateway())) {
                    cg.removeClientMessage(message);
                    clientMessageDao.delete(message);
                }
            }
        }
    }

    private Location createLocation(String name) {
        // Find-or-create in two steps: first the simulator group under the default group, then a
        // location of the given name inside it.
        LocationGroup group = locationGroupDao.findByParentIdAndName(
                LocationGroup.DEFAULT_GROUP_ID, SIMULATOR_LOCATION_GROUP_NAME);

        if (group == null) {
            log.debug("Creating simulator test location group {}", SIMULATOR_LOCATION_GROUP_NAME);
            LocationGroupDto groupDto = new LocationGroupDto(
                    SIMULATOR_LOCATION_GROUP_NAME,
                    null,
                    LocationGroup.DEFAULT_GROUP_ID);
            // The group is saved through the location manager as a DTO, and the entity is then
            // reloaded by the new id so the location lookup has an entity.
            groupDto = locationManager.saveLocationGroup(groupDto, null, true);
            group = locationGroupDao.findById(groupDto.getId(), false);
        }

        Location loc = locationDao.findByLocationGroupAndName(group, name);
        if (loc == null) {
            // A new location is built in the group with the values shown, saved through the
            // location manager, and reloaded as an entity by its new id.
            LocationDto locationDto = new LocationDto(name, null, group.getId(), 1L);
            locationDto.setLicenseInformation(1);
            locationDto = locationManager.saveLocation(locationDto, true);
            loc = locationDao.findById(locationDto.getId(), false);
        }

        return loc;
    }

    // Target for TaskScheduler bean.
    class HotlistCountUpdateTask implements Runnable {

        private final Logger log = LoggerFactory.getLogger(HotlistCountUpdateTask.class);

        @Override
        public void run() {
            log.debug("HotlistCountUpdateTask run()");

            hotlistCountService.updateCache(hotlistCache);
        }
    }

    /**
     * No constructor sets any collaborator, so each field stays null until its setter below is
     * called.
     */
    public AssetService getAssetService() {
        return assetService;
    }

    public void setAssetService(AssetService assetService) {
        this.assetService = assetService;
    }

    public ClientService getClientService() {
        return clientService;
    }

    public void setClientService(ClientService clientService) {
        this.clientService = clientService;
    }

    public MessageSource getMessageSource() {
        return messageSource;
    }

    public void setMessageSource(MessageSource messageSource) {
        this.messageSource = messageSource;
    }

    public ClientGatewayDao getClientGatewayDao() {
        return clientGatewayDao;
    }

    public void setClientGatewayDao(ClientGatewayDao clientGatewayDao) {
        this.clientGatewayDao = clientGatewayDao;
    }

    public LocationGroupDao getLocationGroupDao() {
        return locationGroupDao;
    }

    public void setLocationGroupDao(LocationGroupDao locationGroupDao) {
        this.locationGroupDao = locationGroupDao;
    }

    public LocationDao getLocationDao() {
        return locationDao;
    }

    public void setLocationDao(LocationDao locationDao) {
        this.locationDao = locationDao;
    }

    public ClientGatewayAssembler getClientGatewayAssembler() {
        return clientGatewayAssembler;
    }

    public void setClientGatewayAssembler(ClientGatewayAssembler clientGatewayAssembler) {
        this.clientGatewayAssembler = clientGatewayAssembler;
    }

    public HotlistService getHotlistService() {
        return hotlistService;
    }

    public void setHotlistService(HotlistService hotlistService) {
        this.hotlistService = hotlistService;
    }

    public LegacyService getLegacyService() {
        return legacyService;
    }

    public void setLegacyService(LegacyService legacyService) {
        this.legacyService = legacyService;
    }

    public LocationAssembler getLocationAssembler() {
        return locationAssembler;
    }

    public void setLocationAssembler(LocationAssembler locationAssembler) {
        this.locationAssembler = locationAssembler;
    }

    public ClientMessageDao getClientMessageDao() {
        return clientMessageDao;
    }

    public void setClientMessageDao(ClientMessageDao clientMessageDao) {
        this.clientMessageDao = clientMessageDao;
    }

    public ClientMessageAssembler getClientMessageAssembler() {
        return clientMessageAssembler;
    }

    public void setClientMessageAssembler(ClientMessageAssembler clientMessageAssembler) {
        this.clientMessageAssembler = clientMessageAssembler;
    }

    public HotlistDao getHotlistDao() {
        return hotlistDao;
    }

    public void setHotlistDao(HotlistDao hotlistDao) {
        this.hotlistDao = hotlistDao;
    }

    public void setHotlistCountService(HotlistCountService hotlistCountService) {
        this.hotlistCountService = hotlistCountService;
    }

    public LocationManager getLocationManager() {
        return locationManager;
    }

    public void setLocationManager(LocationManager locationManager) {
        this.locationManager = locationManager;
    }

    public TaskScheduler getTaskScheduler() {
        return taskScheduler;
    }

    /**
     * The scheduler must be set before init, which schedules the hotlist refresh on it.
     */
    public void setTaskScheduler(TaskScheduler taskScheduler) {
        this.taskScheduler = taskScheduler;
    }

    public ConfigurationService getConfigurationService() {
        return configurationService;
    }

    public void setConfigurationService(ConfigurationService configurationService) {
        this.configurationService = configurationService;
    }

    public LocationService getLocationService() {
        return locationService;
    }

    public void setLocationService(LocationService locationService) {
        this.locationService = locationService;
    }

    public Auditor getAuditor() {
        return auditor;
    }

    public void setAuditor(Auditor auditor) {
        this.auditor = auditor;
    }

    public AssetAssembler getAssetAssembler() {
        return assetAssembler;
    }

    public void setAssetAssembler(AssetAssembler assetAssembler) {
        this.assetAssembler = assetAssembler;
    }

    public ConcurrentMap<String, Date> getLastContact() {
        return lastContact;
    }

    /**
     * The map supplied here is the one every contact write goes into; this class never creates its
     * own.
     */
    public void setLastContact(ConcurrentMap<String, Date> lastContact) {
        this.lastContact = lastContact;
    }

    public LicenseService getLicenseService() {
        return licenseService;
    }

    public void setLicenseService(LicenseService licenseService) {
        this.licenseService = licenseService;
    }

    public LocationUtility getLocationUtility() {
        return locationUtility;
    }

    public void setLocationUtility(LocationUtility locationUtility) {
        this.locationUtility = locationUtility;
    }

    public StringEncryptor getStringEncryptor() {
        return stringEncryptor;
    }

    /**
     * The encryptor set here is the only one saveClientGatewayCredentials uses to store passwords.
     */
    public void setStringEncryptor(StringEncryptor stringEncryptor) {
        this.stringEncryptor = stringEncryptor;
    }
}
