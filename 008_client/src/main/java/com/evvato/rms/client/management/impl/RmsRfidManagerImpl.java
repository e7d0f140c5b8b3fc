/*
 * Buffers RFID tag changes reported by the caller for each reader, sends them to a server over
 * HTTP, and also registers readers and their tags there. Readers come first: readerRegister and
 * readerStatusUpdate cache the server's numeric ID for each reader address in rfidReaderMap, and
 * tag requests build their URLs from that ID, so tags of an uncached address are not sent.
 * tagAcquired, tagLost and tagUpdate merge each change into a buffer keyed by reader and tag and
 * arm a five-second timer. When the timer fires, processPendingTagStatusRecords creates a
 * RfidBufferProcessingThread for this manager, and submitTagChanges drains the buffers with one
 * PUT per tag. Connection and server-info events from the communications manager switch tracking
 * on and off, and switching it off drops the buffers, the ID cache and the pending timer.
 */
package com.evvato.rms.client.management.impl;

import com.evvato.rms.client.RmsClientConstants;
import com.evvato.rms.client.event.ConnectionOnlineStateEvent;
import com.evvato.rms.client.event.ConnectionStateTransitionEvent;
import com.evvato.rms.client.event.RmsConnectionEventListener;
import com.evvato.rms.client.event.RmsRFIDEventListener;
import com.evvato.rms.client.event.RmsServerInfoEventListener;
import com.evvato.rms.client.event.ServerInfoChangeEvent;
import com.evvato.rms.client.exception.RmsConnectionStateException;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.management.RmsCommunicationsManager;
import com.evvato.rms.client.management.RmsRfidManager;
import com.evvato.rms.client.model.RmsRfidReader;
import com.evvato.rms.client.model.RmsRfidReaderListing;
import com.evvato.rms.client.model.RmsRfidReaderStatus;
import com.evvato.rms.client.model.RmsRfidReaders;
import com.evvato.rms.client.model.RmsRfidTag;
import com.evvato.rms.client.model.RmsRfidTags;
import com.evvato.rms.client.rfid.RfidBufferProcessingThread;
import com.evvato.rms.client.server.RmsServerClient;
import com.evvato.rms.client.service.RmsRequestResult;
import com.evvato.rms.client.util.HttpUtil;
import com.evvato.rms.client.util.TimerUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimerTask;

import org.apache.commons.httpclient.HttpMethod;

/**
 * The <code>RmsRfidManagerImpl</code> class provides a manager for incoming RFID tag events.
 * 
 * @see com.evvato.rms.client.management.RmsRfidManager
 */
public class RmsRfidManagerImpl implements RmsRfidManager, RmsConnectionEventListener,
        RmsServerInfoEventListener {

    /**
     * Source of the registered and current-state checks and of the server info; set through
     * setCommunicationsManager, which also subscribes this manager to its events. It must be set
     * before the request, tag or initialize methods are used, since they dereference it.
     */
    private RmsCommunicationsManager communicationsManager;

    /**
     * Set by serverOnlineEvent and cleared by serverOfflineEvent; serverInfoChangeEvent acts only
     * while it is true.
     */
    private boolean serverOnline = false;

    /**
     * Gate for buffering: while false, processTagChange drops every change after its registration
     * check. It is read from the server info on online and info-change events and cleared on
     * offline, reinitialize or when the server reports RFID disabled.
     */
    private boolean rfidEnabled = false;

    private Logger logger;

    /**
     * Reader address mapped to that reader's own synchronized map of tag ID to pending RmsRfidTag;
     * merging in processTagChange keeps at most one pending entry per tag. submitTagChanges copies
     * and clears it.
     */
    private Map rfidReaderBuffer = Collections.synchronizedMap(new HashMap());

    /**
     * Reader address mapped to the server-assigned reader ID as a Long; readerRegister replaces it
     * whole, readerStatusUpdate adds one entry, and tag requests read it to build URLs.
     */
    private Map rfidReaderMap = Collections.synchronizedMap(new HashMap());

    /**
     * The pending flush task, or null when none is scheduled; guarded by timerLock so that at most
     * one flush is armed at a time.
     */
    private TimerTask timerFlushTagBuffer;

    private Object timerLock = new Object();

    /**
     * Guards only busyProcessingTagBuffer.
     */
    private Object processingTagBufferLock = new Object();

    /**
     * Read by processPendingTagStatusRecords to choose between starting a processing thread and
     * retrying later; written only through setBusyTagProcessing.
     */
    private boolean busyProcessingTagBuffer = false;

    private boolean initialized = false;

    /**
     * getRfidEventListenersCopy snapshots this set so listener callbacks run outside its lock.
     */
    private Set rfidEventListeners;

    /**
     * Builds URLs and performs POST and PUT; the ${CLIENT-UID} placeholder in paths is handed
     * unchanged to getServerUrl. Must be set before any request or flush.
     */
    private RmsServerClient serverClient;

    public RmsRfidManagerImpl() {
        logger = Log.getLogger("RmsRFIDManager");
        // Created here so listeners can be added before any communications manager is set.
        rfidEventListeners = Collections.synchronizedSet(new HashSet());
    }

    public boolean isBusyTagProcessing() {
        // Reading under the lock makes a flag written by another thread visible here.
        synchronized (processingTagBufferLock) {
            return busyProcessingTagBuffer;
        }
    }

    public void setBusyTagProcessing(boolean busy) {
        synchronized (processingTagBufferLock) {
            busyProcessingTagBuffer = busy;
        }
    }

    /**
     * Throws when not registered; otherwise calls initializeRFIDEvent on each RFID listener.
     * Iterating a copy lets a listener add or remove listeners during the callback without a
     * ConcurrentModificationException. Called from serverOnlineEvent and serverInfoChangeEvent
     * once tracking is enabled.
     */
    public void initialize() throws RmsConnectionStateException {
        if (!communicationsManager.isRegistered()) {
            throw new RmsConnectionStateException(communicationsManager.getCurrentState());
        }
        for (Iterator i = this.getRfidEventListenersCopy().iterator(); i.hasNext();) {
            RmsRFIDEventListener eventListener = (RmsRFIDEventListener) i.next();
            eventListener.initializeRFIDEvent();
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Posts the whole address listing as XML and, on success, rebuilds the address-to-ID cache
     * from the readers in the reply. Example: addresses A and B answered with A=7 and B=9 leave
     * the cache {A=7, B=9}, and any address cached before but missing from the reply is gone.
     */
    public RmsRequestResult readerRegister(String[] readerAddresses)
            throws RmsConnectionStateException, IOException {
        RmsRequestResult result = null;
        if (!communicationsManager.isRegistered()) {
            throw new RmsConnectionStateException(communicationsManager.getCurrentState());
        }
        if (logger.isDebugEnabled()) {
            logger.debug("synchronize full listing of RFID readers [" + readerAddresses.length
                    + "] readers.");
        }
        RmsRfidReaderListing rfidReaderListing = new RmsRfidReaderListing(readerAddresses);

        String url = serverClient.getServerUrl("/clients/${CLIENT-UID}/rfid/readers");
        HttpMethod method = serverClient.post(url, rfidReaderListing.toXmlByteArray());
        if (HttpUtil.isSuccessResponse(method)) {
            if (logger.isDebugEnabled()) {
                logger.debug("rfid reader listing syncronize successful; caching reader IDs");
            }
            try {
                RmsRfidReaders readersCollection = new RmsRfidReaders();
                readersCollection.parseXml(method.getResponseBodyAsStream());
                RmsRfidReader readers[] = readersCollection.getReaders();
                // Clearing comes after the reply has been parsed, so a parse failure leaves the
                // previous cache in place.
                rfidReaderMap.clear();
                for (int index = 0; index < readers.length; index++) {
                    rfidReaderMap.put(readers[index].getAddress(),
                            new Long(readers[index].getIdPrimitive()));
                }
            } catch (Exception ex) {
                // A failure here is only logged; the result below still reports success because it
                // depends on the HTTP status alone.
                logger.error("exception in readerRegister()", ex);
            }
            result = new RmsRequestResult(method.getStatusCode(), method.getStatusText(), true);
        } else {
            logger.error("rfid reader listing syncronize request failed: (" + method.getStatusCode()
                    + ") " + method.getStatusText());
            result = new RmsRequestResult(method.getStatusCode(), method.getStatusText(), false);
        }
        // Released on both branches, after the response body has been read.
        if (method != null) {
            method.releaseConnection();
        }
        return result;
    }

    /**
     * Synchronizes a full listing of RFID readers with the server.
     * 
     * @param readerAddresses the new reader address listing to be synced with the server
     * @return the result of the request
     * @throws IOException on connection errors
     */
    public RmsRequestResult readerRegister(List readerAddresses)
            throws RmsConnectionStateException, IOException {
        // Every element must be a String or toArray throws ArrayStoreException.
        return readerRegister((String[]) readerAddresses.toArray(new String[0]));
    }

    public RmsRequestResult readerStatusUpdate(String readerAddress, String status, String errorCount)
            throws RmsConnectionStateException, IOException {
        // Wraps the status and error count as given and delegates to the overload below.
        RmsRfidReaderStatus readerStatus = new RmsRfidReaderStatus();
        readerStatus.setStatus(status);
        readerStatus.setErrorCount(errorCount);
        return readerStatusUpdate(readerAddress, readerStatus);
    }

    /**
     * PUTs the reader status to the address-keyed URL and, on success, parses the reply as one
     * reader and adds or overwrites its cache entry, leaving other cached readers as they are.
     * This lets one reader become usable for tag requests without resending the whole listing.
     */
    public RmsRequestResult readerStatusUpdate(String readerAddress,
            RmsRfidReaderStatus status) throws RmsConnectionStateException, IOException {
        RmsRequestResult result = null;
        if (!communicationsManager.isRegistered()) {
            throw new RmsConnectionStateException(communicationsManager.getCurrentState());
        }
        if (logger.isDebugEnabled()) {
            logger.debug("register single additional RFID reader address [" + readerAddress + "]");
        }
        String url = serverClient.getServerUrl("/clients/${CLIENT-UID}/rfid/readers/address/" + readerAddress);
        HttpMethod method = serverClient.put(url, status.toXmlByteArray());
        if (HttpUtil.isSuccessResponse(method)) {
            if (logger.isDebugEnabled()) {
                logger.debug("rfid reader added successfully; caching reader ID");
            }
            try {
                RmsRfidReader reader = new RmsRfidReader();
                reader.parseXml(method.getResponseBodyAsStream());
                // Keyed by the address in the reply, not by the readerAddress argument.
                rfidReaderMap.put(reader.getAddress(), new Long(reader.getIdPrimitive()));
            } catch (Exception ex) {
                logger.error("exception in readerStatusUpdate()", ex);
            }
            result = new RmsRequestResult(method.getStatusCode(), method.getStatusText(), true);
        } else {
            logger.error("rfid reader listing syncronize request failed: (" + method.getStatusCode()
                    + ") " + method.getStatusText());
            result = new RmsRequestResult(method.getStatusCode(), method.getStatusText(), false);
        }
        if (method != null) {
            method.releaseConnection();
        }
        return result;
    }

    /**
     * Synchronizes the full tag listing of a registered RFID reader with the server.
     * 
     * @param readerAddress the reader address
     * @param tags the RFID tags
     * @return the result of the request
     * @throws IOException on connection errors
     */
    public RmsRequestResult readerRegisterTags(String readerAddress, RmsRfidTag tags[])
            throws RmsConnectionStateException, IOException {
        RmsRequestResult result = null;
        if (!communicationsManager.isRegistered()) {
            throw new RmsConnectionStateException(communicationsManager.getCurrentState());
        }
        if (logger.isDebugEnabled()) {
            logger.debug("synchronize full listing of RFID tags [" + tags.length
                    + "] tags for reader [" + readerAddress + "]");
        }
        RmsRfidTags rfidTags = new RmsRfidTags(tags);
        // The reader ID must already be cached by readerRegister or readerStatusUpdate; otherwise
        // no request is made and a failed result is returned instead of an exception.
        if (rfidReaderMap.containsKey(readerAddress)) {
            Long rfidReaderId = (Long) rfidReaderMap.get(readerAddress);
            // Keyed by the numeric reader ID, with no client segment, unlike the reader URLs
            // above.
            String url = serverClient.getServerUrl("/rfid/readers/" + rfidReaderId.toString() + "/tags");
            HttpMethod method = serverClient.post(url, rfidTags.toXmlByteArray());
            if (HttpUtil.isSuccessResponse(method)) {
                if (logger.isDebugEnabled()) {
                    logger.debug("rfid reader [" + readerAddress
                            + "] tag listing syncronize successful.");
                }
                result = new RmsRequestResult(method.getStatusCode(), method.getStatusText(), true);
            } else {
                logger.error("rfid reader [" + readerAddress + "] tag listing syncronize request failed: ("
                        + method.getStatusCode() + ") " + method.getStatusText());
                result = new RmsRequestResult(method.getStatusCode(), method.getStatusText(), false);
            }
            if (method != null) {
                method.releaseConnection();
            }
        } else {
            String errorMessage = "rfid reader address [" + readerAddress
                    + "] could not be found in the rfid reader map.";
            if (logger.isWarningEnabled()) {
                logger.warning(errorMessage);
            }
            // Using HTTP_APPLICATION_ERROR as the status code lets callers tell this local lookup
            // failure from a status sent by the server.
            result = new RmsRequestResult(RmsClientConstants.HTTP_APPLICATION_ERROR, errorMessage, false);
        }
        return result;
    }

    public void tagAcquired(String readerAddress, RmsRfidTag tag)
            throws Exception {

        // set the pending tag operation (insert)
        tag.setOperation(RmsRfidTag.OPERATION_ACQUIRED);

        // The caller's tag object is changed and may be stored in the buffer by reference, so
        // later merges can alter its operation or fields.
        processTagChange(readerAddress, tag);

    }

    public void tagAcquired(String readerAddress, String id, String name,
            String info, Date timeStamp, int currentSignalStrength, int batteryLevel)
            throws Exception {

        // Builds the tag from the given fields and marks it acquired in the overload above.
        tagAcquired(readerAddress, new RmsRfidTag(id, name, info, timeStamp,
                currentSignalStrength, batteryLevel));

    }

    public void tagLost(String readerAddress, String id, String name, String info, Date timeStamp)
            throws Exception {
        // The timeStamp argument is not passed on; the tag is built from id, name and info only.
        tagLost(readerAddress, new RmsRfidTag(id, name, info));
    }

    public void tagLost(String readerAddress, RmsRfidTag tag) throws Exception {
        // set the pending tag operation (delete)
        tag.setOperation(RmsRfidTag.OPERATION_LOST);

        processTagChange(readerAddress, tag);
    }

    public void tagUpdate(String readerAddress, String id, String name, String info, Date timeStamp,
            int currentSignalStrength, int batteryLevel) throws Exception {
        // Builds the tag from the given fields and marks it as an update in the overload below.
        tagUpdate(readerAddress, new RmsRfidTag(id, name, info, timeStamp, currentSignalStrength,
                batteryLevel));
    }

    public void tagUpdate(String readerAddress, RmsRfidTag tag) throws Exception {

        // set the pending tag operation (update)
        tag.setOperation(RmsRfidTag.OPERATION_UPDATE);

        processTagChange(readerAddress, tag);
    }

    /**
     * Throws when not registered even if tracking is disabled; readerId is the reader address,
     * matching the keys of rfidReaderMap.
     */
    private void processTagChange(String readerId, RmsRfidTag tag) throws Exception {
        if (!communicationsManager.isRegistered()) {
            throw new RmsConnectionStateException(communicationsManager.getCurrentState());
        }

        if (!rfidEnabled) {
            return;
        }

        // Holding the outer lock across lookup and creation keeps two threads from each creating a
        // tag map for the same reader, one replacing the other.
        synchronized (rfidReaderBuffer) {
            if (!rfidReaderBuffer.containsKey(readerId)) {
                rfidReaderBuffer.put(readerId, Collections.synchronizedMap(new HashMap()));
            }

            Map rfidTagBuffer = (Map) rfidReaderBuffer.get(readerId);

            // merge the new operation with any pending operation for the same tag
            // (1 = insert, 2 = delete, 3 = update)
            synchronized (rfidTagBuffer) {
                if (rfidTagBuffer.containsKey(tag.getId())) {
                    RmsRfidTag existingTag = (RmsRfidTag) rfidTagBuffer.get(tag.getId());
                    // With a pending ACQUIRED: a second ACQUIRED replaces it, LOST removes it so
                    // nothing is sent for that tag, and UPDATE copies only battery level and
                    // signal strength into the pending insert, which stays ACQUIRED.
                    switch (existingTag.getOperation()) {
                    case RmsRfidTag.OPERATION_ACQUIRED:
                        switch (tag.getOperation()) {
                        case RmsRfidTag.OPERATION_ACQUIRED:
                            rfidTagBuffer.put(tag.getId(), tag);
                            break;
                        case RmsRfidTag.OPERATION_LOST:
                            // The reader's tag map stays in rfidReaderBuffer even when this leaves
                            // it empty, so the reader still counts in its size.
                            rfidTagBuffer.remove(tag.getId());
                            break;
                        case RmsRfidTag.OPERATION_UPDATE:
                            existingTag.setBatteryLevel(tag.getBatteryLevel());
                            existingTag.setSignalStrength(tag.getSignalStrength());
                            break;
                        }
                        break;
                    // With a pending LOST: a new ACQUIRED is stored as UPDATE and a new UPDATE as
                    // ACQUIRED; a second LOST matches no case and the pending LOST stays.
                    case RmsRfidTag.OPERATION_LOST:
                        switch (tag.getOperation()) {
                        case RmsRfidTag.OPERATION_ACQUIRED:
                            tag.setOperation(RmsRfidTag.OPERATION_UPDATE);
                            rfidTagBuffer.put(tag.getId(), tag);
                            break;
                        case RmsRfidTag.OPERATION_UPDATE:
                            tag.setOperation(RmsRfidTag.OPERATION_ACQUIRED);
                            rfidTagBuffer.put(tag.getId(), tag);
                            break;
                        }
                        break;
                    // With a pending UPDATE, any new change replaces it whole; for example UPDATE
                    // followed by LOST leaves only LOST.
                    case RmsRfidTag.OPERATION_UPDATE:
                        rfidTagBuffer.put(tag.getId(), tag);
                        break;
                    }
                } else {
                    rfidTagBuffer.put(tag.getId(), tag);
                }
            }
        }

        // A timer is armed only when none is pending, so all changes within the window share one
        // flush; changes at 0, 2 and 4 seconds are all handled by the task armed at 0, which fires
        // at 5 seconds.
        synchronized (timerLock) {
            // The size counts readers, including those whose tag map is now empty.
            if (timerFlushTagBuffer == null && rfidReaderBuffer.size() > 0) {
                if (logger.isDebugEnabled()) {
                    logger.debug("starting rfid tag buffer processing timer..");
                }
                timerFlushTagBuffer = new TimerTask() {
                    public void run() {
                        processPendingTagStatusRecords();
                    }
                };
                // One-shot delay of 5000 ms on the shared timer; processPendingTagStatusRecords
                // clears the field so later changes can arm a new one.
                TimerUtil.timer.schedule(timerFlushTagBuffer, 5000L);
            }
        }

    }

    /**
     * Synchronized on this, so passes never overlap. Copying and clearing each buffer under its
     * lock means changes arriving during the HTTP calls go into fresh maps and wait for the next
     * flush. Each tag is sent by its own PUT with its full XML, including the merged operation.
     */
    public synchronized void submitTagChanges() {

        Map rfidReaderBufferTemp;
        Map.Entry readerEntry;
        String readerId;
        Long rfidReaderId;
        Iterator readers;
        Map rfidTagBuffer;
        Map rfidTagBufferTemp;
        Iterator tags;
        Map.Entry tagEntry;
        RmsRfidTag rfidTag;
        try {
            synchronized (rfidReaderBuffer) {
                rfidReaderBufferTemp = new HashMap(rfidReaderBuffer);
                rfidReaderBuffer.clear();
            }

            for (readers = rfidReaderBufferTemp.entrySet().iterator(); readers.hasNext();) {
                readerEntry = (Map.Entry) readers.next();
                readerId = (String) readerEntry.getKey();
                // Readers with no cached ID are skipped; since the buffer has already been
                // cleared, their pending changes are discarded.
                if (rfidReaderMap.containsKey(readerId)) {
                    rfidReaderId = (Long) rfidReaderMap.get(readerId);

                    rfidTagBuffer = (Map) readerEntry.getValue();

                    synchronized (rfidTagBuffer) {
                        rfidTagBufferTemp = new HashMap(rfidTagBuffer);
                        rfidTagBuffer.clear();
                    }

                    for (tags = rfidTagBufferTemp.entrySet().iterator(); tags.hasNext();) {
                        tagEntry = (Map.Entry) tags.next();
                        rfidTag = (RmsRfidTag) tagEntry.getValue();

                        if (rfidTag != null) {
                            String url = serverClient.getServerUrl("/rfid/readers/" + rfidReaderId.toString()
                                    + "/tags/key/" + rfidTag.getId());
                            HttpMethod method = null;
                            // An IOException for one tag is logged and the loop moves on; that
                            // change is not retried, as it has already left the buffer. The
                            // finally block runs before the continue takes effect.
                            try {
                                method = serverClient.put(url, rfidTag.toXmlByteArray());
                            } catch (IOException e) {
                                logger.error(e);
                                continue;
                            } finally {
                                if (method != null)
                                    method.releaseConnection();
                            }
                            // The status is read from the method object after its connection has
                            // been released. A request that got no response has no status line.
                            if (HttpUtil.isSuccessResponse(method)) {
                                if (logger.isDebugEnabled()) {
                                    logger.debug("rfid reader [" + readerId + "] tag update successful.");
                                }
                            } else {
                                logger.error("rfid reader [" + readerId + "] tag update request failed: "
                                        + method.getStatusLine());
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Any other exception ends the whole pass, and the changes left in the copies are
            // lost.
            logger.error("exception in submitTagChanges()", ex);
        }
    }

    /**
     * Timer callback. It either creates a processing thread or, when the previous one is still
     * busy and changes are waiting, schedules another five-second try. The finally block clears
     * timerFlushTagBuffer unless a retry was scheduled, so the next tag change can arm a new
     * timer.
     */
    public void processPendingTagStatusRecords() {
        boolean rescheduled = false;
        try {
            synchronized (timerLock) {
                if (timerFlushTagBuffer != null) {
                    // Cancelling the task that is already running only keeps it from firing again.
                    timerFlushTagBuffer.cancel();
                }
            }
            if (logger.isDebugEnabled()) {
                logger.debug("rfid tag buffer processing timer elapsed; start buffer processing thread.");
            }
            if (!isBusyTagProcessing()) {
                // The thread object is not kept or started here.
                new RfidBufferProcessingThread(this);
            } else {
                if (logger.isInfoEnabled()) {
                    logger.info("rfid tag buffer processing timer elapsed; however, last processing operation is still busy, skipping this cycle.");
                }
                // When busy with an empty buffer no retry is scheduled; the next tag change arms a
                // new timer.
                if (rfidReaderBuffer.size() > 0) {
                    if (logger.isDebugEnabled()) {
                        logger.debug("re-starting rfid tag buffer processing timer..");
                    }
                    synchronized (timerLock) {
                        timerFlushTagBuffer = new TimerTask() {
                            public void run() {
                                processPendingTagStatusRecords();
                            }
                        };
                        TimerUtil.timer.schedule(timerFlushTagBuffer, 5000L);
                        rescheduled = true;
                    }
                }
            }
        } catch (Exception ex) {
            logger.error("exception in handleTimerEvent()", ex);
        } finally {
            synchronized (timerLock) {
                if (!rescheduled) {
                    timerFlushTagBuffer = null;
                }
            }
        }
    }

    /**
     * Tracking is enabled only when the event reports the client registered and the server info
     * has RFID enabled; then listeners are notified through initialize. Failures are logged, not
     * passed to the caller.
     */
    public void serverOnlineEvent(ConnectionOnlineStateEvent sourceEvent) {
        serverOnline = true;
        try {
            if (sourceEvent.isRegistered()) {
                rfidEnabled = communicationsManager.getServerInfo().isRfidEnabled();
                if (rfidEnabled) {
                    initialize();
                }
            }
        } catch (Exception ex) {
            logger.error("exception in serverOnlineEvent()", ex);
        }
    }

    /**
     * Drops pending changes, cached reader IDs and the pending flush only if tracking was enabled,
     * so readers must be registered again before tag changes are sent.
     */
    public void serverOfflineEvent() {
        serverOnline = false;
        if (rfidEnabled) {
            rfidReaderBuffer.clear();
            rfidReaderMap.clear();
            rfidEnabled = false;
            synchronized (timerLock) {
                if (timerFlushTagBuffer != null) {
                    timerFlushTagBuffer.cancel();
                    timerFlushTagBuffer = null;
                }
            }
        }
    }

    /**
     * Same teardown as serverOfflineEvent, but serverOnline keeps its value.
     */
    public void serverReinitializeEvent() {
        if (rfidEnabled) {
            rfidReaderBuffer.clear();
            rfidReaderMap.clear();
            rfidEnabled = false;
            synchronized (timerLock) {
                if (timerFlushTagBuffer != null) {
                    timerFlushTagBuffer.cancel();
                    timerFlushTagBuffer = null;
                }
            }
        }
    }

    /**
     * Transitions need no action; the online, offline and reinitialize events cover the state
     * changes used here.
     */
    public void stateTransitionEvent(ConnectionStateTransitionEvent sourceEvent) {
    }

    /**
     * Ignored while offline, since serverOnlineEvent reads the flag itself. Each event with RFID
     * enabled calls initialize again, even when tracking was already on.
     */
    public void serverInfoChangeEvent(ServerInfoChangeEvent sourceEvent) {
        if (serverOnline) {
            if (rfidEnabled != sourceEvent.getServerInfo().isRfidEnabled()) {

            }
            rfidEnabled = sourceEvent.getServerInfo().isRfidEnabled();
            if (rfidEnabled) {
                if (logger.isInfoEnabled()) {
                    logger.info("RFID tracking has been ENABLED on the RMS server; starting RFID tracking on client.");
                }
                // initialize declares RmsConnectionStateException but this method does not, so
                // that exception is unchecked; nothing here catches it, unlike in
                // serverOnlineEvent, so it reaches the caller of this event.
                initialize();
            } else {
                if (logger.isInfoEnabled()) {
                    logger.info("RFID tracking has been DISABLED on the RMS server; stopping RFID tracking on client.");
                }
                // Same teardown as in serverOfflineEvent.
                rfidReaderBuffer.clear();
                rfidReaderMap.clear();
                rfidEnabled = false;
                synchronized (timerLock) {
                    if (timerFlushTagBuffer != null) {
                        timerFlushTagBuffer.cancel();
                        timerFlushTagBuffer = null;
                    }
                }
            }
        }
    }

    private Set getRfidEventListenersCopy() {
        Set set;
        synchronized (rfidEventListeners) {
            // Copying under the set's lock avoids iterating it while another thread changes it.
            set = new HashSet(rfidEventListeners);
        }
        return set;
    }

    public void addListener(RmsRFIDEventListener listener) {
        synchronized (rfidEventListeners) {
            rfidEventListeners.add(listener);
        }
    }

    public void removeListener(RmsRFIDEventListener listener) {
        synchronized (rfidEventListeners) {
            rfidEventListeners.remove(listener);
        }
    }

    public List getListenerTypes() {
        List listenerTypes = new ArrayList();
        // This manager accepts only one listener type.
        listenerTypes.add(RmsRFIDEventListener.class);
        return listenerTypes;
    }

    public void addListener(Object listener) {
        // Listeners of any other type are ignored without error.
        if (listener instanceof RmsRFIDEventListener) {
            addListener((RmsRFIDEventListener) listener);
        }
    }

    public void removeListener(Object listener) {
        // Listeners of any other type are ignored without error.
        if (listener instanceof RmsRFIDEventListener) {
            removeListener((RmsRFIDEventListener) listener);
        }
    }

    public void removeAllListeners() {
        synchronized (rfidEventListeners) {
            rfidEventListeners.clear();
        }
    }

    /**
     * @return the serverClient
     */
    public RmsServerClient getServerClient() {
        return serverClient;
    }

    /**
     * @param serverClient the serverClient to set
     */
    public void setServerClient(RmsServerClient serverClient) {
        // Must be set before any request method or flush runs.
        this.serverClient = serverClient;
    }

    /**
     * @return the communicationsManager
     */
    public RmsCommunicationsManager getCommunicationsManager() {
        return communicationsManager;
    }

    /**
     * @param communicationsManager the communicationsManager to set
     */
    public void setCommunicationsManager(RmsCommunicationsManager communicationsManager) {
        // Unsubscribes from the previous manager first, so its events stop reaching this one. The
        // casts choose the addListener and removeListener overload for each listener type; a null
        // argument is stored and then throws NullPointerException at the addListener call below.
        if (this.communicationsManager != null) {
            this.communicationsManager.removeListener((RmsConnectionEventListener) this);
            this.communicationsManager.removeListener((RmsServerInfoEventListener) this);
        }
        this.communicationsManager = communicationsManager;
        this.communicationsManager.addListener((RmsConnectionEventListener) this);
        this.communicationsManager.addListener((RmsServerInfoEventListener) this);
    }

}
