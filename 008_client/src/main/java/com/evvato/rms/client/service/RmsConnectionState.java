package com.evvato.rms.client.service;

/**
 * RMS client connect states
 */
public final class RmsConnectionState {
	
	// RMS client start
	public static String INIT = "INIT";

	// RMS client is disabled
	public static String DISABLED = "DISABLED";

	// RMS client is offline
	public static String OFFLINE = "OFFLINE";

	// RMS client is connecting to server
	public static String CONNECT_SERVER = "CONNECT-SERVER";

	// RMS client is connecting client
	public static String CONNECT_CLIENT = "CONNECT-CLIENT";

	// RMS client is connecting location
	public static String CONNECT_LOCATION = "CONNECT-LOCATION";

	// RMS client connection failed
	public static String CONNECT_FAIL = "CONNECT-FAIL";

	// RMS client connection succeeded and is registered
	public static String ONLINE = "ONLINE";

	// RMS client connection succeeded but is not registered
	public static String ONLINE_UNREGISTERED = "ONLINE-UNREGISTERED";

	// RMS client is reinitializing
	public static String REINITIALIZE = "REINITIALIZE";
}
