package com.evvato.rms.utility;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility methods
 */
public class InetUtil
{
	private Logger log = LoggerFactory.getLogger(getClass());
	private StackType stackType;
	private boolean ipv4Required = false;

	public InetUtil()
	{
		log.trace("InetUtil() constructed");

		// The interfaces are scanned at construction, so stackType and ipv4Required are set before
		// any getter runs.
		init();
	}

	public void init()
	{
		determineStackType();
		// Only an IPv4-only host forces the IPv4 stack. Once set, ipv4Required is never cleared by
		// a later init().
		if (stackType == StackType.IPv4)
		{
			// Set a flag to force IPv4 for sockets
			System.setProperty("java.net.preferIPv4Stack", "true");
			ipv4Required = true;
		}
	}

	public boolean isIpv4Required()
	{
		return ipv4Required;
	}

	/**
	 * <p> This machine should use IPv6 when both an IPv4 and an IPv6 address is found.
	 *
	 * Algorithm:  IPv6 if any candidate IPv6 address is found, else IPv4 if any candidate
	 * IPv4 address is found, else Unknown <br>
	 */
	private void determineStackType()
	{
		List<AddressCandidate> ipv6List = new ArrayList<>(0);
		List<AddressCandidate> ipv4List = new ArrayList<>(0);
		InetAddress address = null;

		try
		{
			// Create a list of all usable IPv6 and IPv4 addresses, filtering out loopbacks and link-local addresses
			Enumeration<NetworkInterface> intfs = NetworkInterface.getNetworkInterfaces();
			while ( intfs.hasMoreElements() )
			{
				NetworkInterface intf = intfs.nextElement();
				// Interfaces that are down contribute no candidates, even if they hold addresses.
				if ( intf.isUp() )
				{
					Enumeration<InetAddress> inetAddresses = intf.getInetAddresses();
					while (inetAddresses.hasMoreElements())
					{
						address = inetAddresses.nextElement();
						// A host with only loopback or link-local addresses ends up Unknown.
						if ( address.isLoopbackAddress() || address.isLinkLocalAddress() )
						{
							continue;
						}
						if ( address instanceof Inet4Address )
						{
							log.debug("Found IPv4 address:  {}", address);
							ipv4List.add(new AddressCandidate(address, StackType.IPv4));
						}
						if ( address instanceof Inet6Address )
						{
							log.debug("Found IPv6 address:  {}", address);
							ipv6List.add(new AddressCandidate(address, StackType.IPv6));
						}
					}
				}
			}

			boolean isIPv4StackAvailable = !ipv4List.isEmpty();
			boolean isIPv6StackAvailable = !ipv6List.isEmpty();

			/*
			 * IPv6 is preferred over IPv4 when both are available.
			 */
			if (isIPv4StackAvailable && !isIPv6StackAvailable)
			{
				stackType = StackType.IPv4;
			}
			else if (isIPv6StackAvailable && !isIPv4StackAvailable)
			{
				stackType = StackType.IPv6;
			}
			else if ( isIPv4StackAvailable && isIPv6StackAvailable)
			{
				// Dual-stack hosts are classified as IPv6.
				stackType = StackType.IPv6;
			}
			else
			{
				// Neither is available
				stackType = StackType.Unknown;
			}
			log.debug("InetUtil determined this machine uses an {} network stack.", stackType);
		}
		catch (SocketException ex)
		{
			// On failure stackType stays null rather than Unknown, and ipv4Required stays false.
			log.error("SocketException occurred trying to get candidate network addresses", ex);
		}
	}
}
