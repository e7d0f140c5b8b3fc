/*
 * Holds the data of a NetLinx login-ex message as named, typed field objects kept in the inherited
 * _fields store. The constructor tags the message with the NETLINX_LOGIN_EX command and puts one
 * field object under each key constant. Every getter and setter then looks up its key, casts the
 * object to the type put there, and reads or writes that object's value. Text travels as
 * RMSCharArray exposed as String, single-byte flags as RMSChar exposed as byte, and numbers as
 * RMSInteger exposed as int.
 */
package com.evvato.rms.legacy.messages.systemmanager;

import com.evvato.rms.legacy.datatypes.RMSChar;
import com.evvato.rms.legacy.datatypes.RMSCharArray;
import com.evvato.rms.legacy.datatypes.RMSInteger;
import com.evvato.rms.legacy.enumeration.MessageCommand;

public class NetLinxLoginEXMessage extends BaseSystemManagerMessage {
    
    /**
     * Fixed serialization version. When instances go through Java serialization it is compared on
     * read, so changing it rejects streams written with the old value.
     */
    static final long serialVersionUID = 1891617075011327193L;

    /**
     * Keys into _fields, each equal to its constant's name. A key must be the same constant in the
     * constructor's put and in its accessors' get, or the accessor will not find the object the
     * constructor created.
     */
    private static final String NETLINX_UNIQUE_IDENTIFIER   = "NETLINX_UNIQUE_IDENTIFIER";
    private static final String SYSTEM_NUMBER               = "SYSTEM_NUMBER";
    private static final String MASTER_VERSION              = "MASTER_VERSION";
    private static final String MASTER_SERIAL_NUMBER        = "MASTER_SERIAL_NUMBER";
    /**
     * Kept as one RMSChar, so the flags are exposed as a single byte and are not split into
     * separate booleans here.
     */
    private static final String IP_FLAGS                    = "IP_FLAGS";
    private static final String HOSTNAME                    = "HOSTNAME";
    private static final String IPADDRESS                   = "IPADDRESS";
    private static final String SUBNET_MASK                 = "SUBNET_MASK";
    private static final String GATEWAY                     = "GATEWAY";
    private static final String DNS_SERVERS                 = "DNS_SERVERS";
    private static final String MAC_ADDRESS                 = "MAC_ADDRESS";
    /**
     * The telnet, HTTP and ICSP groups share one shape: a byte valid flag, an int port and a byte
     * security flag. This is the same layout and the same keys as in NetLinxServicesMessage.
     */
    private static final String TELNET_INFORMATION_VALID    = "TELNET_INFORMATION_VALID";
    private static final String TELNET_PORT                 = "TELNET_PORT";
    private static final String TELNET_SECURITY_ENABLED     = "TELNET_SECURITY_ENABLED";
    private static final String HTTP_INFORMATION_VALID      = "HTTP_INFORMATION_VALID";
    private static final String HTTP_PORT                   = "HTTP_PORT";
    private static final String HTTP_SECURITY_ENABLED       = "HTTP_SECURITY_ENABLED";
    private static final String ICSP_INFORMATION_VALID      = "ICSP_INFORMATION_VALID";
    private static final String ICSP_PORT                   = "ICSP_PORT";
    private static final String ICSP_SECURITY_ENABLED       = "ICSP_SECURITY_ENABLED";
    private static final String MEETINGMANAGER_MODULE_NAME  = "MEETINGMANAGER_MODULE_NAME";
    private static final String MEETINGMANAGER_MODULE_VERSION = "MEETINGMANAGER_MODULE_VERSION";
    private static final String SUPPORTS_WELCOME_IMAGES     = "SUPPORTS_WELCOME_IMAGES";
    private static final String ROOM_UUID                   = "ROOM_UUID";
    private static final String ROOM_NAME                   = "ROOM_NAME";
    private static final String ROOM_OWNER                  = "ROOM_OWNER";
    private static final String ROOM_LOCATION               = "ROOM_LOCATION";
    private static final String TIME_ZONE_ID                = "TIME_ZONE_ID";
    private static final String CONNECTLINX_ROOT            = "CONNECTLINX_ROOT";


    
    
    
    /**
     * The base constructor runs first so the inherited state is set up before the command is set
     * and the field objects are put.
     */
    public NetLinxLoginEXMessage() {
        super();
        super.setMessageCommand(MessageCommand.NETLINX_LOGIN_EX.convert());
        
        
        // Each put stores a fresh field object. Until its setter is called, a getter returns
        // whatever that datatype's no-argument constructor left in it.
        _fields.put(NETLINX_UNIQUE_IDENTIFIER, new RMSCharArray());
        
        // The system number is an RMSInteger. The ports and TIME_ZONE_ID are the other int-valued
        // entries.
        _fields.put(SYSTEM_NUMBER, new RMSInteger());
        
        _fields.put(MASTER_VERSION, new RMSCharArray());
        _fields.put(MASTER_SERIAL_NUMBER, new RMSCharArray());
        // IP_FLAGS and every later valid or security flag are RMSChar, read and written as byte.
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
        // The meeting-manager, welcome-image, room, time-zone and root entries come after the
        // service groups. All of them are text except SUPPORTS_WELCOME_IMAGES, a byte, and
        // TIME_ZONE_ID, an int.
        _fields.put(MEETINGMANAGER_MODULE_NAME,  new RMSCharArray());
        _fields.put(MEETINGMANAGER_MODULE_VERSION,  new RMSCharArray());
        _fields.put(SUPPORTS_WELCOME_IMAGES,  new RMSChar());
        _fields.put(ROOM_UUID,       new RMSCharArray());
        _fields.put(ROOM_NAME,       new RMSCharArray());
        _fields.put(ROOM_OWNER,      new RMSCharArray());
        _fields.put(ROOM_LOCATION,   new RMSCharArray());
        _fields.put(TIME_ZONE_ID,   new RMSInteger());
        _fields.put(CONNECTLINX_ROOT,   new RMSCharArray());
        
        
        
        
    }



    /**
     * Looks up the key, casts to RMSCharArray and returns its current String. If the constructor's
     * put for this key is changed to another datatype, this cast throws ClassCastException.
     */
    public String getNetLinxUniqueIdentifier() {
        return ((RMSCharArray)_fields.get(NETLINX_UNIQUE_IDENTIFIER)).getValue();
    }

    /**
     * Writes into the field object already stored rather than replacing it, so the object put by
     * the constructor stays under this key for the life of the message.
     */
    public void setNetLinxUniqueIdentifier(String value) {
        ((RMSCharArray)_fields.get(NETLINX_UNIQUE_IDENTIFIER)).setValue(value);
    }
    



    /**
     * Returns the int held by the RMSInteger under SYSTEM_NUMBER, with no range check here.
     */
    public int getSystemNumber() {
        return ((RMSInteger)_fields.get(SYSTEM_NUMBER)).getValue();
    }

    /**
     * Changes the value inside the stored RMSInteger; the entry itself is not replaced.
     */
    public void setSystemNumber(int value) {
        ((RMSInteger)_fields.get(SYSTEM_NUMBER)).setValue(value);
    }
    



    public String getMasterVersion() {
        return ((RMSCharArray)_fields.get(MASTER_VERSION)).getValue();
    }

    public void setMasterVersion(String value) {
        ((RMSCharArray)_fields.get(MASTER_VERSION)).setValue(value);
    }
    



    public String getMasterSerialNumber() {
        return ((RMSCharArray)_fields.get(MASTER_SERIAL_NUMBER)).getValue();
    }

    public void setMasterSerialNumber(String value) {
        ((RMSCharArray)_fields.get(MASTER_SERIAL_NUMBER)).setValue(value);
    }
    



    /**
     * Returns the raw flag byte. No masking is done here, so callers pick out any bits themselves.
     */
    public byte getIPFlags() {
        return ((RMSChar)_fields.get(IP_FLAGS)).getValue();
    }

    /**
     * Stores the whole byte as given. For example, passing 0x05 after 0x02 leaves 0x05, not 0x07,
     * because the previous bits are replaced rather than merged.
     */
    public void setIPFlags(byte value) {
        ((RMSChar)_fields.get(IP_FLAGS)).setValue(value);
    }
    



    /**
     * Same lookup-and-cast pattern as the other text getters, here for HOSTNAME.
     */
    public String getHostName() {
        return ((RMSCharArray)_fields.get(HOSTNAME)).getValue();
    }

    public void setHostName(String value) {
        ((RMSCharArray)_fields.get(HOSTNAME)).setValue(value);
    }
    



    /**
     * The address is kept as text; no parsing or format check is done on get or set.
     */
    public String getIPAddress() {
        return ((RMSCharArray)_fields.get(IPADDRESS)).getValue();
    }

    public void setIPAddress(String value) {
        ((RMSCharArray)_fields.get(IPADDRESS)).setValue(value);
    }
    



    public String getSubnetMask() {
        return ((RMSCharArray)_fields.get(SUBNET_MASK)).getValue();
    }

    public void setSubnetMask(String value) {
        ((RMSCharArray)_fields.get(SUBNET_MASK)).setValue(value);
    }
    



    public String getGateway() {
        return ((RMSCharArray)_fields.get(GATEWAY)).getValue();
    }

    public void setGateway(String value) {
        ((RMSCharArray)_fields.get(GATEWAY)).setValue(value);
    }
    



    /**
     * All DNS servers share one text value under DNS_SERVERS, so any separation between entries is
     * up to the caller.
     */
    public String getDNSServers() {
        return ((RMSCharArray)_fields.get(DNS_SERVERS)).getValue();
    }

    public void setDNSServers(String value) {
        ((RMSCharArray)_fields.get(DNS_SERVERS)).setValue(value);
    }
    



    /**
     * The MAC address is text with no format check here.
     */
    public String getMACAddress() {
        return ((RMSCharArray)_fields.get(MAC_ADDRESS)).getValue();
    }

    public void setMACAddress(String value) {
        ((RMSCharArray)_fields.get(MAC_ADDRESS)).setValue(value);
    }
    



    /**
     * Byte flag paired with TELNET_PORT. This class does not tie the two together, so a port can
     * be set while this flag keeps its default.
     */
    public byte getTelnetInformationValid() {
        return ((RMSChar)_fields.get(TELNET_INFORMATION_VALID)).getValue();
    }

    public void setTelnetInformationValid(byte value) {
        ((RMSChar)_fields.get(TELNET_INFORMATION_VALID)).setValue(value);
    }
    



    /**
     * The port is a plain int; nothing here checks that it lies in 0 to 65535.
     */
    public int getTelnetPort() {
        return ((RMSInteger)_fields.get(TELNET_PORT)).getValue();
    }

    public void setTelnetPort(int value) {
        ((RMSInteger)_fields.get(TELNET_PORT)).setValue(value);
    }
    



    /**
     * Security state as a single byte rather than a boolean, so any nonzero meaning is left to the
     * caller.
     */
    public byte getTelnetSecurityEnabled() {
        return ((RMSChar)_fields.get(TELNET_SECURITY_ENABLED)).getValue();
    }

    public void setTelnetSecurityEnabled(byte value) {
        ((RMSChar)_fields.get(TELNET_SECURITY_ENABLED)).setValue(value);
    }
    



    /**
     * HTTP counterpart of the telnet valid flag, stored the same way as an RMSChar.
     */
    public byte getHTTPInformationValid() {
        return ((RMSChar)_fields.get(HTTP_INFORMATION_VALID)).getValue();
    }

    public void setHTTPInformationValid(byte value) {
        ((RMSChar)_fields.get(HTTP_INFORMATION_VALID)).setValue(value);
    }
    



    /**
     * HTTP port as an int with no range check, like the telnet and ICSP ports.
     */
    public int getHTTPPort() {
        return ((RMSInteger)_fields.get(HTTP_PORT)).getValue();
    }

    public void setHTTPPort(int value) {
        ((RMSInteger)_fields.get(HTTP_PORT)).setValue(value);
    }
    



    public byte getHTTPSecurityEnabled() {
        return ((RMSChar)_fields.get(HTTP_SECURITY_ENABLED)).getValue();
    }

    public void setHTTPSecurityEnabled(byte value) {
        ((RMSChar)_fields.get(HTTP_SECURITY_ENABLED)).setValue(value);
    }
    



    /**
     * ICSP valid flag, read from its own RMSChar entry independently of ICSP_PORT.
     */
    public byte getICSPInformationValid() {
        return ((RMSChar)_fields.get(ICSP_INFORMATION_VALID)).getValue();
    }

    public void setICSPInformationValid(byte value) {
        ((RMSChar)_fields.get(ICSP_INFORMATION_VALID)).setValue(value);
    }
    



    /**
     * ICSP port as an int with no range check.
     */
    public int getICSPPort() {
        return ((RMSInteger)_fields.get(ICSP_PORT)).getValue();
    }

    public void setICSPPort(int value) {
        ((RMSInteger)_fields.get(ICSP_PORT)).setValue(value);
    }
    



    public byte getICSPSecurityEnabled() {
        return ((RMSChar)_fields.get(ICSP_SECURITY_ENABLED)).getValue();
    }

    public void setICSPSecurityEnabled(byte value) {
        ((RMSChar)_fields.get(ICSP_SECURITY_ENABLED)).setValue(value);
    }
    



    /**
     * Module name as text; it is independent of the version entry that follows.
     */
    public String getMeetingManagerModuleName() {
        return ((RMSCharArray)_fields.get(MEETINGMANAGER_MODULE_NAME)).getValue();
    }

    public void setMeetingManagerModuleName(String value) {
        ((RMSCharArray)_fields.get(MEETINGMANAGER_MODULE_NAME)).setValue(value);
    }
    



    public String getMeetingManagerModuleVersion() {
        return ((RMSCharArray)_fields.get(MEETINGMANAGER_MODULE_VERSION)).getValue();
    }

    public void setMeetingManagerModuleVersion(String value) {
        ((RMSCharArray)_fields.get(MEETINGMANAGER_MODULE_VERSION)).setValue(value);
    }
    



    /**
     * Returned as a byte, like the other flags, rather than as a boolean.
     */
    public byte getSupportsWelcomeImages() {
        return ((RMSChar)_fields.get(SUPPORTS_WELCOME_IMAGES)).getValue();
    }

    public void setSupportsWelcomeImages(byte value) {
        ((RMSChar)_fields.get(SUPPORTS_WELCOME_IMAGES)).setValue(value);
    }
    



    /**
     * The room UUID is kept as text; no UUID format check is made on get or set.
     */
    public String getRoomUUID() {
        return ((RMSCharArray)_fields.get(ROOM_UUID)).getValue();
    }

    public void setRoomUUID(String value) {
        ((RMSCharArray)_fields.get(ROOM_UUID)).setValue(value);
    }
    



    /**
     * The room name, owner and location are separate text entries, each read through the same cast
     * pattern.
     */
    public String getRoomName() {
        return ((RMSCharArray)_fields.get(ROOM_NAME)).getValue();
    }

    public void setRoomName(String value) {
        ((RMSCharArray)_fields.get(ROOM_NAME)).setValue(value);
    }
    



    public String getRoomOwner() {
        return ((RMSCharArray)_fields.get(ROOM_OWNER)).getValue();
    }

    public void setRoomOwner(String value) {
        ((RMSCharArray)_fields.get(ROOM_OWNER)).setValue(value);
    }
    



    public String getRoomLocation() {
        return ((RMSCharArray)_fields.get(ROOM_LOCATION)).getValue();
    }

    public void setRoomLocation(String value) {
        ((RMSCharArray)_fields.get(ROOM_LOCATION)).setValue(value);
    }
    


    /**
     * Returns the int under TIME_ZONE_ID. No conversion to a time-zone object happens here.
     */
    public int getTimezoneID() {
        return ((RMSInteger)_fields.get(TIME_ZONE_ID)).getValue();
    }

    public void setTimezoneID(int value) {
        ((RMSInteger)_fields.get(TIME_ZONE_ID)).setValue(value);
    }
    

    /**
     * Reads the text under CONNECTLINX_ROOT, the last entry the constructor puts.
     */
    public String getConnectLinxRoot() {
        return ((RMSCharArray)_fields.get(CONNECTLINX_ROOT)).getValue();
    }

    public void setConnectLinxRoot(String value) {
        ((RMSCharArray)_fields.get(CONNECTLINX_ROOT)).setValue(value);
    }
    
}
