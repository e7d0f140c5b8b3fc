package com.evvato.rms.client.management.impl;

import com.evvato.rms.client.ClientStateMachine;
import com.evvato.rms.client.RmsClientConstants;
import com.evvato.rms.client.command.CommandProcessor;
import com.evvato.rms.client.engine.ClientEngine;
import com.evvato.rms.client.engine.LocationEngine;
import com.evvato.rms.client.engine.SchedulingEngine;
import com.evvato.rms.client.event.ConfigurationChangeEvent;
import com.evvato.rms.client.event.RmsConfigurationEventListener;
import com.evvato.rms.client.event.RmsConnectionEventListener;
import com.evvato.rms.client.event.RmsServerInfoEventListener;
import com.evvato.rms.client.event.RmsTimeSyncEvent;
import com.evvato.rms.client.event.RmsTimeSyncEventListener;
import com.evvato.rms.client.event.RmsVersionEventListener;
import com.evvato.rms.client.event.ServerInfoChangeEvent;
import com.evvato.rms.client.exception.RmsConnectionStateException;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.management.RmsAssetManager;
import com.evvato.rms.client.management.RmsCommunicationsManager;
import com.evvato.rms.client.management.RmsConfigurationManager;
import com.evvato.rms.client.management.RmsConnectionEvent;
import com.evvato.rms.client.management.RmsHotlistManager;
import com.evvato.rms.client.management.RmsLocationManager;
import com.evvato.rms.client.management.RmsMessagingManager;
import com.evvato.rms.client.management.RmsSchedulingManager;
import com.evvato.rms.client.messaging.command.RmsAsyncCommandHandler;
import com.evvato.rms.client.messaging.command.RmsAsyncMessageHandlerFactory;
import com.evvato.rms.client.model.RmsClientGateway;
import com.evvato.rms.client.model.RmsClientMessage;
import com.evvato.rms.client.model.RmsClientMessages;
import com.evvato.rms.client.model.RmsDateTime;
import com.evvato.rms.client.model.RmsServerInfo;
import com.evvato.rms.client.server.RmsClientGatewayServiceClient;
import com.evvato.rms.client.server.RmsServerClient;
import com.evvato.rms.client.server.RmsServerServiceClient;
import com.evvato.rms.client.service.RmsConnectionState;
import com.evvato.rms.client.service.RmsRequestResult;

import java.security.SecureRandom;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Coordinates this client's connection to the RMS server. It loads configuration, registers the
 * client gateway, polls and acknowledges server messages, and fans out server-info, time-sync and
 * version events. All collaborators are injected through setters. The configuration manager,
 * server client and client state machine must be set before start() is called. Connection-event
 * listeners are held by the state machine, not here.
 */
public class RmsCommunicationsManagerImpl implements RmsCommunicationsManager, RmsConfigurationEventListener
{
    private Logger logger = Log.getLogger(getClass().getName());

    private CommandProcessor commandProcessor;
    private ClientStateMachine clientStateMachine;
    private RmsServerClient serverClient;
    private RmsServerServiceClient serverServiceClient;
    private RmsClientGatewayServiceClient clientGatewayServiceClient;
    private RmsConfigurationManager configurationManager;
    private RmsAssetManager assetManager;
    private RmsLocationManager locationManager;
    private RmsSchedulingManager schedulingManager;
    private RmsMessagingManager messagingManager;
    private RmsHotlistManager hotlistManager;
    private RmsClientGateway clientGateway;
    private RmsServerInfo serverInfo;
    /**
     * Guarded by this object's monitor through the three synchronized accessors below. Compared
     * against the configured retry attempt count to choose between the greedy and setback retry
     * intervals.
     */
    private int serverConnectionAttempts = 0;
    /**
     * Holds this value until the configuration is read. readConnectionConfiguration() and
     * setServerInfo() then clamp it into the server's poll-time range.
     */
    private int clientHeartbeatInterval = 60;
    /**
     * Set only at the end of start(). Configuration change events that arrive before then are
     * ignored, because start() reads the connection configuration itself.
     */
    private boolean started;

    private Set serverInfoEventListeners;
    private Set timeSyncEventListeners;
    private Set versionEventListeners;

    private ClientEngine clientEngine;
    private LocationEngine locationEngine;
    private SchedulingEngine schedulingEngine;

    public RmsCommunicationsManagerImpl()
    {
        // Each set is wrapped as synchronized, yet copies and mutations also lock the set
        // explicitly. Copying a synchronized set iterates it, and that iteration needs a manual
        // lock on the wrapper.
        serverInfoEventListeners = Collections.synchronizedSet(new HashSet());
        timeSyncEventListeners = Collections.synchronizedSet(new HashSet());
        versionEventListeners = Collections.synchronizedSet(new HashSet());
        // Created here so start() can fill in platform type and model before any registration
        // replaces it with the server's copy.
        clientGateway = new RmsClientGateway();
    }

    /**
     * Order matters here. The configuration is loaded before its log settings are applied. The
     * platform configuration is checked before anything depends on it. Connection settings are
     * read before the state machine starts. If the exception is thrown, started stays false and
     * the state machine is never started.
     */
    public void start() throws RuntimeException
    {
        // if configuration has not been loaded yet...
        if (!(configurationManager.isLoaded()))
        {
            // initialization of the connection manager will cause the RMS configuration to load
            configurationManager.load();
        }

        // set the log level based on what was loaded in the RMS configuration from a file
        Log.setLogLevel(configurationManager.getDefaultLogLevel());
        // Both history limits come from the configuration just loaded, so they must follow the
        // load above.
        Log.getLogger().getLogHistory().setLogHistoryAllMax(configurationManager.getLogHistoryAllLimitDefault());
        Log.getLogger().getLogHistory().setLogHistoryErrorMax(configurationManager.getLogHistoryErrorLimitDefault());

        // if the platform configuration was not configured or set...
        if (configurationManager.getPlatformConfiguration() == null)
        {
            // The log level and history limits have already been applied when this is thrown.
            throw new RuntimeException("A platform configuration has not been configured/located.  " +
                                       "A platform configuration must be provided prior to starting the RMS client");
        }
        else
        {
            // update the client gateway with the platform type and model from the platform configuration
            clientGateway.updateWithPlatformConfiguration(configurationManager.getPlatformConfiguration());

            // configure the client Uid of the server client
            serverClient.setRmsClientUid(configurationManager.getPlatformConfiguration().getClientUid());
        }

        // perform operations and configuration necessary to read in the connection settings for connecting to the server
        readConnectionConfiguration();
        // start the client state machine which begins monitoring the connection state with the RMS server
        clientStateMachine.start();
        // Set last so that a configuration change during startup does not re-read settings or
        // reset the state machine twice.
        started = true;
    }

    /**
     * Re-run on every configuration change. The cached interval is clamped into the server's range
     * each time, using whatever server info is current at that moment.
     */
    private void readConnectionConfiguration()
    {
        clientGateway.setName(configurationManager.getClientName());

        // make sure the client heartbeat interval is a valid value based on the last cached server info
        int cachedClientHeartbeatInterval = configurationManager.getClientHeartbeatInterval();
        // With no server info yet, the cached interval is taken unchanged. Otherwise it is
        // clamped. For example, with min 30 and max 300, a cached 10 becomes 30, a cached 500
        // becomes 300, and a cached 120 stays 120.
        if (serverInfo == null || (cachedClientHeartbeatInterval >= serverInfo.getMinPollTime() &&
                                   cachedClientHeartbeatInterval <= serverInfo.getMaxPollTime()))
        {
            setClientHeartbeatInterval(cachedClientHeartbeatInterval);
        }
        else
        {
            if (cachedClientHeartbeatInterval < serverInfo.getMinPollTime())
            {
                setClientHeartbeatInterval(serverInfo.getMinPollTime());
            }
            else if (cachedClientHeartbeatInterval > serverInfo.getMaxPollTime())
            {
                setClientHeartbeatInterval(serverInfo.getMaxPollTime());
            }
        }

        // The credentials and URL are pushed into the server client on every call, so a changed
        // configuration takes effect on the next connection attempt.
        serverClient.setClientCredentials(
                configurationManager.getUsername(),
                configurationManager.getPassword(),
                configurationManager.getServerUrl());
    }

    /**
     * Returns false, and leaves the current server info untouched, when the service returns null.
     */
    public boolean updateRmsServerInfo()
    {
        boolean success = false;

        if (logger.isDebugEnabled())
        {
            logger.debug("Updating RMS Server Info...");
        }

        // This local hides the field of the same name. The field changes only through
        // setServerInfo().
        RmsServerInfo serverInfo = serverServiceClient.getRmsServerInfo();

        if (serverInfo != null)
        {
            // set the returned RMS server info object in the client
            setServerInfo(serverInfo);
            success = true;

            if (logger.isDebugEnabled())
            {
                logger.debug("RMS Server Info Updated: " + serverInfo);
            }
        }
        else
        {
            if (logger.isDebugEnabled())
            {
                logger.debug("RMS Server Info could not be updated");
            }
        }

        return success;
    }

    /**
     * Returns false, with the existing gateway object kept, when the server returns null. On
     * success the local gateway is replaced by the one the server returned.
     */
    public boolean registerClientGateway()
    {
        boolean result = false;

        // update/refresh the information about the client gateway based on the info stored in the platform configuration
        refreshPlatformConfiguration();

        // register the client gateway with the server
        RmsClientGateway updatedClientGateway = clientGatewayServiceClient.putClientGateway(clientGateway);

        if (updatedClientGateway != null)
        {
            clientGateway = updatedClientGateway;

            // initialize any properties unique to the client gateway that should be initialized
            // as a result of a successful registration
            clientGateway.getAssets().init();

            result = true;
        }

        return result;
    }

    /**
     * @return the clientGateway
     */
    public RmsClientGateway getClientGateway()
    {
        return clientGateway;
    }

    /**
     * @param gateway the clientGateway to set
     */
    public void setClientGateway(RmsClientGateway gateway)
    {
        clientGateway = gateway;
    }

    /**
     * @return the serverInfo
     */
    public RmsServerInfo getServerInfo()
    {
        return serverInfo;
    }

    /**
     * @param info the serverInfo to set
     */
    public void setServerInfo(RmsServerInfo info)
    {
        // Nothing happens, not even listener events, when the new info is the same object or equal
        // to the current one.
        if (serverInfo != info &&
            (serverInfo == null || serverInfo.equals(info) == false))
        {
            serverInfo = info;

            // we got the server info, so we need to make sure our client heartbeat interval
            // is set correctly
            if (serverInfo.getMinPollTime() > clientHeartbeatInterval)
            {
                // fix the client heartbeat interval based on the server's settings
                setClientHeartbeatInterval(serverInfo.getMinPollTime());
            }
            else if (serverInfo.getMaxPollTime() < clientHeartbeatInterval)
            {
                // fix the client heartbeat interval based on the server's settings
                setClientHeartbeatInterval(serverInfo.getMaxPollTime());
            }

            // fire server info change event
            Iterator i = getServerInfoEventListenersCopy().iterator();
            while (i.hasNext())
            {
                try
                {
                    RmsServerInfoEventListener eventListener = (RmsServerInfoEventListener)i.next();
                    eventListener.serverInfoChangeEvent(new ServerInfoChangeEvent(serverInfo));
                }
                catch(Exception e)
                {
                    logger.error("Exception while sending out RmsServerInfoEventListener event", e);
                }
            }
        }
    }

    /**
     * Ignored until start() has completed. After that, settings are re-read before the state
     * machine is reset to INIT, so the restart uses the new credentials and URL.
     */
    public void configurationChangeEvent(ConfigurationChangeEvent event)
    {
        if (started)
        {
            // log information about the pending re-initialize of the connection manager
            if (logger.isInfoEnabled())
            {
                logger.info("The connection manager has detected a change to the RMS " +
                            "configuration settings.The connection to the RMS " +
                            "server will re-initialize.");
            }

            // ensure that the connection object properties are configured based on the new configuration
            readConnectionConfiguration();

            // set the INIT state to start the connection manager processing from the beginning
            clientStateMachine.setState(RmsConnectionState.INIT);
        }
    }

    public int getClientHeartbeatInterval()
    {
        return clientHeartbeatInterval;
    }

    public synchronized int getServerConnectionAttempts()
    {
        return serverConnectionAttempts;
    }

    public synchronized void addServerConnectionAttempt()
    {
        serverConnectionAttempts++;
    }

    public synchronized void resetServerConnectionAttempt()
    {
        serverConnectionAttempts = 0;
    }

    public String getCurrentState()
    {
        return clientStateMachine.getCurrentState();
    }

    public Duration getOfflineStateDelayDuration()
    {
        return clientStateMachine.getOfflineStateDelayDuration();
    }

    //************************************************
    // PUBLIC INTERFACE METHODS
    //************************************************

    public boolean isOnline()
    {
        // ONLINE_UNREGISTERED counts as online but not as registered.
        return (getCurrentState() == RmsConnectionState.ONLINE ||
                getCurrentState() == RmsConnectionState.ONLINE_UNREGISTERED);
    }

    public boolean isOffline()
    {
        // Always the exact negation of isOnline().
        return (getCurrentState() != RmsConnectionState.ONLINE &&
                getCurrentState() != RmsConnectionState.ONLINE_UNREGISTERED);
    }

    public boolean isRegistered()
    {
        return (getCurrentState() == RmsConnectionState.ONLINE);
    }

    /**
     * Also runs in ONLINE_UNREGISTERED. In that state, messages are acknowledged but not
     * dispatched to handlers.
     */
    public void retrievePendingMessagesOnServer()
    {
        if (isOnline())
        {
            processPendingClientMessages();
        }
    }

    public RmsRequestResult testServerConnection(String url, String password, boolean useSSL)
    {
        return serverClient.testServerConnection(url, password, useSSL);
    }

    /**
     * Make a call to the server to get the current RmsDateTime object from the
     * server and then synchronize the date/time of the system running the RMS client
     * to the date/time of the system running the server.
     */
    public void synchronizeDateTime() throws RmsConnectionStateException
    {
        // The server setting is checked before the client setting. Server info must be present,
        // because this check sits outside the try block.
        if (!getServerInfo().isTimesyncEnabled())
        {
            if (logger.isInfoEnabled())
            {
                logger.info("time synchronization is disabled on the RMS server, master time sync will not be performed.");
            }
            return;
        }
        else if (!configurationManager.getClientTimesyncEnabled())
        {
            if (logger.isInfoEnabled())
            {
                logger.info("time synchronization is disabled on this RMS client, master time sync will not be performed.");
            }
            return;
        }

        try
        {
            // get the current date/time of the server
            RmsDateTime dt = clientGatewayServiceClient.getClientDateTime();

            // A null date/time from the server ends the call silently, without sending events.
            // Exceptions from the service call or from listeners are logged, not rethrown.
            if (dt != null)
            {
                if (logger.isInfoEnabled())
                {
                    logger.info("synchronize client date/time to: " + dt.getValue());
                }

                // throw out a master sync event
                Iterator i = getTimeSyncEventListenersCopy().iterator();
                while (i.hasNext())
                {
                    try
                    {
                        RmsTimeSyncEventListener eventListener = (RmsTimeSyncEventListener)i.next();
                        eventListener.timeSyncEvent(new RmsTimeSyncEvent(dt));
                    }
                    catch(Exception e)
                    {
                        logger.error("Exception while sending out RmsTimeSyncEventListener event", e);
                    }
                }
            }
        }
        catch(Exception ex)
        {
            logger.error("exception in synchronizeDateTime()", ex);
        }
    }

    /**
     * The asset cache is cleared before the REINITIALIZE event is raised, so the reload that
     * follows starts from an empty cache.
     */
    public void reinitialize()
    {
        if (logger.isInfoEnabled())
        {
            logger.info("RMS Client is reinitializing...");
        }

        // clear out the asset cache
        assetManager.resetAssetCache();

        // issue a reinitialize event from the offline state which will issue a load assets command for this client
        clientStateMachine.stateEvent(RmsConnectionEvent.REINITIALIZE);
    }

    public int generateRandomDelayTime()
    {
        SecureRandom secureRandom = new SecureRandom();
        // Returns a value from 0 to the configured maximum, inclusive. A maximum of 10 gives
        // 0..10. The maximum must be zero or more and below Integer.MAX_VALUE, or nextInt receives
        // a bound of zero or less and throws IllegalArgumentException.
        return secureRandom.nextInt(configurationManager.getServerRetryMaxRandomDelay()+1);
    }

    /**
     * The setback interval applies only once attempts exceed the configured count. With a count of
     * 3, attempts 0 to 3 use the normal retry interval and attempt 4 onward use setback. For
     * example, a retry interval of 30 with a maximum delay of 10 yields 30 to 40.
     */
    public int getServerRetryInterval()
    {
        int timeout = 30000;

        // a random delay keeps the retries of many clients from lining up with each other
        int randomDelay = generateRandomDelayTime();

        // if we need to setback
        if (getServerConnectionAttempts() > configurationManager.getServerRetryAttemptCount())
        {
            timeout = configurationManager.getServerSetbackRetryInterval() + randomDelay;
            if (logger.isDebugEnabled())
            {
                logger.debug("Retry server connection in " + timeout + " seconds (SETBACK)");
            }
        }
        else
        {
            timeout = configurationManager.getServerRetryInterval() + randomDelay;
            if (logger.isDebugEnabled())
            {
                logger.debug("Retry server connection in " + timeout + " seconds (GREEDY)");
            }
        }

        return timeout;
    }

    /**
     * Make a call to the server to get any pending messages for this client gateway
     * and process them.  The delivery of each message will be acknowledged upon completion
     * of the processing of the message.
     */
    public void processPendingClientMessages()
    {
        if (logger.isDebugEnabled())
        {
            logger.debug("Processing pending messages from server...");
        }

        try
        {
            // reset hotlist counts
            hotlistManager.resetLocationHotlistCounts();

            // a flag used to denote if a reinitialize command is pending.  This is done so that
            // we make sure not to queue up more commands once the reinitialize command is found.
            // we will basically get the list of messages to process, just so we can acknowledge
            // them, then we process a reinitialize command, if found, if not, then we process
            // the list of messages
            boolean reinitializePending = false;

            // retrieve any pending messages on the rms server for this client gateway
            RmsClientMessages clientMessageCollection = clientGatewayServiceClient.getClientMessages();
            if (clientMessageCollection != null)
            {
                if (clientMessageCollection.hasMessages())
                {
                    RmsClientMessage[] clientMessages = clientMessageCollection.getMessages();

                    if (logger.isInfoEnabled())
                    {
                        logger.info("Received [" + clientMessages.length + "] async messages from the RMS server, processing now.");
                    }
                    //********************************************************************************
                    // make this the only place the code acknowledge messages.
                    //********************************************************************************
                    ArrayList processedMessageIds = new ArrayList();
    
                    RmsClientMessage currentMessage;
                    // A message is added for acknowledgement only if its iteration finishes
                    // without an exception. A message whose handling throws, or whose command is
                    // null, is left unacknowledged on the server.
                    for (int index = 0; index < clientMessages.length; index++)
                    {
                        try
                        {
                            currentMessage = clientMessages[index];

                            if (logger.isDebugEnabled())
                            {
                                StringBuffer stringBuffer = new StringBuffer();
                                stringBuffer.append("\n***********************************************");
                                stringBuffer.append("\nprocessing message         : #" + (index + 1));
                                stringBuffer.append("\n***********************************************");
                                stringBuffer.append("\n           message ID      : " + currentMessage.getId());
                                stringBuffer.append("\n           message command : " + currentMessage.getCommand());
                                stringBuffer.append("\n***********************************************");
                                logger.debug(stringBuffer.toString());
                            }

                            if (Log.getShowXml())
                            {
                                StringBuffer stringBuffer = new StringBuffer();
                                stringBuffer.append("\n***********************************************");
                                stringBuffer.append("\nRECEIVED MESSAGE: ");
                                stringBuffer.append("\n***********************************************");
                                stringBuffer.append("\nMESSAGE ID      : " + currentMessage.getId());
                                stringBuffer.append("\nMESSAGE COMMAND : " + currentMessage.getCommand());
                                stringBuffer.append("\nMESSAGE PAYLOAD : ");
                                stringBuffer.append("\n" + currentMessage.getData());
                                stringBuffer.append("\n***********************************************");
                                logger.trace(stringBuffer.toString());
                            }

                            // The command name is matched case-insensitively. The reinitialize
                            // message is never passed to a handler, but it is still acknowledged.
                            boolean reinitializeCommand = currentMessage.getCommand().equalsIgnoreCase("reinitialize");
                            if (reinitializeCommand)
                            {
                                // since we are about to reinitialize the client, we don't need to process any other messages
                                reinitializePending = true;
                            }

                            // if we are registered
                            if (isRegistered())
                            {
                                // if no reinitialize command has been found so far
                                if (reinitializePending == false)
                                {
                                    // get the appropriate command handler, according to the command
                                    RmsAsyncCommandHandler handler = RmsAsyncMessageHandlerFactory.getCommandHandler(commandProcessor,
                                                                                                                     this,
                                                                                                                     locationManager,
                                                                                                                     assetManager,
                                                                                                                     configurationManager,
                                                                                                                     messagingManager,
                                                                                                                     schedulingManager,
                                                                                                                     currentMessage.getCommand());
                                    // A command with no handler is acknowledged without being
                                    // processed.
                                    if (handler != null)
                                    {
                                        // handle the async message
                                        handler.handleAsyncMessage(currentMessage);
                                    }
                                }
                            }

                            // once we've successfully processed the command, add it to the list to be acknowledged
                            processedMessageIds.add(currentMessage.getId());
                        }
                        catch (Exception e)
                        {
                            logger.error("Error while processing message", e);
                        }
                    }

                    //********************************************************************************
                    // make this the only place the code acknowledge messages.
                    //********************************************************************************

                    if (processedMessageIds.size() > 0)
                    {
                        // acknowledge the message after its processed
                        clientGatewayServiceClient.deleteClientMessages(processedMessageIds);
                    }
                }

                // if there is a pending reinitialize command to process
                if (reinitializePending)
                {
                    // reinitialize the client
                    reinitialize();
                    // no use in processing anything else, either, return as we are going to reinitialize
                    return;
                }

                // Hotlist counts are applied only when registered, and only when no reinitialize
                // was found.
                if (isRegistered())
                {
                    // process any hotlist counts
                    if (clientMessageCollection.getHotlistCounts() != null &&
                        clientMessageCollection.getHotlistCounts().hasLocations())
                    {
                        hotlistManager.processLocationHotlistCountNotification(
                            clientMessageCollection.getHotlistCounts().getLocations());
                    }
                }
            }
            else
            {
                // the retrieval returned nothing, treat it as a failed connection
                clientStateMachine.stateEvent(RmsConnectionEvent.FAIL);
            }
        }
        catch (Exception e)
        {
            // retrieval of pending messages failed, reconcile and detect a pending disconnect
            // and attempt a reconnect if possible
            clientStateMachine.stateEvent(RmsConnectionEvent.FAIL);
        }
    }

    /**
     * This is the only writer of the field. Callers pass values already clamped to the server's
     * range when server info is known.
     */
    private void setClientHeartbeatInterval(int clientHeartbeatInterval)
    {
        if (logger.isInfoEnabled())
        {
            logger.info("Client Heartbeat Interval changing from " + this.clientHeartbeatInterval +
                        " seconds to " + clientHeartbeatInterval + " seconds");
        }
        this.clientHeartbeatInterval = clientHeartbeatInterval;
    }

    /**
     * Copies name and uid from whatever gateway is current. It is skipped if either side is still
     * null. start() later overwrites the uid with the platform configuration's client uid.
     */
    private void configureRmsServerClient()
    {
        if ((clientGateway != null) && (serverClient != null))
        {
            // store the client gateway name in the rms server client
            serverClient.setRmsClientName(clientGateway.getName());
            // store the client gateway uid in the rms server client
            serverClient.setRmsClientUid(clientGateway.getUid());
        }
    }

    public void startSupplementaryMessagePolling(long pollRateMillis, long timeToLiveMillis)
    {
        clientEngine.startSupplementaryMessagePolling(pollRateMillis, timeToLiveMillis);
    }

    public void printVersion()
    {
        // Server versions are logged only when server info has been received. The client version
        // and the listener events do not depend on it.
        if (serverInfo != null)
        {
            if (logger.isTraceEnabled())
            {
                logger.trace("RMS Server: " + serverInfo.getApplicationVersion());
                logger.trace("RMS Database: " + serverInfo.getDatabaseVersion());
            }
        }

        // always print client version, even if server version is null
        if (logger.isTraceEnabled())
        {
            logger.trace("RMS Client: " + RmsClientConstants.getClientVersion());
        }

        Iterator i = getVersionEventListenersCopy().iterator();
        while (i.hasNext())
        {
            try
            {
                RmsVersionEventListener eventListener = (RmsVersionEventListener)i.next();
                eventListener.printVersion();
            }
            catch(Exception e)
            {
                logger.error("exception in printVersion() while issuing print version event", e);
            }
        }
    }

    public void connect()
    {
        clientStateMachine.stateEvent(RmsConnectionEvent.CONNECT);
    }

    public void disconnect()
    {
        clientStateMachine.stateEvent(RmsConnectionEvent.DISCONNECT);
    }

    //************************************************
    // WRAPPER METHODS TO CLIENT ENGINES
    //************************************************

    public void startClientEngine()
    {
        clientEngine.startMessagePolling();
    }

    public void stopClientEngine()
    {
        clientEngine.stopMessagePolling();
    }

    public void startLocationEngine()
    {
        locationEngine.startLocationUpdating();
    }

    public void stopLocationEngine()
    {
        locationEngine.stopLocationUpdating();
    }

    public void startSchedulingEngine()
    {
        schedulingEngine.startEventBookingMonitoring();
    }

    public void stopSchedulingEngine()
    {
        schedulingEngine.stopEventBookingMonitoring();
    }

    /**
     * Passing requires the ONLINE state; ONLINE_UNREGISTERED throws. The exception carries the
     * current state.
     */
    public void assertOnlineAndRegistered()
    {
        if (!isRegistered())
        {
            throw new RmsConnectionStateException(getCurrentState());
        }
    }

    //*********************************************
    // INTERFACE METHODS FOR LISTENERS
    //*********************************************

    // safely outputs a set of RmsServerInfoEventListeners
    private Set getServerInfoEventListenersCopy()
    {
        HashSet set;
        synchronized (serverInfoEventListeners)
        {
            set = new HashSet(serverInfoEventListeners);
        }
        return set;
    }

    // safely outputs a set of RmsTimeSyncEventListeners
    private Set getTimeSyncEventListenersCopy()
    {
        HashSet set;
        synchronized (timeSyncEventListeners)
        {
            set = new HashSet(timeSyncEventListeners);
        }
        return set;
    }

    // safely outputs a set of RmsVersionEventListeners
    private Set getVersionEventListenersCopy()
    {
        HashSet set;
        synchronized (versionEventListeners)
        {
            set = new HashSet(versionEventListeners);
        }
        return set;
    }

    public void addListener(RmsConnectionEventListener listener)
    {
        clientStateMachine.addListener(listener);
    }

    public void removeListener(RmsConnectionEventListener listener)
    {
        clientStateMachine.removeListener(listener);
    }

    public void removeAllConnectionEventListeners()
    {
        clientStateMachine.removeAllConnectionEventListeners();
    }

    public void addListener(RmsServerInfoEventListener listener)
    {
        synchronized (serverInfoEventListeners)
        {
            serverInfoEventListeners.add(listener);
        }
    }

    public void removeListener(RmsServerInfoEventListener listener)
    {
        synchronized (serverInfoEventListeners)
        {
            serverInfoEventListeners.remove(listener);
        }
    }

    public void removeAllServerInfoEventListeners()
    {
        synchronized (serverInfoEventListeners)
        {
            serverInfoEventListeners.clear();
        }
    }

    public void addListener(RmsTimeSyncEventListener listener)
    {
        synchronized (timeSyncEventListeners)
        {
            timeSyncEventListeners.add(listener);
        }
    }

    public void removeListener(RmsTimeSyncEventListener listener)
    {
        synchronized (timeSyncEventListeners)
        {
            timeSyncEventListeners.remove(listener);
        }
    }

    public void removeAllTimeSyncEventListeners()
    {
        synchronized (timeSyncEventListeners)
        {
            timeSyncEventListeners.clear();
        }
    }

    public void addListener(RmsVersionEventListener listener)
    {
        synchronized (versionEventListeners)
        {
            versionEventListeners.add(listener);
        }
    }

    public void removeListener(RmsVersionEventListener listener)
    {
        synchronized (versionEventListeners)
        {
            versionEventListeners.remove(listener);
        }
    }

    public void removeAllVersionEventListeners()
    {
        synchronized (versionEventListeners)
        {
            versionEventListeners.clear();
        }
    }

    /**
     * A new list is built on each call. It lists the same four types that addListener(Object) and
     * removeListener(Object) recognise.
     */
    public List getListenerTypes()
    {
        List listenerTypes = new ArrayList();
        listenerTypes.add(RmsConnectionEventListener.class);
        listenerTypes.add(RmsServerInfoEventListener.class);
        listenerTypes.add(RmsTimeSyncEventListener.class);
        listenerTypes.add(RmsVersionEventListener.class);

        return listenerTypes;
    }

    /**
     * These are separate checks, not else-if. An object implementing several listener interfaces
     * is registered for each of them. An object matching none is ignored silently.
     */
    public void addListener(Object listener)
    {
        if (listener instanceof RmsConnectionEventListener) { addListener((RmsConnectionEventListener)listener); }
        if (listener instanceof RmsServerInfoEventListener) { addListener((RmsServerInfoEventListener)listener); }
        if (listener instanceof RmsTimeSyncEventListener)   { addListener((RmsTimeSyncEventListener)listener); }
        if (listener instanceof RmsVersionEventListener)    { addListener((RmsVersionEventListener)listener); }
    }

    /**
     * Mirrors addListener(Object). Removal happens from every set whose interface the object
     * implements.
     */
    public void removeListener(Object listener)
    {
        if (listener instanceof RmsConnectionEventListener) { removeListener((RmsConnectionEventListener)listener); }
        if (listener instanceof RmsServerInfoEventListener) { removeListener((RmsServerInfoEventListener)listener); }
        if (listener instanceof RmsTimeSyncEventListener)   { removeListener((RmsTimeSyncEventListener)listener); }
        if (listener instanceof RmsVersionEventListener)    { removeListener((RmsVersionEventListener)listener); }
    }

    /**
     * Connection-event listeners live in the state machine, so that machine must be set before
     * this is called.
     */
    public void removeAllListeners()
    {
        removeAllConnectionEventListeners();
        removeAllServerInfoEventListeners();
        removeAllTimeSyncEventListeners();
        removeAllVersionEventListeners();
    }

    //***************************************************************************
    // GETTERS / SETTERS / GETTERS / SETTERS / GETTERS / SETTERS / GETTERS / SETTERS
    //***************************************************************************

    /**
     * @return the configurationManager
     */
    public RmsConfigurationManager getConfigurationManager()
    {
        return configurationManager;
    }

    /**
     * @param configurationManager the configurationManager to set
     */
    public void setConfigurationManager(RmsConfigurationManager configurationManager)
    {
        // if we already have one configured
        if (this.configurationManager != null)
        {
            // unlisten to it first!
            this.configurationManager.removeListener(this);
        }

        // The argument must be non-null, because addListener is called on it right after it is
        // stored.
        this.configurationManager = configurationManager;
        // listen to this new configuration manager that was provided for changes to the RmsConfiguration
        this.configurationManager.addListener(this);
    }

    /**
     * @return the locationManager
     */
    public RmsLocationManager getLocationManager()
    {
        return locationManager;
    }

    /**
     * @param locationManager the locationManager to set
     */
    public void setLocationManager(RmsLocationManager locationManager)
    {
        this.locationManager = locationManager;
    }

    /**
     * @return the serverClient
     */
    public RmsServerClient getServerClient()
    {
        return serverClient;
    }

    /**
     * @param client the serverClient to set
     */
    public void setServerClient(RmsServerClient client)
    {
        // Setting the server client immediately copies the current gateway's name and uid into it.
        serverClient = client;
        // ensure that the server client object properties are configured
        configureRmsServerClient();
    }

    /**
     * @return the serverServiceClient
     */
    public RmsServerServiceClient getServerServiceClient()
    {
        return serverServiceClient;
    }

    /**
     * @param client the serverServiceClient to set
     */
    public void setServerServiceClient(RmsServerServiceClient client)
    {
        serverServiceClient = client;
    }

    /**
     * @return the clientGatewayServiceClient
     */
    public RmsClientGatewayServiceClient getClientGatewayServiceClient()
    {
        return clientGatewayServiceClient;
    }

    /**
     * @param client the clientGatewayServiceClient to set
     */
    public void setClientGatewayServiceClient(RmsClientGatewayServiceClient client)
    {
        clientGatewayServiceClient = client;
    }

    /**
     * @return the assetManager
     */
    public RmsAssetManager getAssetManager()
    {
        return assetManager;
    }

    /**
     * @param assetManager the assetManager to set
     */
    public void setAssetManager(RmsAssetManager assetManager)
    {
        this.assetManager = assetManager;
    }

    /**
     * @return the messagingManager
     */
    public RmsMessagingManager getMessagingManager()
    {
        return messagingManager;
    }

    /**
     * @param messagingManager the messagingManager to set
     */
    public void setMessagingManager(RmsMessagingManager messagingManager)
    {
        this.messagingManager = messagingManager;
    }

    /**
     * @return the hotlistManager
     */
    public RmsHotlistManager getHotlistManager()
    {
        return hotlistManager;
    }

    /**
     * @param hotlistManager the hotlistManager to set
     */
    public void setHotlistManager(RmsHotlistManager hotlistManager)
    {
        this.hotlistManager = hotlistManager;
    }

    /**
     * @return the commandProcessor
     */
    public CommandProcessor getCommandProcessor()
    {
        return commandProcessor;
    }

    /**
     * @param commandProcessor the commandProcessor to set
     */
    public void setCommandProcessor(CommandProcessor commandProcessor)
    {
        this.commandProcessor = commandProcessor;
    }

    /**
     * @return the schedulingManager
     */
    public RmsSchedulingManager getSchedulingManager()
    {
        return schedulingManager;
    }

    /**
     * @param schedulingManager the schedulingManager to set
     */
    public void setSchedulingManager(RmsSchedulingManager schedulingManager)
    {
        this.schedulingManager = schedulingManager;
    }

    /**
     * @return the ClientEngine
     */
    public ClientEngine getClientEngine()
    {
        return clientEngine;
    }

    /**
     * @param clientEngine the clientEngine to set
     */
    public void setClientEngine(ClientEngine clientEngine)
    {
        this.clientEngine = clientEngine;
    }

    /**
     * @return the locationEngine
     */
    public LocationEngine getLocationEngine()
    {
        return locationEngine;
    }

    /**
     * @param locationEngine the locationEngine to set
     */
    public void setLocationEngine(LocationEngine locationEngine)
    {
        this.locationEngine = locationEngine;
    }

    /**
     * @return the schedulingEngine
     */
    public SchedulingEngine getSchedulingEngine()
    {
        return schedulingEngine;
    }

    /**
     * @param schedulingEngine the schedulingEngine to set
     */
    public void setSchedulingEngine(SchedulingEngine schedulingEngine)
    {
        this.schedulingEngine = schedulingEngine;
    }

    /**
     * @return the ClientStateMachine
     */
    public ClientStateMachine getClientStateMachine()
    {
        return clientStateMachine;
    }

    /**
     * @param clientStateMachine the ClientStateMachine to set
     */
    public void setClientStateMachine(ClientStateMachine clientStateMachine)
    {
        this.clientStateMachine = clientStateMachine;
    }

    /**
     * This method checks to see if we have a client gateway and configuration manager and then
     * issues a call to update the settings of the in-memory client gateway object with information
     * about the platform configuration loaded with the RMS client.
     */
    public void refreshPlatformConfiguration()
    {
        // Does nothing until both the gateway and the configuration manager exist. The platform
        // configuration may still be null here, unlike in start(), which rejects that case.
        if (clientGateway != null && configurationManager != null)
        {
            clientGateway.updateWithPlatformConfiguration(configurationManager.getPlatformConfiguration());
        }
    }

}
