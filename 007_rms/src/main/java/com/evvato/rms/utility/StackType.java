package com.evvato.rms.utility;

/**
 * Internal use only
 */
enum StackType
{
	IPv4,
	IPv6,
	/**
	 * Unknown means no non-loopback, non-link-local address was found on any interface that is up.
	 */
	Unknown
}
