package com.evvato.rms.utility;

import java.net.InetAddress;

/**
 * Where an IP address and associated IP version are paired together
 */
class AddressCandidate
{
	private InetAddress address;
	private StackType ipvVersion;
	
	/**
	 * Pairs an address with the stack it was sorted into; neither argument is checked for null.
	 */
	public AddressCandidate(InetAddress address, StackType v)
	{
		this.address = address;
		this.ipvVersion = v;
	}
	
	public InetAddress getAddress()
	{
		return this.address;
	}
	
	public StackType getIPV_version()
	{
		return this.ipvVersion;
	}
}
