/*
 * Holds the identity and message bookkeeping for one emulated controller that talks the RMS
 * protocol, kept as the state-machine context of a MINA session. initialize takes a number from a
 * process-wide counter and builds every unique field from it (system number, serial, host and room
 * names, UUID). It also reads the IP and MAC address from the socket's local end and builds a
 * fixed set of device registrations, each with parameter messages decoded from byte records.
 * populateLoginMessage copies this identity into a login message, and sendDeviceMessages writes
 * the registrations; both expect initialize to have run first. Every outgoing message goes through
 * sendMessage, which stamps the protocol version and a per-session sequence number.
 */
package com.evvato.rms.legacy.trafficgenerator;

import com.evvato.rms.legacy.datatypes.DataTypeMismatchException;
import com.evvato.rms.legacy.datatypes.RMSChar;
import com.evvato.rms.legacy.datatypes.RMSCharArray;
import com.evvato.rms.legacy.datatypes.RMSInteger;
import com.evvato.rms.legacy.datatypes.RMSLong;
import com.evvato.rms.legacy.enumeration.RMSProtocolVersion;
import com.evvato.rms.legacy.messages.BaseRMSMessage;
import com.evvato.rms.legacy.messages.ProtocolMismatchException;
import com.evvato.rms.legacy.messages.equipmentmonitor.RegisterDeviceMessage;
import com.evvato.rms.legacy.messages.equipmentmonitor.RegisterParameterMessage;
import com.evvato.rms.legacy.messages.systemmanager.NetLinxLoginEXMessage;

import java.net.Inet4Address;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.statemachine.context.AbstractStateContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SessionContext extends AbstractStateContext
{
	private Logger _logger = LoggerFactory.getLogger(getClass());

	/**
	 * Shared by all contexts in the process, so session numbers stay unique across connections;
	 * only the synchronized getter below touches it.
	 */
	private static int _currentSessionNumber = 1;

	/**
	 * Returns the current value and then increments it, so the first caller gets 1 and the next
	 * gets 2; synchronized because contexts for different sessions may call it from different
	 * threads.
	 */
	public static synchronized int getNextSessionNumber()
	{
		return _currentSessionNumber++;
	}

	private int _sessionNumber = 0;

	/**
	 * Written into every outgoing message by sendMessage, so a change affects only messages sent
	 * afterwards.
	 */
	private short _rmsProtocolVersion = RMSProtocolVersion.VERSION_1DOT3.convert();

	public void setRMSProtocolVersion(short version)
	{
		_rmsProtocolVersion = version;
	}

	public short getRMSProtocolVersion()
	{
		return _rmsProtocolVersion;
	}

	/**
	 * Per-session counter that starts at 0, so the first message sent is numbered 1.
	 */
	private short _currentMessageNumber = 0;

	/**
	 * Pre-increment returns 1, 2, 3 and so on; being a short, the value after 32767 wraps to
	 * -32768.
	 */
	public short getNextMessageNumber()
	{
		return ++_currentMessageNumber;
	}

	/**
	 * The version and sequence number are stamped just before the write, so numbers follow the
	 * order of sendMessage calls; the message object itself is modified in place.
	 */
	public void sendMessage(BaseRMSMessage outgoingMessage, IoSession session)
	{
		outgoingMessage.setProtocolVersion(_rmsProtocolVersion);
		outgoingMessage.setSequenceNumber(getNextMessageNumber());

		session.write(outgoingMessage);
	}

	/**
	 * Makes initialize run only once; a second call keeps the same session number and identity.
	 */
	private boolean _isSessionInitialized = false;

/*- NetLinx Info -*/
	private String _netLinxUniqueIdentifier = "";
	private int _systemNumber = 0;
	private String _masterVersion = "v3.21.354";
	private String _masterSerialNumber = "";

/*- IP Information -*/
	private byte _ipFlags = 0;
	private String _hostName = "";
	private String _ipAddress = ""; // Derived from socket connection
	private String _subnetMask = "255.255.255.0";
	private String _gateway = "192.168.220.2";
	private String _dnsServers = "192.168.20.7,192.168.20.9";
	private String _macAddress = "";

/*- Port Settings -*/
	private byte _isTelnetInformationValid = 1;
	private int _telnetPort = 23;
	private byte _isTelnetSecurityEnabled = 0;
	private byte _isHTTPInformationValid = 1;
	private int _httpPort = 80;
	private byte _isHTTPSecurityEnabled = 0;
	private byte _isICSPInformationValid = 1;
	private int _icspPort = 1319;
	private byte _isICSPSecurityEnabled = 0;

/*- Module Information -*/
	private String _meetingManagerModuleName = "Meeting Manager Sample";
	private String _meetingManagerModuleVersion = "3.2.31";
	private byte _supportsWelcomeImages = 1;

/*- Room Information -*/
	private String _roomUUID = "";
	private String _roomName = "";
	private String _roomOwner = "Example Corp.";
	private String _roomLocation = "Sample City";
	private int _timeZoneID = 65535;
	private String _iConnectLinxRoot = "";

	/**
	 * Read-only accessors. Before initialize they return the defaults above, such as "" for the
	 * identifier and 0 for the system number.
	 */
	public String getNetLinxUniqueIdentifier() { return _netLinxUniqueIdentifier; }
	public int getSystemNumber() { return _systemNumber; }
	public String getMasterVersion() { return _masterVersion; }
	public String getMasterSerialNumber() { return _masterSerialNumber; }
	public byte getIpFlags() { return _ipFlags; }
	public String getHostName() { return _hostName; }
	public String getIpAddress() { return _ipAddress; }
	public String getSubnetMask() { return _subnetMask; }
	public String getGateway() { return _gateway; }
	public String getDnsServers() { return _dnsServers; }
	public String getMacAddress() { return _macAddress; }
	public byte getIsTelnetInformationValid() { return _isTelnetInformationValid; }
	public int getTelnetPort() { return _telnetPort; }
	public byte getIsTelnetSecurityEnabled() { return _isTelnetSecurityEnabled; }
	public byte getIsHTTPInformationValid() { return _isHTTPInformationValid; }
	public int getHttpPort() { return _httpPort; }
	public byte getIsHTTPSecurityEnabled() { return _isHTTPSecurityEnabled; }
	public byte getIsICSPInformationValid() { return _isICSPInformationValid; }
	public int getIcspPort() { return _icspPort; }
	public byte getIsICSPSecurityEnabled() { return _isICSPSecurityEnabled; }
	public String getMeetingManagerModuleName() { return _meetingManagerModuleName; }
	public String getMeetingManagerModuleVersion() { return _meetingManagerModuleVersion; }
	public byte getSupportsWelcomeImages() { return _supportsWelcomeImages; }
	public String getRoomUUID() { return _roomUUID; }
	public String getRoomName() { return _roomName; }
	public String getRoomOwner() { return _roomOwner; }
	public String getRoomLocation() { return _roomLocation; }
	public int getTimeZoneID() { return _timeZoneID; }
	public String getIConnectLinxRoot() { return _iConnectLinxRoot; }

	public void initialize(IoSession ioSession)
	{
		// The early return avoids drawing a second number from the shared counter and rebuilding
		// the device map.
		if (_isSessionInitialized)
			return;

		_sessionNumber = SessionContext.getNextSessionNumber();

		// With session number 7 the identifier is "AA-BB-CC-DD-EE-FF:00007:1:0", the serial
		// "210506x0000007", the host "HOST-0007" and the room "ROOM-0007", and the UUID ends in
		// "000000000007". The widths are minimums, so session 12345 gives "HOST-12345" and a
		// longer last UUID group.
		_netLinxUniqueIdentifier = String.format("AA-BB-CC-DD-EE-FF:%05d:1:0", _sessionNumber);
		_systemNumber = _sessionNumber;
		_masterSerialNumber = String.format("210506x%07d", _sessionNumber);

		_hostName = String.format("HOST-%04d", _sessionNumber);

		_roomUUID = String.format("8EF8FF00-B4EC-3000-9D77-00000000%04d", _sessionNumber);
		_roomName = String.format("ROOM-%04d", _sessionNumber);

		// Must run before _initializeDeviceInformation, which copies _ipAddress into the master
		// registrations; _systemNumber and _masterSerialNumber are set above for the same reason.
		_initializeIpInformation(ioSession); // Sets the IP and MAC address from the session's local address.

		_initializeDeviceInformation();

		// Set only after every step has finished. If a step throws an unchecked exception, the
		// flag stays false and a later call starts over with a new session number.
		_isSessionInitialized = true;

		return;
	}

	/**
	 * Expects an IPv4 local address. On an interface without a hardware address, such as loopback,
	 * and when SocketException is thrown after the address is read, _ipAddress is set while
	 * _macAddress stays "".
	 */
	private void _initializeIpInformation(IoSession ioSession)
	{
		try
		{
			// If the local address is not an InetSocketAddress holding an IPv4 address, one of
			// these casts throws ClassCastException, which is not caught here.
			InetSocketAddress socketAddress = (InetSocketAddress)ioSession.getLocalAddress();
			Inet4Address version4Address = (Inet4Address)socketAddress.getAddress();
			_ipAddress = version4Address.getHostAddress();

			// Looks up the interface that owns the local address so its hardware address can be
			// read.
			NetworkInterface netInterface = NetworkInterface.getByInetAddress(version4Address);
			byte[] _macBytes = netInterface.getHardwareAddress();

			// Formats the first six bytes as uppercase hex pairs. Negative bytes print as their
			// unsigned value, so (byte)-1 becomes "FF", giving for example "00:1A:2B:FF:04:05".
			if (_macBytes != null)
				_macAddress = String.format("%02X:%02X:%02X:%02X:%02X:%02X",_macBytes[0], _macBytes[1], _macBytes[2], _macBytes[3], _macBytes[4], _macBytes[5]);
		}
		catch (SocketException e)
		{
			_logger.error("Error getting IP info: ", e);
		}

		return;
	}

	/**
	 * Maps each registration to the parameter messages sent right after it, and is filled only by
	 * _populateDeviceParameters. HashMap iteration does not follow insertion order, so devices go
	 * out in no fixed order.
	 */
	private HashMap<RegisterDeviceMessage, ArrayList<RegisterParameterMessage>> _deviceParameters = new HashMap<RegisterDeviceMessage, ArrayList<RegisterParameterMessage>>();

	/**
	 * Builds six registrations. Two are for the master (device 0, ports 1 and 0) and share one
	 * parameter set; four are for device 5001 on ports 1, 9, 2 and 8, each with its own set. The
	 * master entries carry the session's serial, version and IP address, while the others use
	 * fixed values.
	 */
	private void _initializeDeviceInformation()
	{
		// Master Device on Port 1 (ID 0, Port 1)
		RegisterDeviceMessage deviceMessage = new RegisterDeviceMessage();

		deviceMessage.setDeviceNumber(0);
		deviceMessage.setPortnumber(1);
		deviceMessage.setSystemNumber(_systemNumber);
		deviceMessage.setNetLinxDeviceTypeID(299);
		deviceMessage.setNetLinxDeviceType("NI Master");
		deviceMessage.setNetLinxDeviceSerialNumber(_masterSerialNumber);
		deviceMessage.setNetLinxDeviceVersion(_masterVersion);
		deviceMessage.setNetLinxDeviceAddressType(6);
		deviceMessage.setNetLinxDeviceAddress(_ipAddress); // The master's address is the local socket address.
		deviceMessage.setDeviceName("System");
		deviceMessage.setDeviceManufacturer("Example Corp.");
		deviceMessage.setDeviceModel("RMS");

		// The call stores deviceMessage as a map key, so the variable can be reused for the next
		// device below.
		_populateDeviceParameters(DeviceParameterArrays.DummyMasterParameters, deviceMessage);

/*- Source Usage Device for Master (ID 0, Port 0) -*/
		deviceMessage = new RegisterDeviceMessage();

		deviceMessage.setDeviceNumber(0);
		deviceMessage.setPortnumber(0);
		deviceMessage.setSystemNumber(_systemNumber);
		deviceMessage.setNetLinxDeviceTypeID(299);
		deviceMessage.setNetLinxDeviceType("NI Master");
		deviceMessage.setNetLinxDeviceSerialNumber(_masterSerialNumber);
		deviceMessage.setNetLinxDeviceVersion(_masterVersion);
		deviceMessage.setNetLinxDeviceAddressType(6);
		deviceMessage.setNetLinxDeviceAddress(_ipAddress); // The master's address is the local socket address.
		deviceMessage.setDeviceName("Source Usage");
		deviceMessage.setDeviceManufacturer("Example Corp.");
		deviceMessage.setDeviceModel("RMS");

		// Uses the same rows as the port-1 master, decoded again into separate message objects.
		_populateDeviceParameters(DeviceParameterArrays.DummyMasterParameters, deviceMessage);

/*- Display Device on Port 1 -*/
		deviceMessage = new RegisterDeviceMessage();

		deviceMessage.setDeviceNumber(5001);
		deviceMessage.setPortnumber(1);
		deviceMessage.setSystemNumber(_systemNumber);
		deviceMessage.setNetLinxDeviceTypeID(286);
		deviceMessage.setNetLinxDeviceType("NI-4100");
		// The remaining devices use "N/A" as serial and address type 20 with the literal
		// "Internal" in place of an IP address.
		deviceMessage.setNetLinxDeviceSerialNumber("N/A");
		deviceMessage.setNetLinxDeviceVersion("v1.13.7");
		deviceMessage.setNetLinxDeviceAddressType(20);
		deviceMessage.setNetLinxDeviceAddress("Internal");
		deviceMessage.setDeviceName("Display");
		deviceMessage.setDeviceManufacturer("Display Manufacturer"); // Filler...
		deviceMessage.setDeviceModel("Display Model"); // Filler...

		_populateDeviceParameters(DeviceParameterArrays.DummyDisplayParameters, deviceMessage);

/*- VCR Device on Port 9 -*/
		deviceMessage = new RegisterDeviceMessage();

		deviceMessage.setDeviceNumber(5001);
		deviceMessage.setPortnumber(9);
		deviceMessage.setSystemNumber(_systemNumber);
		deviceMessage.setNetLinxDeviceTypeID(286);
		deviceMessage.setNetLinxDeviceType("NI-4100");
		deviceMessage.setNetLinxDeviceSerialNumber("N/A");
		deviceMessage.setNetLinxDeviceVersion("v1.13.7");
		deviceMessage.setNetLinxDeviceAddressType(20);
		deviceMessage.setNetLinxDeviceAddress("Internal");
		deviceMessage.setDeviceName("VCR");
		deviceMessage.setDeviceManufacturer("VCR Manufacturer"); // Filler...
		deviceMessage.setDeviceModel("VCR Model"); // Filler...

		_populateDeviceParameters(DeviceParameterArrays.DummyVCRParameters, deviceMessage);

/*- Switcher Device on Port 2 -*/
		deviceMessage = new RegisterDeviceMessage();

		deviceMessage.setDeviceNumber(5001);
		deviceMessage.setPortnumber(2);
		deviceMessage.setSystemNumber(_systemNumber);
		deviceMessage.setNetLinxDeviceTypeID(286);
		deviceMessage.setNetLinxDeviceType("NI-4100");
		deviceMessage.setNetLinxDeviceSerialNumber("N/A");
		deviceMessage.setNetLinxDeviceVersion("v1.13.7");
		deviceMessage.setNetLinxDeviceAddressType(20);
		deviceMessage.setNetLinxDeviceAddress("Internal");
		deviceMessage.setDeviceName("Switcher");
		deviceMessage.setDeviceManufacturer("Switcher Manufacturer"); // Filler...
		deviceMessage.setDeviceModel("Switcher Model"); // Filler...

		_populateDeviceParameters(DeviceParameterArrays.DummySwitcherParameters, deviceMessage);

/*- Rack Power Device on Port 8 -*/
		deviceMessage = new RegisterDeviceMessage();

		deviceMessage.setDeviceNumber(5001);
		deviceMessage.setPortnumber(8);
		deviceMessage.setSystemNumber(_systemNumber);
		deviceMessage.setNetLinxDeviceTypeID(286);
		deviceMessage.setNetLinxDeviceType("NI-4100");
		deviceMessage.setNetLinxDeviceSerialNumber("N/A");
		deviceMessage.setNetLinxDeviceVersion("v1.13.7");
		deviceMessage.setNetLinxDeviceAddressType(20);
		deviceMessage.setNetLinxDeviceAddress("Internal");
		deviceMessage.setDeviceName("Rack Power");
		deviceMessage.setDeviceManufacturer("Example");
		deviceMessage.setDeviceModel("NI-3000 Relay");

		_populateDeviceParameters(DeviceParameterArrays.DummyRackPowerParameters, deviceMessage);

		return;
	}

	/**
	 * Decodes each row of parameterArrays as one serialized parameter record and collects the
	 * results for deviceMessage. A row that fails to parse is logged and skipped, and the
	 * remaining rows still register.
	 */
	private void _populateDeviceParameters(byte[][] parameterArrays, RegisterDeviceMessage deviceMessage)
	{
		// One buffer is reused for every row. Auto-expand lets it grow from 1 byte to the longest
		// row, and auto-shrink lets it give space back afterwards.
		IoBuffer parameterBuffer = IoBuffer.allocate(1);
		parameterBuffer.setAutoExpand(true);
		parameterBuffer.setAutoShrink(true);

		// There is one reader per wire type, reused for every field; each value is taken with
		// getValue right after its read, before the next read overwrites it.
		RMSInteger rmsInteger = new RMSInteger();
		RMSCharArray rmsCharArray = new RMSCharArray();
		RMSChar rmsChar = new RMSChar();
		RMSLong rmsLong = new RMSLong();

		ArrayList<RegisterParameterMessage> deviceParameters = new ArrayList<RegisterParameterMessage>();

		for (int i = 0; i < parameterArrays.length; i++)
		{
			// clear resets the position to 0, put copies in the row, and flip sets the limit to
			// the row length and the position back to 0, so the reads see exactly this row.
			parameterBuffer.clear();
			parameterBuffer.put(parameterArrays[i]);
			parameterBuffer.flip();

			RegisterParameterMessage parameterMessage = new RegisterParameterMessage();

			try
			{
				// The fields must be read in exactly this order, because each read advances the
				// buffer position. The first three integers are read only to skip past them; the
				// device, port and system numbers come from deviceMessage instead.
				rmsInteger.read(parameterBuffer, (short)0, 0);
				parameterMessage.setDeviceNumber(deviceMessage.getDeviceNumber()); // We can ignore this.
				rmsInteger.read(parameterBuffer, (short)0, 0);
				parameterMessage.setPortNumber(deviceMessage.getPortnumber()); // We can ignore this.
				rmsInteger.read(parameterBuffer, (short)0, 0);
				parameterMessage.setSystemNumber(deviceMessage.getSystemNumber()); // We can ignore this.
				rmsCharArray.read(parameterBuffer, (short)0, 0);
				parameterMessage.setName(rmsCharArray.getValue());
				rmsChar.read(parameterBuffer, (short)0, 0);
				parameterMessage.setDataType(rmsChar.getValue());
				rmsCharArray.read(parameterBuffer, (short)0, 0);
				parameterMessage.setRecommendedThreshold(rmsCharArray.getValue());
				rmsInteger.read(parameterBuffer, (short)0, 0);
				parameterMessage.setRecommendedThresholdComparison(rmsInteger.getValue());
				rmsInteger.read(parameterBuffer, (short)0, 0);
				parameterMessage.setRecommendedThresholdStatus(rmsInteger.getValue());
				rmsChar.read(parameterBuffer, (short)0, 0);
				parameterMessage.setCanReset(rmsChar.getValue());
				rmsCharArray.read(parameterBuffer, (short)0, 0);
				parameterMessage.setResetValue(rmsCharArray.getValue());
				rmsCharArray.read(parameterBuffer, (short)0, 0);
				parameterMessage.setEnumerationList(rmsCharArray.getValue());
				rmsLong.read(parameterBuffer, (short)0, 0);
				parameterMessage.setMinimum(rmsLong.getValue());
				rmsLong.read(parameterBuffer, (short)0, 0);
				parameterMessage.setMaximum(rmsLong.getValue());
				rmsInteger.read(parameterBuffer, (short)0, 0);
				parameterMessage.setOperation(rmsInteger.getValue());
				rmsCharArray.read(parameterBuffer, (short)0, 0);
				parameterMessage.setValue(rmsCharArray.getValue());
				rmsCharArray.read(parameterBuffer, (short)0, 0);
				parameterMessage.setUnits(rmsCharArray.getValue());
				rmsChar.read(parameterBuffer, (short)0, 0);
				parameterMessage.setStockParameter(rmsChar.getValue());
				rmsChar.read(parameterBuffer, (short)0, 0);
				parameterMessage.setTrackChanges(rmsChar.getValue());
				rmsChar.read(parameterBuffer, (short)0, 0);
				parameterMessage.setMigrateParameter(rmsChar.getValue());
				rmsInteger.read(parameterBuffer, (short)0, 0);
				parameterMessage.setOldDeviceNumber(rmsInteger.getValue());
				rmsInteger.read(parameterBuffer, (short)0, 0);
				parameterMessage.setOldPortNumber(rmsInteger.getValue());
				rmsInteger.read(parameterBuffer, (short)0, 0);
				parameterMessage.setOldSystemNumber(rmsInteger.getValue());
				rmsCharArray.read(parameterBuffer, (short)0, 0);
				parameterMessage.setOldName(rmsCharArray.getValue());

				// A parameter is added only when every field parsed; an exception from any read
				// skips the rest of this row.
				deviceParameters.add(parameterMessage);
			}
			catch (DataTypeMismatchException e)
			{
				_logger.error("Error parsing buffer", e);
			}
			catch (ProtocolMismatchException e)
			{
				_logger.error("Error parsing buffer", e);
			}

			// Runs once per row with the same list, so the map ends up holding the list for this
			// device. With zero rows the loop never runs and the device is never put in the map,
			// so sendDeviceMessages does not send it.
			_deviceParameters.put(deviceMessage, deviceParameters);
		}

		return;
	}

	/**
	 * Writes each registration followed by its parameters. All of them go through sendMessage, so
	 * sequence numbers run on without gaps across devices and parameters. Nothing is sent if
	 * initialize has not run, since the map is then empty.
	 */
	public void sendDeviceMessages(IoSession session)
	{
		for (RegisterDeviceMessage registerDeviceMessage : _deviceParameters.keySet())
		{
			sendMessage(registerDeviceMessage, session);

			ArrayList<RegisterParameterMessage> deviceParametersList = _deviceParameters.get(registerDeviceMessage);

			if (deviceParametersList != null)
			{
				for (RegisterParameterMessage registerParameterMessage : deviceParametersList)
				{
					sendMessage(registerParameterMessage, session);
				}
			}
		}

		return;
	}

	/**
	 * Copies every identity, network, port, module and room field into the login message. Call it
	 * after initialize, or the unique fields are still "" or 0.
	 */
	public void populateLoginMessage(NetLinxLoginEXMessage loginMessage)
	{
		loginMessage.setNetLinxUniqueIdentifier(_netLinxUniqueIdentifier);
		loginMessage.setSystemNumber(_systemNumber);
		loginMessage.setMasterVersion(_masterVersion);
		loginMessage.setMasterSerialNumber(_masterSerialNumber);

		loginMessage.setIPFlags(_ipFlags);
		loginMessage.setHostName(_hostName);
		loginMessage.setIPAddress(_ipAddress);
		loginMessage.setSubnetMask(_subnetMask);
		loginMessage.setGateway(_gateway);
		loginMessage.setDNSServers(_dnsServers);
		loginMessage.setMACAddress(_macAddress);

		loginMessage.setTelnetInformationValid(_isTelnetInformationValid);
		loginMessage.setTelnetPort(_telnetPort);
		loginMessage.setTelnetSecurityEnabled(_isTelnetSecurityEnabled);
		loginMessage.setHTTPInformationValid(_isHTTPInformationValid);
		loginMessage.setHTTPPort(_httpPort);
		loginMessage.setHTTPSecurityEnabled(_isHTTPSecurityEnabled);
		loginMessage.setICSPInformationValid(_isICSPInformationValid);
		loginMessage.setICSPPort(_icspPort);
		loginMessage.setICSPSecurityEnabled(_isICSPSecurityEnabled);

		loginMessage.setMeetingManagerModuleName(_meetingManagerModuleName);
		loginMessage.setMeetingManagerModuleVersion(_meetingManagerModuleVersion);
		loginMessage.setSupportsWelcomeImages(_supportsWelcomeImages);

		loginMessage.setRoomUUID(_roomUUID);
		loginMessage.setRoomName(_roomName);
		loginMessage.setRoomOwner(_roomOwner);
		loginMessage.setRoomLocation(_roomLocation);
		loginMessage.setTimezoneID(_timeZoneID);
		loginMessage.setConnectLinxRoot(_iConnectLinxRoot);

		return;
	}

}
