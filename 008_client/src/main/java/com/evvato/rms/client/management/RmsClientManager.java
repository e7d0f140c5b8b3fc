package com.evvato.rms.client.management;

import com.evvato.rms.client.event.RmsConnectionEventListener;
import com.evvato.rms.client.event.RmsServerInfoEventListener;
import com.evvato.rms.client.event.RmsTimeSyncEventListener;
import com.evvato.rms.client.event.RmsVersionEventListener;
import com.evvato.rms.client.exception.RmsConnectionStateException;
import com.evvato.rms.client.model.RmsClientGateway;
import com.evvato.rms.client.model.RmsServerInfo;
import com.evvato.rms.client.service.RmsRequestResult;

import java.time.Duration;

/**
 * Client-facing lifecycle and status interface. Its methods largely mirror
 * RmsCommunicationsManager, including connect, disconnect, reinitialize and the same four listener
 * types.
 */
public interface RmsClientManager extends ObservableManager {

    //--------------------------------------------------------------------------
    //    LIFECYCLE METHODS
    //--------------------------------------------------------------------------

    /** Connects to RMS Server. */
    void connect();

    /** 
     * Disconnects from RMS Server. 
     * Calls RMS Server to remove client connection. 
     */
    void disconnect();

	/** Reinitializes client. */
    void reinitialize();

	/** Retrieves pending messages from server. */
    void retrievePendingMessagesOnServer();


    //--------------------------------------------------------------------------
    //    ACCESSOR METHODS
    //--------------------------------------------------------------------------

    /** Gets current connection state. */
    String getConnectionState();

    /**
     * Gets duration of offline state delay.
     * After connection breakage, time when offline state is set.
     */
    Duration getOfflineStateDelayDuration();

    /** Checks whether client is connected to RMS server. */
    boolean isOnline();

    /** Checks whether client is not connected to RMS server. */
    boolean isOffline();

    /** Checks whether client is registered on RMS server. */
    boolean isRegistered();

    /** Gets client gateway. */
    RmsClientGateway getClientGateway();

	/** Gets RMS server information. */
    RmsServerInfo getServerInfo();

	/** Gets RMS client SDK version. */
    String getClientVersion();

	/**
	 * Tests connection to RMS server at given URL with given credentials.
     * Used for setup.
     */
    RmsRequestResult testServerConnection(String serverUrl, String username, boolean verbose);

    /**
     * Synchronizes client date and time.
     * Retrieves date and time from server configuration table on server, then
     * sets date and time on client to match.
     */
    void synchronizeDateTime() throws RmsConnectionStateException; 

	/** Prints version to console. */
    void printVersion();


    //--------------------------------------------------------------------------
    //    OBSERVABLE OBJECT METHODS
    //--------------------------------------------------------------------------

    public void addListener(RmsConnectionEventListener clientEventListener);

    /**
     * Removes a connection event listener. The event names are the string constants in
     * RmsConnectionEvent.
     */
    public void removeListener(RmsConnectionEventListener clientEventListener);

    /**
     * The typed overloads let a single object be registered for each event kind it implements.
     * Each call adds it only for the overload the compiler selects.
     */
    public void addListener(RmsServerInfoEventListener clientEventListener);

    /**
     * Removes a server info listener. It is separate from the connection listener removal.
     */
    public void removeListener(RmsServerInfoEventListener clientEventListener);

    /**
     * Adds a listener for time sync events, which relate to synchronizeDateTime.
     */
    public void addListener(RmsTimeSyncEventListener clientEventListener);

    /**
     * Removes a time sync listener.
     */
    public void removeListener(RmsTimeSyncEventListener clientEventListener);

    /**
     * Adds a listener for version events.
     */
    public void addListener(RmsVersionEventListener clientEventListener);

    /**
     * Removes a version listener.
     */
    public void removeListener(RmsVersionEventListener clientEventListener);
}
