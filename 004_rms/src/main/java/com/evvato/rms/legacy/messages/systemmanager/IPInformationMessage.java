/*
 * Message carrying a device's network settings: seven base fields from IP flags through MAC
 * address and, from protocol 1.1, nine more giving a validity flag, port and security flag for
 * each of telnet, HTTP and ICSP. The constructor registers all sixteen typed field objects in the
 * inherited map, and setProtocolVersion then trims or rebuilds that map to match the version.
 * Accessors cast the stored object and read or write it in place, and the nine 1.1 accessors call
 * checkProtocolVersion first. Removal happens only in setProtocolVersion, so a newly built message
 * holds all sixteen fields until a version below 1.1 is set.
 */
package com.evvato.rms.legacy.messages.systemmanager;

import com.evvato.rms.legacy.datatypes.RMSChar;
import com.evvato.rms.legacy.datatypes.RMSCharArray;
import com.evvato.rms.legacy.datatypes.RMSDataType;
import com.evvato.rms.legacy.datatypes.RMSInteger;
import com.evvato.rms.legacy.enumeration.MessageCommand;
import com.evvato.rms.legacy.enumeration.RMSProtocolVersion;
import com.evvato.rms.legacy.messages.ProtocolMismatchException;

import java.util.LinkedHashMap;

public class IPInformationMessage extends BaseSystemManagerMessage
{
	static final long serialVersionUID = -1733895945615525738L;

	private static final String IP_FLAGS = "IP_FLAGS";
	private static final String HOSTNAME = "HOSTNAME";
	private static final String IPADDRESS = "IPADDRESS";
	private static final String SUBNET_MASK = "SUBNET_MASK";
	private static final String GATEWAY = "GATEWAY";
	private static final String DNS_SERVERS = "DNS_SERVERS";
	private static final String MAC_ADDRESS = "MAC_ADDRESS";
	// Added for Protocol Version 1.1
	private static final String TELNET_INFORMATION_VALID = "TELNET_INFORMATION_VALID";
	private static final String TELNET_PORT = "TELNET_PORT";
	private static final String TELNET_SECURITY_ENABLED = "TELNET_SECURITY_ENABLED";
	private static final String HTTP_INFORMATION_VALID = "HTTP_INFORMATION_VALID";
	private static final String HTTP_PORT = "HTTP_PORT";
	private static final String HTTP_SECURITY_ENABLED = "HTTP_SECURITY_ENABLED";
	private static final String ICSP_INFORMATION_VALID = "ICSP_INFORMATION_VALID";
	private static final String ICSP_PORT = "ICSP_PORT";
	private static final String ICSP_SECURITY_ENABLED = "ICSP_SECURITY_ENABLED";
	
	public IPInformationMessage()
	{
		super();
		super.setMessageCommand(MessageCommand.IP_INFORMATION.convert());
		// Builds the full 1.1 layout up front. The put order matches the order that
		// setProtocolVersion rebuilds: base fields first, then the telnet, HTTP and ICSP triples.
		_fields.put(IP_FLAGS, new RMSChar());
		_fields.put(HOSTNAME, new RMSCharArray());
		_fields.put(IPADDRESS, new RMSCharArray());
		_fields.put(SUBNET_MASK, new RMSCharArray());
		_fields.put(GATEWAY, new RMSCharArray());
		_fields.put(DNS_SERVERS, new RMSCharArray());
		_fields.put(MAC_ADDRESS, new RMSCharArray());
		_fields.put(TELNET_INFORMATION_VALID, new RMSChar());
		_fields.put(TELNET_PORT, new RMSInteger());
		_fields.put(TELNET_SECURITY_ENABLED, new RMSChar());
		_fields.put(HTTP_INFORMATION_VALID, new RMSChar());
		_fields.put(HTTP_PORT, new RMSInteger());
		_fields.put(HTTP_SECURITY_ENABLED, new RMSChar());
		_fields.put(ICSP_INFORMATION_VALID, new RMSChar());
		_fields.put(ICSP_PORT, new RMSInteger());
		_fields.put(ICSP_SECURITY_ENABLED, new RMSChar());
	}

	/**
	 * Sets the protocol version.
	 *
	 * @param protocolVersion The protocol version.
	 */
	@Override
	public void setProtocolVersion(short protocolVersion)
	{
		// Stores the version first, so the comparison below reads the value as held by the
		// superclass rather than the raw argument.
		super.setProtocolVersion(protocolVersion);
		// A stored version lower than VERSION_1DOT1 drops the nine newer fields. An equal or
		// higher version keeps them and rebuilds the map.
		if(super.getProtocolVersion() < RMSProtocolVersion.VERSION_1DOT1.convert())
		{
			// Removing an absent key does nothing, so a repeated downgrade is harmless. After this
			// step, a lookup of any of these keys returns null, and their accessors depend on the
			// version check that comes before the cast.
			_fields.remove(TELNET_INFORMATION_VALID);
			_fields.remove(TELNET_PORT);
			_fields.remove(TELNET_SECURITY_ENABLED);
			_fields.remove(HTTP_INFORMATION_VALID);
			_fields.remove(HTTP_PORT);
			_fields.remove(HTTP_SECURITY_ENABLED);
			_fields.remove(ICSP_INFORMATION_VALID);
			_fields.remove(ICSP_PORT);
			_fields.remove(ICSP_SECURITY_ENABLED);
		}
		else
		{
			// This LinkedHashMap maintains order as entries are added, thereby retaining message structure.
			LinkedHashMap<String, RMSDataType> newFields = new LinkedHashMap<String, RMSDataType>();
			// Rebuilding the map, rather than putting into _fields, fixes the order whatever state
			// the old map was in. Existing objects are carried over, so values set before the call
			// survive. Any key not listed here is left out of the new map.
			newFields.put(IP_FLAGS, _fields.get(IP_FLAGS));
			newFields.put(HOSTNAME, _fields.get(HOSTNAME));
			newFields.put(IPADDRESS, _fields.get(IPADDRESS));
			newFields.put(SUBNET_MASK, _fields.get(SUBNET_MASK));
			newFields.put(GATEWAY, _fields.get(GATEWAY));
			newFields.put(DNS_SERVERS, _fields.get(DNS_SERVERS));
			newFields.put(MAC_ADDRESS, _fields.get(MAC_ADDRESS));
			// A field removed by an earlier downgrade comes back as a fresh object. For example,
			// set a version below 1.1 and then 1.1 again: a telnet port set before the downgrade
			// is gone, and a new RMSInteger takes its place.
			newFields.put(TELNET_INFORMATION_VALID, _fields.get(TELNET_INFORMATION_VALID) == null ? new RMSChar() : _fields.get(TELNET_INFORMATION_VALID));
			newFields.put(TELNET_PORT, _fields.get(TELNET_PORT) == null ? new RMSInteger() : _fields.get(TELNET_PORT));
			newFields.put(TELNET_SECURITY_ENABLED, _fields.get(TELNET_SECURITY_ENABLED) == null ? new RMSChar() : _fields.get(TELNET_SECURITY_ENABLED));
			newFields.put(HTTP_INFORMATION_VALID, _fields.get(HTTP_INFORMATION_VALID) == null ? new RMSChar() : _fields.get(HTTP_INFORMATION_VALID));
			newFields.put(HTTP_PORT, _fields.get(HTTP_PORT) == null ? new RMSInteger() : _fields.get(HTTP_PORT));
			newFields.put(HTTP_SECURITY_ENABLED, _fields.get(HTTP_SECURITY_ENABLED) == null ? new RMSChar() : _fields.get(HTTP_SECURITY_ENABLED));
			newFields.put(ICSP_INFORMATION_VALID, _fields.get(ICSP_INFORMATION_VALID) == null ? new RMSChar() : _fields.get(ICSP_INFORMATION_VALID));
			newFields.put(ICSP_PORT, _fields.get(ICSP_PORT) == null ? new RMSInteger() : _fields.get(ICSP_PORT));
			newFields.put(ICSP_SECURITY_ENABLED, _fields.get(ICSP_SECURITY_ENABLED) == null ? new RMSChar() : _fields.get(ICSP_SECURITY_ENABLED));
			// The old map object is dropped rather than edited.
			_fields = newFields;
		}
	}

	/**
	 * IP_FLAGS is a single byte held as an RMSChar. The seven base-field accessors have no version
	 * check, because setProtocolVersion never removes these fields.
	 */
	public byte getIPFlags()
	{
		return ((RMSChar)_fields.get(IP_FLAGS)).getValue();
	}

	public void setIPFlags(byte value)
	{
		((RMSChar)_fields.get(IP_FLAGS)).setValue(value);
	}

	public String getHostName()
	{
		return ((RMSCharArray)_fields.get(HOSTNAME)).getValue();
	}

	public void setHostName(String value)
	{
		((RMSCharArray)_fields.get(HOSTNAME)).setValue(value);
	}

	public String getIPAddress()
	{
		return ((RMSCharArray)_fields.get(IPADDRESS)).getValue();
	}

	public void setIPAddress(String value)
	{
		((RMSCharArray)_fields.get(IPADDRESS)).setValue(value);
	}

	public String getSubnetMask()
	{
		return ((RMSCharArray)_fields.get(SUBNET_MASK)).getValue();
	}

	public void setSubnetMask(String value)
	{
		((RMSCharArray)_fields.get(SUBNET_MASK)).setValue(value);
	}

	public String getGateway()
	{
		return ((RMSCharArray)_fields.get(GATEWAY)).getValue();
	}

	public void setGateway(String value)
	{
		((RMSCharArray)_fields.get(GATEWAY)).setValue(value);
	}

	public String getDNSServers()
	{
		return ((RMSCharArray)_fields.get(DNS_SERVERS)).getValue();
	}

	public void setDNSServers(String value)
	{
		((RMSCharArray)_fields.get(DNS_SERVERS)).setValue(value);
	}

	public String getMACAddress()
	{
		return ((RMSCharArray)_fields.get(MAC_ADDRESS)).getValue();
	}

	public void setMACAddress(String value)
	{
		((RMSCharArray)_fields.get(MAC_ADDRESS)).setValue(value);
	}

	public byte getTelnetInformationValid() throws ProtocolMismatchException
	{
		// The version check comes before the lookup. After a downgrade, TELNET_INFORMATION_VALID
		// is no longer in the map, so reaching the cast would call getValue on null.
		checkProtocolVersion(RMSProtocolVersion.VERSION_1DOT1);
		return ((RMSChar)_fields.get(TELNET_INFORMATION_VALID)).getValue();
	}

	public void setTelnetInformationValid(byte value) throws ProtocolMismatchException
	{
		// Setters use the same guard as the getters, for the same reason.
		checkProtocolVersion(RMSProtocolVersion.VERSION_1DOT1);
		((RMSChar)_fields.get(TELNET_INFORMATION_VALID)).setValue(value);
	}

	/**
	 * Ports are RMSInteger fields exposed as int, while the validity and security flags are single
	 * bytes.
	 */
	public int getTelnetPort() throws ProtocolMismatchException
	{
		checkProtocolVersion(RMSProtocolVersion.VERSION_1DOT1);
		return ((RMSInteger)_fields.get(TELNET_PORT)).getValue();
	}

	public void setTelnetPort(int value) throws ProtocolMismatchException
	{
		checkProtocolVersion(RMSProtocolVersion.VERSION_1DOT1);
		((RMSInteger)_fields.get(TELNET_PORT)).setValue(value);
	}

	public byte getTelnetSecurityEnabled() throws ProtocolMismatchException
	{
		checkProtocolVersion(RMSProtocolVersion.VERSION_1DOT1);
		return ((RMSChar)_fields.get(TELNET_SECURITY_ENABLED)).getValue();
	}

	public void setTelnetSecurityEnabled(byte value) throws ProtocolMismatchException
	{
		checkProtocolVersion(RMSProtocolVersion.VERSION_1DOT1);
		((RMSChar)_fields.get(TELNET_SECURITY_ENABLED)).setValue(value);
	}

	public byte getHTTPInformationValid() throws ProtocolMismatchException
	{
		checkProtocolVersion(RMSProtocolVersion.VERSION_1DOT1);
		return ((RMSChar)_fields.get(HTTP_INFORMATION_VALID)).getValue();
	}

	public void setHTTPInformationValid(byte value) throws ProtocolMismatchException
	{
		checkProtocolVersion(RMSProtocolVersion.VERSION_1DOT1);
		((RMSChar)_fields.get(HTTP_INFORMATION_VALID)).setValue(value);
	}

	public int getHTTPPort() throws ProtocolMismatchException
	{
		checkProtocolVersion(RMSProtocolVersion.VERSION_1DOT1);
		return ((RMSInteger)_fields.get(HTTP_PORT)).getValue();
	}

	public void setHTTPPort(int value) throws ProtocolMismatchException
	{
		checkProtocolVersion(RMSProtocolVersion.VERSION_1DOT1);
		((RMSInteger)_fields.get(HTTP_PORT)).setValue(value);
	}

	public byte getHTTPSecurityEnabled() throws ProtocolMismatchException
	{
		checkProtocolVersion(RMSProtocolVersion.VERSION_1DOT1);
		return ((RMSChar)_fields.get(HTTP_SECURITY_ENABLED)).getValue();
	}

	public void setHTTPSecurityEnabled(byte value) throws ProtocolMismatchException
	{
		checkProtocolVersion(RMSProtocolVersion.VERSION_1DOT1);
		((RMSChar)_fields.get(HTTP_SECURITY_ENABLED)).setValue(value);
	}

	public byte getICSPInformationValid() throws ProtocolMismatchException
	{
		checkProtocolVersion(RMSProtocolVersion.VERSION_1DOT1);
		return ((RMSChar)_fields.get(ICSP_INFORMATION_VALID)).getValue();
	}

	public void setICSPInformationValid(byte value) throws ProtocolMismatchException
	{
		checkProtocolVersion(RMSProtocolVersion.VERSION_1DOT1);
		((RMSChar)_fields.get(ICSP_INFORMATION_VALID)).setValue(value);
	}

	/**
	 * The ICSP accessors mirror the telnet and HTTP ones and differ only in their key.
	 */
	public int getICSPPort() throws ProtocolMismatchException
	{
		checkProtocolVersion(RMSProtocolVersion.VERSION_1DOT1);
		return ((RMSInteger)_fields.get(ICSP_PORT)).getValue();
	}

	public void setICSPPort(int value) throws ProtocolMismatchException
	{
		checkProtocolVersion(RMSProtocolVersion.VERSION_1DOT1);
		((RMSInteger)_fields.get(ICSP_PORT)).setValue(value);
	}

	public byte getICSPSecurityEnabled() throws ProtocolMismatchException
	{
		checkProtocolVersion(RMSProtocolVersion.VERSION_1DOT1);
		return ((RMSChar)_fields.get(ICSP_SECURITY_ENABLED)).getValue();
	}

	/**
	 * This is the last field of the 1.1 layout, both in the constructor and in the rebuild.
	 */
	public void setICSPSecurityEnabled(byte value) throws ProtocolMismatchException
	{
		checkProtocolVersion(RMSProtocolVersion.VERSION_1DOT1);
		((RMSChar)_fields.get(ICSP_SECURITY_ENABLED)).setValue(value);
	}
}
