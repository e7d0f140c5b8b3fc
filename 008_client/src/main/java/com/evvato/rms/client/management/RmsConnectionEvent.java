/*
 * Holds string labels for connection lifecycle events, from enabling and connecting through
 * registration outcome to disconnect and reinitialize, as public static fields any caller can
 * read.
 */
package com.evvato.rms.client.management;

public final class RmsConnectionEvent {

	public static String DISABLE = "DISABLE";

	public static String ENABLE = "ENABLED";

	public static String CONNECT = "CONNECT";

	public static String FAIL = "FAIL";

	public static String SUCCESS = "SUCCESS";

	public static String CLIENT_NOT_REGISTERED = "CLIENT-NOT-REGISTERED";

	public static String CLIENT_REGISTERED = "CLIENT-REGISTERED";

	public static String DISCONNECT = "DISCONNECT";

	public static String REINITIALIZE = "REINITIALIZE";

}
