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
 * Lower-level manager for the server connection. It owns the state, the server info and the retry
 * count, and it offers assertOnlineAndRegistered as a guard before server calls.
 */
public interface RmsCommunicationsManager extends ObservableManager {

    //--------------------------------------------------------------------------
    //    LIFECYCLE METHODS
    //--------------------------------------------------------------------------

    /** Starts communications manager. */
    void start();

    
    /**
     * Starts periodic supplementary message polling. The initialDelay and period are longs, and
     * the units are not stated in the signature.
     */
    public void startSupplementaryMessagePolling(long initialDelay, long period);


    //--------------------------------------------------------------------------
    //    ACCESSOR METHODS
    //--------------------------------------------------------------------------

    /** Gets client gateway. */
    RmsClientGateway getClientGateway();

	/** Gets RMS server information. */
    RmsServerInfo getServerInfo();

	/** Sets RMS server information. */
    void setServerInfo(RmsServerInfo connectionConfiguration);

	/** Gets RMS server connection retry count. */
    int getServerConnectionAttempts();

    /** Gets current state of communications manager. */
    String getCurrentState();

    /**
     * Gets duration of offline state delay.
     * After connection breakage, time when offline state is set.
     */
    Duration getOfflineStateDelayDuration();


    /** Checks whether communications manager is online. */
    boolean isOnline();

    /** Checks whether communications manager is offline. */
    boolean isOffline();

    /** Checks whether communications manager is registered with RMS Server. */
    boolean isRegistered();


    /** Retrieves pending messages on server. */
    void retrievePendingMessagesOnServer();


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


	/** Reinitializes communications manager. */
    void reinitialize();
    

	/**
	 * Refreshes the stored RMS server info. The boolean result reports the outcome; the meaning of
	 * false is not defined by this interface.
	 */
	public boolean updateRmsServerInfo();


    //--------------------------------------------------------------------------
    //    OTHER METHODS
    //--------------------------------------------------------------------------

    /** 
     * Asserts that communications manager is online and registered. 
     * Throws exception if not online and registered.
     */
    void assertOnlineAndRegistered();

    /** Prints version to console. */
    void printVersion();

    /**
     * Connects to the RMS server. The client manager declares the same method.
     */
    void connect();

    /**
     * Disconnects from the RMS server. The client manager declares the same method.
     */
    void disconnect();

    //--------------------------------------------------------------------------
    //    OBSERVABLE OBJECT METHODS
    //--------------------------------------------------------------------------

    /**
     * Adds connection event listener.
     */
    public void addListener(RmsConnectionEventListener clientEventListener);
    
    /**
     * Removes connection event listener.
     */
    public void removeListener(RmsConnectionEventListener clientEventListener);

    /** Removes all connection event listeners. */
    public void removeAllConnectionEventListeners();
    
    /**
     * Adds a server info event listener. There is a matching removeAllServerInfoEventListeners.
     */
    public void addListener(RmsServerInfoEventListener clientEventListener);
            
    /**
     * Removes one server info event listener.
     */
    public void removeListener(RmsServerInfoEventListener clientEventListener);
            
    
    /** Removes all server info event listeners. */
    public void removeAllServerInfoEventListeners();
    
    /**
     * Adds a time sync event listener.
     */
    public void addListener(RmsTimeSyncEventListener clientEventListener);
    
    /**
     * Removes one time sync event listener.
     */
    public void removeListener(RmsTimeSyncEventListener clientEventListener);
    
    /** Removes all time sync event listeners. */
    public void removeAllTimeSyncEventListeners();

        
    /**
     * Adds a version event listener.
     */
    public void addListener(RmsVersionEventListener clientEventListener);

    /**
     * Removes one version event listener.
     */
    public void removeListener(RmsVersionEventListener clientEventListener);
    
    /** Removes all version event listeners. */
    public void removeAllVersionEventListeners();
}
