package com.evvato.rms.service.rfid.impl;

import com.evvato.rms.dao.asset.AssetDao;
import com.evvato.rms.dao.asset.AssetLocationHistoryDao;
import com.evvato.rms.dao.client.ClientGatewayDao;
import com.evvato.rms.dao.location.LocationDao;
import com.evvato.rms.dao.misc.ApplicationSettingDao;
import com.evvato.rms.dao.rfid.RfidReaderDao;
import com.evvato.rms.dao.rfid.RfidTagDao;
import com.evvato.rms.dao.rfid.RfidTagStatusDao;
import com.evvato.rms.dto.rfid.clientdata.RfidClientTagData;
import com.evvato.rms.enumeration.asset.ParameterOperator;
import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.asset.AssetLocationHistory;
import com.evvato.rms.model.asset.AssetParameter;
import com.evvato.rms.model.client.ClientGateway;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.rfid.RfidReader;
import com.evvato.rms.model.rfid.RfidTag;
import com.evvato.rms.model.rfid.RfidTagStatus;
import com.evvato.rms.service.asset.AssetService;
import com.evvato.rms.service.rfid.RfidService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.MessageSource;

/**
 * This is an instance of the RfidService interface that processes incoming RFID data messages and updates
 *  the systems internal RFID tracking data.
 *
 */
public class RfidServiceImpl implements RfidService {

    /**
     * Collaborators are set only through the setters at the end of the class, so all of them must
     * be injected before any method is called.
     */
    private MessageSource messageSource;
    private RfidTagDao rfidTagDao;
    private RfidReaderDao rfidReaderDao;
    private RfidTagStatusDao rfidTagStatusDao;
    private LocationDao locationDao;
    private AssetDao assetDao;
    private AssetLocationHistoryDao assetLocationHistoryDao;
    private ClientGatewayDao clientGatewayDao;
    private ApplicationSettingDao applicationSettingDao;
    private AssetService assetService;
    private Logger log = LoggerFactory.getLogger(getClass());

    @Override
    public void deleteReadersFromGateway(ClientGateway cg) {
        // The gateway link is cleared before each delete. The gateway's own reader collection is
        // emptied only after the loop, so it is not changed while being iterated.
        for (RfidReader reader: cg.getRfidReaders()) {
            reader.setClientGateway(null);
            rfidReaderDao.delete(reader);
        }
        cg.removeAllRfidReaders();
    }

    /**
     * hearbeat list of readers form gateways
     *
     * @param readers list of rfid readers associated
     *
     * @param clientUid unique identifier of the sync gateway
     */
    @Override
    public List<RfidReader> syncReaders(List<String> readers, String clientUid) {

        List<RfidReader> returnedReaders = new ArrayList<RfidReader>(0);

        // find the known gateway
        ClientGateway cg = clientGatewayDao.findByClientUid(clientUid);

        returnedReaders = syncRfidReaders(readers,cg);

        return (returnedReaders);
    }

    /**
     * hearbeat list of readers from gateway.
     *
     * @param readers list of known readers on a gateway.
     *
     * @param clientGateway client gateway to sync with
     */
    @Override
    public boolean syncReaders(List<String> readers, ClientGateway clientGateway) {

        List<RfidReader> readerPairs = syncRfidReaders(readers, clientGateway);

        // True when at least one reader was confirmed or created. An empty report, or a failure
        // before any reader is confirmed, gives false.
        return (readerPairs.size() != 0);
    }

    /**
     * hearbeat list of readers from gateway.
     *
     * @param readers list of known readers on a gateway.
     *
     * @param clientGateway client gateway to sync with
     */
    private List<RfidReader> syncRfidReaders(List<String> readers, ClientGateway clientGateway) {

        // An empty incoming list deletes every stored reader for the gateway and returns an empty
        // list.
        List<RfidReader> confirmedReaders = new ArrayList<RfidReader>(0);

        log.debug("");
        log.debug("------------------------------- syncReaders -------------------------------");
        log.debug("    readerCount: {}, gateway: {}", readers.size(), clientGateway.getName());

        try {
            // The set drops duplicate addresses. Each address that matches a stored reader for the
            // gateway is removed from the set, so only unknown addresses are left for creation
            // below.
            Set<String> readerSet = new HashSet<String>();
            for (String reader: readers) {
                readerSet.add(reader);

                log.debug("        reader: {}", reader);
            }

            boolean flush = false;

            // add new items and delete lost ones
            List<RfidReader> locationReaders = rfidReaderDao.findReadersByClientGateway(clientGateway);
            for (RfidReader rfidReader : locationReaders) {
                String readerAddress = rfidReader.getRfidReaderAddress();
                if (readerSet.contains(readerAddress)) {
                    log.debug("        already know reader {} ignoring", readerAddress);
                    readerSet.remove(readerAddress);
                    confirmedReaders.add(rfidReader);
                    continue;
                }

                // A stored reader missing from the report is dropped. Each of its tags first goes
                // through tagLost, so active statuses move to other readers or the asset goes
                // offline; then the reader is deleted.
                log.debug("        reader {} no longer reported", readerAddress);
                // for all readers lost, walk the old list of statuses and generate false lost events
                for (RfidTagStatus status: new ArrayList<RfidTagStatus>(rfidReader.getRfidTagStatuses())) {
                    tagLost(rfidReader, status.getRfidTag().getTagId());
                }
                rfidReader.getRfidTagStatuses().clear();
                rfidReaderDao.delete(rfidReader);
                flush = true;
            }

            // Deletions are flushed before any new reader is inserted, so the two batches reach
            // the database in that order.
            if (flush) {
                rfidReaderDao.flush();
                flush = false;
            }

            // add whatever is left from the incoming list
            for (String reader: readerSet) {
                log.debug("        adding new reader {}", reader);
                RfidReader newReader = new RfidReader(reader, clientGateway);
                newReader = rfidReaderDao.makePersistent(newReader);
                confirmedReaders.add(newReader);

                flush = true;
            }

            if (flush) {
                rfidReaderDao.flush();
            }

        } catch (Exception ex) {

            // On an exception the readers confirmed so far are still returned, so the result can
            // be partial.
            log.error("Exception in syncReaders:  {}", ex.getMessage());

        }

        log.debug("------------------------------- syncReaders -------------------------------");
        return (confirmedReaders);
    }

    /**
     * resync the tag list for a reader
     *
     * @param readerId ID of the reader in the system
     *
     * @param syncList list synchronize the rfid reader with.
     */
    @Override
    public boolean syncTagsOnReader(long readerId, List<RfidClientTagData> syncList) {

        log.debug("");
        log.debug("------------------------------- syncTagsOnReader -------------------------------");

        RfidReader reader = rfidReaderDao.findById(readerId, false);
        if (reader == null) {
            log.debug("    readerId  {} not found", readerId);
            return(false);
        }
        log.debug("    reader: {}, location: {}", reader.getRfidReaderAddress(), reader.getLocationName());

        return ( syncTagsOnReader(reader,syncList) );
    }


    /**
     * resync the tag list for a reader
     *
     * @param readerAddress RFID reader address (MAC)
     *
     * @param syncList list synchronize the rfid reader with.
     */
    @Override
    public boolean syncTagsOnReader(String readerAddress, List<RfidClientTagData> syncList, ClientGateway clientGateway) {

        log.debug("");
        log.debug("------------------------------- syncTagsOnReader -------------------------------");
        log.debug("    reader: {}, location: {}", readerAddress, clientGateway.getName());

        // get the reader
        RfidReader reader = rfidReaderDao.findByReaderAddress(readerAddress, clientGateway);
        if (reader == null) {
            reader = new RfidReader(readerAddress, clientGateway);
            reader = rfidReaderDao.makePersistent(reader);
        }

        return ( syncTagsOnReader(reader,syncList) );
    }

    /**
     * Reconciles the reader's stored statuses with a full snapshot from the gateway. Matched tags
     * get fresh battery and signal readings, statuses not in the snapshot are lost, and whatever
     * remains in syncList is acquired as new.
     */
    private boolean syncTagsOnReader(RfidReader reader, List<RfidClientTagData> syncList) {

        try {

            // stick the sync list in a map so we can lookup the information fast
            Map<String, RfidClientTagData> syncMap = new HashMap<String, RfidClientTagData>(syncList.size());
            for (RfidClientTagData syncItem: syncList) {
                syncMap.put(syncItem.getTagId(), syncItem);
            }
            log.debug("      SyncList count pre: {}", syncList.size());

            // step through the reader's current statuses so we can build a losses list for additions (avoids breaking list iterator)
            List<RfidTagStatus> losts = new ArrayList<RfidTagStatus>(0);

            // for each status on the reader
            for (RfidTagStatus tagStatus : reader.getRfidTagStatuses()) {

                RfidTag tag = tagStatus.getRfidTag();

                // tag is still reported on the reader
                if (syncMap.containsKey(tag.getTagId())) {

                    // grab and immediately remove the item from the still to process list
                    RfidClientTagData syncItem = syncMap.remove(tag.getTagId());

                    // remove from the list so only new tags remain
                    syncList.remove(syncItem);

                    // save off previous active status signal strength
                    int activeStatusSS = tag.getSignalStrength();

                    // update both battery level and signal strength
                    tagStatus.setBatteryLevel(syncItem.getBatteryLevel());
                    tagStatus.setSignalStrength(syncItem.getSignalStrength());
                    tagStatus = rfidTagStatusDao.makePersistent(tagStatus);

                    // check to see if changed to new reader becoming active status
                    log.debug("        tagSync(still on reader) check signal strength greater than active");
                    // activeStatusSS is the tag's own stored signal strength, not the active
                    // status's latest reading. For example, with the tag at 60 and its active
                    // status on reader A, reader B syncing at 70 becomes active. B syncing at 60
                    // changes nothing, because the test is strictly greater.
                    if (tagStatus.getSignalStrength() > activeStatusSS) {

                        log.debug("        activeStatus change:  oldHigh: {}  newHigh: {}", activeStatusSS, tagStatus.getSignalStrength());
                        if (!tagStatus.equals(tag.getActiveStatus()))
                            changeReader(tag, tagStatus);

                        // if already reporting the active status
                    } else if (tagStatus.equals(tag.getActiveStatus())) {

                        // check if ss has dropped, which means evaluate if we should stay on the current active unit
                        log.debug("        tagSync(active): check signalStrength drop");
                        // Only the active status can force a re-evaluation, and only when its
                        // reading drops below the tag's value. The old value is passed as
                        // priorHigh, so evaluateTagStatus acts only if the new best reading
                        // differs from it. For example, if A (active) falls from 60 to 50 and B
                        // holds 55, B is highest, 55 != 60, and B becomes active.
                        if (tagStatus.getSignalStrength() < activeStatusSS) {
                            log.debug("        activeStatus: value drop forcing evaluation:  oldHigh: {}  newHigh: {}", activeStatusSS, tagStatus.getSignalStrength());
                            evaluateTagStatus(tag, activeStatusSS);
                        }
                    }

                    // lost the tag somewhere along the way, delete the status
                } else {
                    log.debug("        tagSync(remove) not on reader any longer, remove");
                    losts.add(tagStatus);
                }
            }

            // remove all the lost items -- not using iterator or list will choke because we're deleting from list where we are looping
            log.debug("    lost tags (count: {}) processing", losts.size());
            for (RfidTagStatus loser : losts) {
                log.debug("    losing tag: {} ", loser.getRfidTag().getTagId());
                tagLost(reader, loser.getRfidTag().getTagId());
            }

            // what's now left are new ones so add them
            log.debug("      SyncList count {} post processing", syncList.size());
            for (RfidClientTagData syncItem : syncList) {
                log.debug("        tagSync: acquired new tag {} while away... ", syncItem.getTagId());
                tagAcquired(reader, syncItem.getTagId(),syncItem.getSignalStrength(),
                    syncItem.getBatteryLevel(), syncItem.getTagName(), syncItem.getTagInfo());
            }

        } catch (Exception ex) {

            log.error("Exception in syncTagsOnReader:  {}", ex.getMessage());

        }

        log.debug("------------------------------- syncTagsOnReader -------------------------------");
        // Always returns true once a reader is supplied. Exceptions are logged and swallowed, and
        // whatever was already persisted before the failure stays in place.
        return(true);
    }

    /**
     * An existing reader on a gateway was online/offline.
     *
     * @param readerAddress MAC address of the RFID reader changing state
     *
     * @param readerStatus text string of 'online' or 'offline' indicating the reader state
     *
     * @param clientGateway Client gateway who owns this reader
     */
    @Override
    public boolean readerStatusChange(String readerAddress, String readerStatus,
                                      ClientGateway clientGateway) {
        log.debug("");
        log.debug("------------------------------- readerStatusChange -------------------------------");
        log.debug("    reader: {}, status: {}, location: {}", readerAddress, readerStatus, clientGateway.getName());

        // find the reader to associate tag with
        RfidReader reader = rfidReaderDao.findByReaderAddress(readerAddress, clientGateway);

        // True when the reader existed or was created. An offline report for an unknown reader
        // gives false.
        return(readerStatusChange(reader, readerStatus, readerAddress, clientGateway) != null);
    }

    /**
     * An existing reader on a gateway was online/offline.
     *
     * @param readerAddress MAC address of the RFID reader changing state
     *
     * @param readerStatus text string of 'online' or 'offline' indicating the reader state
     *
     * @param clientUid unique identifying string for the client gateway
     */
    @Override
    public RfidReader readerStatusChange(String readerAddress, String readerStatus,
                                      String clientUid) {
        // find the gateway
        ClientGateway cg = clientGatewayDao.findByClientUid(clientUid);

        // find the reader to associate tag with
        RfidReader reader = rfidReaderDao.findByReaderAddress(readerAddress, cg);

        return(readerStatusChange(reader, readerStatus, readerAddress, cg));
    }

    /**
     * An existing reader on a gateway was online/offline.
     *
     * @param readerId ID of the reader in the system
     *
     * @param readerStatus text string of 'online' or 'offline' indicating the reader state
     */
    @Override
    public RfidReader readerStatusChange(long readerId, String readerStatus) {
        RfidReader reader = rfidReaderDao.findById(readerId, false);
        if (reader == null) {
            return (null);
        }

        return(readerStatusChange(reader, readerStatus, reader.getRfidReaderAddress(), reader.getClientGateway()));
    }

    /**
     * An existing reader on a gateway was online/offline.
     *
     * @param reader RFID reader on a gateway changing state
     *
     * @param readerStatus text string of 'online' or 'offline' indicating the reader state
     *
     * @param readerAddress MAC address of the RFID reader changing state, argument really only needed if reader is null.
     *
     * @param clientGateway Client gateway who owns this reader.
     *
     */
    private RfidReader readerStatusChange(RfidReader reader, String readerStatus, String readerAddress,
                                          ClientGateway clientGateway)  {
        try {
            // Only "online", in any letter case, creates a reader. Every other status value, not
            // just "offline", is handled as offline and drops all tags on the reader.
            if (readerStatus.compareToIgnoreCase("online") == 0) {
                // create a new reader if we don't know about one
                if (reader == null) {
                    reader = new RfidReader(readerAddress, clientGateway);
                    reader = rfidReaderDao.makePersistent(reader);
                    // The flush writes the new reader out right away, before the caller uses the
                    // returned object.
                    rfidReaderDao.flush();
                }
            } else {
                // always make sure tag items are rejected
                if (reader != null) {
                    // report lost tags to the server so the activestatus is cleared
                    for (RfidTagStatus tagStatus: new ArrayList<RfidTagStatus>(reader.getRfidTagStatuses())) {
                        // Each tag is lost through the address lookup, so the same active-status
                        // re-evaluation runs as for a reported loss.
                        tagLost(tagStatus.getRfidTag().getTagId(), readerAddress, clientGateway);
                    }
                    // make sure the reader is now empy
                    reader.getRfidTagStatuses().clear();
                }
            }
        } catch (Exception ex) {

            log.error("Exception in readerStatusChange:  {}", ex.getMessage());

        }

        log.debug("------------------------------- readerStatusChange -------------------------------");
        return(reader);
    }

    /**
     * Acquire a tag on a reader.
     *
     * @param tagId Id of the tag.
     *
     * @param readerAddress Id of the gateway's reader
     *
     * @param signalStrength Value of reception
     *
     * @param batteryLevel Battery level
     *
     * @param tagName client facing tag name
     *
     * @param tagInfo Supplemental Information (product number/etc...)
     *
     * @param clientGateway Client gateway that this reader belongs too
     *
     */
    @Override
    public boolean tagAcquired(String tagId, String readerAddress, int signalStrength, int batteryLevel, String tagName, String tagInfo,
                               ClientGateway clientGateway)  {
        log.debug("");
        log.debug("------------------------------- tagAcquired -------------------------------");
        log.debug("    tag: {}, reader: {}, location: {}, ss: {}", tagId, readerAddress, clientGateway.getName(), signalStrength);

        // find the reader to associate tag with
        RfidReader reader = rfidReaderDao.findByReaderAddress(readerAddress, clientGateway);

        // hand off integration
        return(tagAcquired(reader, tagId, signalStrength, batteryLevel, tagName, tagInfo));
    }

    /**
     * Acquire a tag on a reader.
     *
     * @param tagId Id of the tag.
     *
     * @param readerId Id of the gateway's reader
     *
     * @param signalStrength Value of reception
     *
     * @param batteryLevel Battery level
     *
     * @param tagName client facing tag name
     *
     * @param tagInfo Supplemental Information (product number/etc...)
     *
     */
    @Override
    public boolean tagAcquired(long readerId, String tagId, int signalStrength, int batteryLevel, String tagName, String tagInfo) {
        log.debug("");
        log.debug("------------------------------- tagAcquired -------------------------------");

        // get the reader
        RfidReader reader = rfidReaderDao.findById(readerId, false);
        if (reader == null) {
            log.debug("    readerId  {} not found", readerId);
            return(false);
        }
        log.debug("    tag: {}, reader: {}, location: {}, ss: {}", tagId, reader.getRfidReaderAddress(), reader.getLocationName(), signalStrength);

        // hand off integration
        return(tagAcquired(reader, tagId, signalStrength, batteryLevel, tagName, tagInfo));
    }

    /**
     * Acquire a tag on a reader.
     *
     * @param reader RFID reader that acquired the tag
     *
     * @param tagId Id of the tag.
     *
     * @param signalStrength Value of reception
     *
     * @param batteryLevel Battery level
     *
     * @param tagName client facing tag name
     *
     * @param tagInfo Supplemental Information (product number/etc...)
     *
     */
    private boolean tagAcquired(RfidReader reader, String tagId, int signalStrength, int batteryLevel, String tagName, String tagInfo) {
        try {
            // A null reader, such as one from an unknown address, is the only case that returns
            // false. Past this point the method returns true even if an exception was logged.
            if (reader == null) {
                return(false);
            }

            // find tag
            RfidTag tag = rfidTagDao.findByTagID(tagId);
            if (tag == null) {
                // A new tag takes this reading's signal strength and battery level as its starting
                // values. The flush writes it out before the status lookup by tag below.
                tag = new RfidTag(tagId, tagName, tagInfo, signalStrength, batteryLevel);
                tag = rfidTagDao.makePersistent(tag);
                rfidTagDao.flush();
            }

            // find the status for the reader
            RfidTagStatus status = rfidTagStatusDao.findByTagAndReader(tag, reader);
            if (status == null) {
                // A new status is linked on both sides so the tag's and the reader's collections
                // match the stored row.
                status = new RfidTagStatus(tag, reader);
                tag.addRfidTagStatus(status);
                reader.addRfidTagStatus(status);
            }

            // update the status with the latest and greatest
            status.setTimestamp(Calendar.getInstance().getTime());
            status.setBatteryLevel(batteryLevel);
            status.setSignalStrength(signalStrength);
            rfidTagStatusDao.makePersistent(status);
            rfidTagStatusDao.flush();

            // The comparison is against the tag's stored strength, and a reading equal to it does
            // not move the active status.
            if (status.getSignalStrength() > tag.getSignalStrength()) {
                log.debug("        oldHigh: {}  newHigh: {}", tag.getSignalStrength(), status.getSignalStrength());
                if (!status.equals(tag.getActiveStatus()))
                    changeReader(tag, status);
            }

        } catch (Exception ex) {

            log.error("Exception in tagAcquired:  {}", ex.getMessage());

        }
        log.debug("------------------------------- tagAcquired -------------------------------");
        return(true);
    }

    /**
     * Remove the status of the tag on the indicated reader.
     *
     * @param tagId Id of the tag.
     *
     * @param readerAddress RFID reader address (MAC)
     *
     * @param clientGateway Client gateway who owns this reader.
     *
     */
    @Override
    public boolean tagLost(String tagId, String readerAddress, ClientGateway clientGateway) {
        log.debug("");
        log.debug("------------------------------- tagLost -------------------------------");
        log.debug("    tag: {}, reader: {}, location: {}", tagId, readerAddress, clientGateway.getName());
        // find the reader to associate tag with
        RfidReader reader = rfidReaderDao.findByReaderAddress(readerAddress, clientGateway);

        // hand off integration
        return (tagLost(reader, tagId));
    }

    /**
     * Remove the status of the tag on the indicated reader ID.
     *
     * @param readerId ID of the reader in the system
     *
     * @param tagId Id of the tag.
     *
     */
    @Override
    public boolean tagLost(long readerId, String tagId) {
        log.debug("");
        log.debug("------------------------------- tagLost -------------------------------");

        // get the reader
        RfidReader reader = rfidReaderDao.findById(readerId, false);
        if (reader == null) {
            log.debug("    readerId  {} not found", readerId);
            return(false);
        }
        log.debug("    tag: {}, reader: {}, location: {}", tagId, reader.getRfidReaderAddress(), reader.getLocationName());

        // hand off integration
        return (tagLost(reader, tagId));
    }

    /**
     * Remove the status of the tag on the indicated reader.
     *
     * @param reader reader associated with tag.
     *
     * @param tagId id of the tag that was lost.
     *
     */
    private boolean tagLost(RfidReader reader, String tagId) {
        boolean success = true;

        try {

            // find tag
            RfidTag tag = rfidTagDao.findByTagID(tagId);

            // check for the status
            RfidTagStatus status = rfidTagStatusDao.findByTagAndReader(tag, reader);
            // A missing status counts as already lost, so repeated lost events for the same tag
            // and reader return true without changing anything.
            if (status == null) {
                log.debug("        tagStatus missing so already lost");
                return(true);
            } else {

                //  check which status
                boolean evaluate = false;
                // The active link is cleared before the status row is deleted, so the tag never
                // points at a deleted status. Evaluation then runs with priorHigh 0 to pick a
                // replacement from the remaining statuses.
                if (status.equals(tag.getActiveStatus())) {
                    log.debug("        tagStatus was the active one so removing link");
                    evaluate = true;
                    tag.setActiveStatus(null);
                }

                // remove status from both sides
                tag.removeRfidTagStatus(status);
                reader.removeRfidTagStatus(status);

                log.debug("        deleting tagStatus: {} in location {} on reader {}", tagId, reader.getLocationName(),
                     reader.getRfidReaderAddress());
                rfidTagStatusDao.delete(status);
                rfidTagStatusDao.flush();

                // if we deleted the active status
                if (evaluate) {
                    log.debug("        lost active tagStatus forces evaluation");
                    success = evaluateTagStatus(tag, 0);
                } else {
                    log.debug("        not active tagStatus so done");
                }
            }

        } catch (Exception ex) {

            log.error("Exception in tagLost:  {}", ex.getMessage());

        }

        log.debug("------------------------------- tagLost -------------------------------");
        return(success);
    }

    /**
     * Update the signal strength of an existing tag on a reader.
     *
     * @param tagId Id of the tag.
     *
     * @param readerAddress RFID reader address (MAC)
     *
     * @param signalStrength Value of reception
     *
     * @param batteryLevel Battery level
     *
     * @param tagName client facing tag name
     *
     * @param tagInfo Supplemental Information (product number/etc...)
     *
     * @param clientGateway Client gateway who owns this reader.
     *
     */
    @Override
    public boolean tagSignalUpdate(String tagId, String readerAddress, int signalStrength, int batteryLevel, String tagName, String tagInfo,
                                   ClientGateway clientGateway) {
        log.debug("");
        log.debug("------------------------------- tagSignalUpdate -------------------------------");
        log.debug("    tag: {}", tagId);
        log.debug("        update:   value: {}, location: {}, reader: {}", signalStrength, clientGateway.getName(), readerAddress);

        // find the reader to associate tag with
        RfidReader reader = rfidReaderDao.findByReaderAddress(readerAddress, clientGateway);

        // hand off integration
        return (tagSignalUpdate(reader,tagId,signalStrength,batteryLevel, tagName, tagInfo));
    }

    /**
     * Update the signal strength of an existing tag on a reader.
     *
     * @param tagId Id of the tag.
     *
     * @param readerId ID of the reader in the system
     *
     * @param signalStrength Value of reception
     *
     * @param batteryLevel Battery level
     *
     * @param tagName client facing tag name
     *
     * @param tagInfo Supplemental Information (product number/etc...)
     *
     */
    @Override
    public boolean tagSignalUpdate(long readerId, String tagId, int signalStrength, int batteryLevel, String tagName, String tagInfo) {
        log.debug("");
        log.debug("------------------------------- tagSignalUpdate -------------------------------");

        // get the reader
        RfidReader reader = rfidReaderDao.findById(readerId, false);
        if (reader == null) {
            log.debug("    readerId  {} not found", readerId);
            return(false);
        }
        log.debug("    tag: {}", tagId);
        log.debug("        update:   value: {}, location: {}, reader: {}", signalStrength, reader.getLocationName(), reader.getRfidReaderAddress());

        // hand off integration
        return (tagSignalUpdate(reader,tagId,signalStrength,batteryLevel,tagName,tagInfo));
    }

    /**
     * Update the signal strength of an existing tag on a reader.
     *
     * @param reader reader associated with tag.
     *
     * @param tagId Id of the tag.
     *
     * @param signalStrength Value of reception
     *
     * @param batteryLevel Battery level
     *
     * @param tagName client facing tag name
     *
     * @param tagInfo Supplemental Information (product number/etc...)
     *
     */
    private boolean tagSignalUpdate(RfidReader reader, String tagId, int signalStrength, int batteryLevel, String tagName, String tagInfo) {
        // Returns true only when a drop on the active status triggered evaluation, or when the
        // call was handed to tagAcquired. Plain updates and reader changes return false.
        boolean success = false;

        try {

            RfidTag tag = rfidTagDao.findByTagID(tagId);

                RfidTagStatus status = rfidTagStatusDao.findByTagAndReader(tag, reader);
                // A reading for a tag with no status on this reader is treated as an acquisition,
                // and that method's result is returned.
                if (status == null) {
                    // no status on this reader, so add it back in
                    return(tagAcquired(reader,tagId,signalStrength,batteryLevel, tagName, tagInfo));
                } else {
                    if (tag.getActiveStatus() != null) {
                        log.debug("        current:  value: {}, location: {}, reader: {} ",
                            tag.getActiveStatus().getSignalStrength(), tag.getActiveStatus().getRfidReader().getLocationName(),
                            tag.getActiveStatus().getRfidReader().getRfidReaderAddress());
                    } else {
                        log.debug("        current:  no current status ");
                    }

                    // save off prior to update
                    int activeStatusSS = tag.getSignalStrength();

                    status.setSignalStrength(signalStrength);
                    status.setBatteryLevel(batteryLevel);

                    rfidTagStatusDao.makePersistent(status);
                    rfidTagStatusDao.flush();

                    if (signalStrength > activeStatusSS) {
                        log.debug("        activeChange: oldHigh: {}  newHigh: {}", activeStatusSS, signalStrength);
                        if (!status.equals(tag.getActiveStatus()))
                            changeReader(tag, status);
                    } else if (status.equals(tag.getActiveStatus())) {
                        if (signalStrength < activeStatusSS) {
                            log.debug("        active: value drop forcing evaluation:  oldHigh: {}  newHigh: {}", activeStatusSS, signalStrength);
                            success = evaluateTagStatus(tag, activeStatusSS);
                        }
                    } else {
                        log.debug("        change has no effect: reader: {} value: {} ", reader.getRfidReaderAddress(), signalStrength);
                    }
                }
        } catch (Exception ex) {

            log.error("Exception in tagSignalUpdate:  {}", ex.getMessage());

        }

        log.debug("------------------------------- tagSignalUpdate -------------------------------");
        return(success);

    }

    /**
     * Select the active status as the one with a higher signal strength.
     *
     * @param tag RFID tag to process
     *
     * @param priorHigh Value of reception from the old tag
     *
     * @return boolean that indicates successful
     *
     */
    public boolean evaluateTagStatus(RfidTag tag, int priorHigh) {
        RfidTagStatus highest = null;
        int highSS = 0;
        int currentSS = 0;
        try {

            // if we lost the last one, mark the asset out
            if (tag.getRfidTagStatuses().size() == 0) {
                // update the asset status
                if (tag.getAsset() != null) {
                    Asset asset = tag.getAsset();
                    // Parameters are found by these exact names; an asset without one of them
                    // simply skips that update.
                    AssetParameter assetParameter = asset.findAssetParameterByName("RFID Tag Online");
                    if (assetParameter != null) {
                        assetService.updateAssetParameterValue(assetParameter, "Offline", ParameterOperator.SET_VALUE);
                    }
                    // update the location history
                    AssetLocationHistory history = assetLocationHistoryDao.getLastLocation(asset);
                    if (history != null) {
                        log.debug("          evaluateTagStatus:  lost last status record for tag {}.  Marking out of current location", tag.getTagId());
                        history.setTimeOut(Calendar.getInstance().getTime());
                        assetLocationHistoryDao.makePersistent(history);
                    }
                }
                log.debug("          evaluateTagStatus:  no status records for tag {}", tag.getTagId());
            } else {
                log.debug("          evaluateTagStatus:  count: {}", tag.getRfidTagStatuses().size());
                // Statuses whose reader has no location are skipped. Because highSS starts at 0, a
                // status must read above 0 to be chosen, and on a tie the first status met in
                // iteration order is kept. For example, with A=40, B=55 and C=70 on an unlocated
                // reader, B wins with 55. If every located status reads 0 or less, highest stays
                // null and the active status is left as it is.
                for (RfidTagStatus status : tag.getRfidTagStatuses()) {
                    if (status != null && status.getRfidReader().getLocation() != null) {
                        currentSS = status.getSignalStrength();
                        if (currentSS > highSS) {
                            highSS = currentSS;
                            highest = status;
                        }
                    } else if (status.getRfidReader().getLocation() == null) {
                        log.debug("          evaluateTagStatus:  reader value on gateway not currently assigned a location!");
                    } else {
                        log.debug("          evaluateTagStatus:  dead status (should not happen)");
                    }
                }

                if (highest == null) {
                    log.debug("          evaluateTagStatus:  unable to determine status");
                } else {

                    if (tag.getActiveStatus() == null) {
                        log.debug("          evaluateTagStatus(no_active)");
                    } else {
                        log.debug("          evaluateTagStatus(old):  value: {}  location: {}", priorHigh, tag.getActiveStatus().getRfidReader().getLocationName());
                    }
                    log.debug("          evaluateTagStatus(new):  value: {}  location: {}", highSS, highest.getRfidReader().getLocationName());

                    // only act when the highest signal differs from the prior one
                    if (highSS != priorHigh) {
                        if (!highest.equals(tag.getActiveStatus())) {
                            changeReader(tag, highest);
                        } else {
                            // update the battery level of the asset parameter
                            Asset asset = tag.getAsset();
                            if (asset != null) {
                                AssetParameter assetParameter = asset.findAssetParameterByName("RFID Tag Battery Level");
                                if (assetParameter != null) {
                                    assetService.updateAssetParameterValue(assetParameter, String.format("%d", highest.getBatteryLevel()), ParameterOperator.SET_VALUE);
                                }
                                assetParameter = asset.findAssetParameterByName("RFID Tag Signal Strength");
                                if (assetParameter != null) {
                                    assetService.updateAssetParameterValue(assetParameter, String.format("%d", highest.getSignalStrength()), ParameterOperator.SET_VALUE);
                                }
                                // if we're offline, we're now back on line
                                // ensure here that the asset is now online
                                assetParameter = asset.findAssetParameterByName("RFID Tag Online");
                                if (assetParameter != null && assetParameter.getValue().equalsIgnoreCase("offline")) {
                                    assetService.updateAssetParameterValue(assetParameter, "Online", ParameterOperator.SET_VALUE);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {

            log.error("Exception in evaluateTagStatus:  {}", ex.getMessage());

        }

        // Returns true even when an exception was caught and logged, so callers using this value
        // never see a failure.
        return (true);
    }

    /**
     * Helper to change the tracking of a tag onto a new reader.
     *
     * @param tag RFID tag that is changing reader status
     *
     * @param newReader tag status on the RFID reader the tag is now active on.
     *
     */
    private void changeReader(RfidTag tag, RfidTagStatus newReader) {

        // The old active status is read before it is replaced, so its location can be compared
        // with the new one.
        RfidTagStatus active = tag.getActiveStatus();
        try {

            Location oldLocation = null;
            if (active != null) {
                oldLocation = active.getRfidReader().getLocation();
            }
            tag.setActiveStatus(newReader);
            // update the location for the tag
            tag.setLocation(newReader.getRfidReader().getLocation());

            // persist the changes
            rfidTagDao.makePersistent(tag);

            Location newLocation = newReader.getRfidReader().getLocation();
            if (oldLocation == null ||  active == null) {
                log.debug("          ++++++++++TAG has no old active information");
            } else {
                log.debug("          ++++++++++TAG changing from location: {} -- reader: {}", oldLocation.getName(), active.getRfidReader().getRfidReaderAddress());
            }
            if (newLocation == null) {
                log.warn("newLocation is NULL and should never be null!");
            }
            log.debug("          ++++++++++TAG changing to location: {} -- reader: {}", newLocation == null ? null : newLocation.getName(), newReader.getRfidReader().getRfidReaderAddress());

            // if we have a linked asset
            if (tag.getAsset() != null) {

                // update the asset status
                Asset asset = tag.getAsset();
                // Only flips Offline to Online; any other current value is left alone.
                AssetParameter assetParameter = asset.findAssetParameterByName("RFID Tag Online");
                if (assetParameter != null && assetParameter.getValue().equalsIgnoreCase("offline")) {
                    assetService.updateAssetParameterValue(assetParameter, "Online", ParameterOperator.SET_VALUE);
                }

                // update the battery level of the asset parameter
                assetParameter = asset.findAssetParameterByName("RFID Tag Battery Level");
                if (assetParameter != null) {
                    assetService.updateAssetParameterValue(assetParameter,String.format("%d", newReader.getBatteryLevel()), ParameterOperator.SET_VALUE);
                }

                // update the signal strength of the asset parameter
                assetParameter = asset.findAssetParameterByName("RFID Tag Signal Strength");
                if (assetParameter != null) {
                    assetService.updateAssetParameterValue(assetParameter,String.format("%d", newReader.getSignalStrength()), ParameterOperator.SET_VALUE);
                }

                // if we changed location occupancy
                if (newLocation != null && (oldLocation == null || newLocation.getId() != oldLocation.getId())) {

                    // is asset autorelocatable?
                    if (tag.isAutoRelocate()) {

                        Date movetime = Calendar.getInstance().getTime();

                        AssetLocationHistory history = new AssetLocationHistory(asset,newLocation, true);
                        history.setTimeIn(movetime);

                        // If the asset's last history entry is already at the new location,
                        // nothing is written, so no duplicate entry appears. Otherwise the
                        // previous entry is closed and the new one opened with the same timestamp.
                        AssetLocationHistory priorHistory = assetLocationHistoryDao.getLastLocation(asset);
                        if (priorHistory == null) {
                            assetLocationHistoryDao.makePersistent(history);
                        } else if (priorHistory.getLocation().getId() != history.getLocation().getId()) {
                            priorHistory.setTimeOut(movetime);
                            assetLocationHistoryDao.makePersistent(priorHistory);
                            assetLocationHistoryDao.makePersistent(history);
                        }

                        // update the location for the asset
                        asset = tag.getAsset();
                        // The asset's location is set even when no history entry was written.
                        asset.setLocation(newLocation);
                        assetDao.makePersistent(asset);
                    }

                    // reset the detected location parameter
                    assetParameter = asset.findAssetParameterByName("RFID Tag Detected Location");
                    if (assetParameter != null) {
                        assetService.updateAssetParameterValue(assetParameter, "0", ParameterOperator.SET_VALUE);
                    }
                }
            }

        } catch (Exception ex) {

            log.error("Exception in changeReader:  {}", ex.getMessage());

        }
    }
     
    
    /*
     * Injection Methods START  
     * **************************************************************/

    public void setMessageSource(MessageSource messageSource) {
        this.messageSource = messageSource;
    }

    public MessageSource getMessageSource() {
        return messageSource;
    }

    public void setRfidTagDao(RfidTagDao rfidTagDao) {
        this.rfidTagDao = rfidTagDao;
    }
    public RfidTagDao getRfidTagDao() {
        return rfidTagDao;
    }

    public void setRfidReaderDao(RfidReaderDao rfidReaderDao) {
        this.rfidReaderDao = rfidReaderDao;
    }
    public RfidReaderDao getRfidReaderDao() {
        return rfidReaderDao;
    }

    public void setRfidTagStatusDao(RfidTagStatusDao rfidTagStatusDao) {
        this.rfidTagStatusDao = rfidTagStatusDao;
    }
    public RfidTagStatusDao getRfidTagStatusDao() {
        return rfidTagStatusDao;
    }


    public LocationDao getLocationDao() {
        return locationDao;
    }

    public void setLocationDao(LocationDao locationDao) {
        this.locationDao = locationDao;
    }

    public void setAssetDao(AssetDao assetDao) {
        this.assetDao = assetDao;
    }
    public AssetDao getAssetDao() {
        return assetDao;
    }

    public AssetLocationHistoryDao getAssetLocationHistoryDao() {
        return assetLocationHistoryDao;
    }

    public void setAssetLocationHistoryDao(AssetLocationHistoryDao assetLocationHistoryDao) {
        this.assetLocationHistoryDao = assetLocationHistoryDao;
    }

    public ClientGatewayDao getClientGatewayDao() {
        return clientGatewayDao;
    }

    public void setClientGatewayDao(ClientGatewayDao clientGatewayDao) {
        this.clientGatewayDao = clientGatewayDao;
    }

    public void setAssetService(AssetService assetService) {
        this.assetService = assetService;
    }

    public AssetService getAssetService() {
        return assetService;
    }

    public void setApplicationSettingDao(ApplicationSettingDao applicationSettingDao) {
        this.applicationSettingDao = applicationSettingDao;
    }

    public ApplicationSettingDao getApplicationSettingDao() {
        return applicationSettingDao;
    }

    /*
     * Injection Methods END
     * **************************************************************/

}
