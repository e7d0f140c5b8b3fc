package com.evvato.rms.farm.legacy;

/**
 * What a legacy message relayed between the servers of a farm asks the server that holds the
 * client's session to do.
 */
public enum LegacyMessageType {
	RELOGIN, RELOGIN_ALL_CLIENTS, SEND_MESSAGE_TO_LOCATION, EXECUTE_PRESET, TIME_SYNC_ONE, TIME_SYNC,
	LOCATION_INFORMATION_CHANGE, DISCONNECT, SEND_PARAMETER_RESET, SEND_SERVICE_REQUEST_RESPONSE,
	SEND_BOOKING_RESPONSE, NOTIFY_NEW_SCHEDULE
}
