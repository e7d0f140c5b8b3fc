package com.evvato.rms.client.service;

import com.evvato.rms.client.exception.RmsConnectionStateException;
import com.evvato.rms.client.model.RmsClientGateway;
import com.evvato.rms.client.model.RmsServerInfo;

import java.time.Duration;

/*
 * Provides client services
 */

public interface RmsClientService 
{
	/**
	 * Establishes client connection with RMS server.
	 */
	void connect();
	
	/**
	 * Disconnect client from RMS server.
	 */
	void disconnect();
	
	/**
	 * Reinitializes the client.
	 */
	void reinitialize();
	
	/*
	 * Retrieves any pending RMS server messages queued for the client.
	 */
	void retrievePendingMessagesOnServer();

	/**
	 * Gets the current client connect state.
	 */
	String getConnectionState();

	/**
	 * Gets the duration the client is in offline state before connecting to the RMS server.
	 */
	Duration getOfflineStateDelayDuration();
	
	/**
	 * Determines whether the RMS client is online.
	 */
	boolean isOnline();

	/**
	 * Determines whether the RMS client is offline.
	 */
	boolean isOffline();

	/**
	 * Determines whether the RMS client is registered.
	 */
	boolean isRegistered();

	/**
	 * Get the RMS client gateway
	 */
	RmsClientGateway getClientGateway();

	/**
	 * Get the RMS server info
	 */
	RmsServerInfo getServerInfo();

	/**
	 * Get the RMS client version.
	 */
	String getClientVersion();

	/**
	 * Tests client connection with the specified server URL.
	 */
	RmsRequestResult testServerConnection(String serverUrl, String username, boolean restart);
	
	/**
	 * Synchronize the client system time with server.
	 */
	void synchronizeDateTime() throws RmsConnectionStateException;
	
	/**
	 * Print client version
	 */
	void printVersion();

}
