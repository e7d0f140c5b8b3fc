/*
 * Holds telnet, HTTP and ICSP service details as nine typed field objects in the inherited _fields
 * store, tagged with the SERVICES command. The constructor puts each object under its key. Each
 * accessor looks that key up, casts to the type put there, and reads or writes the value in place.
 * Every service has a byte valid flag, an int port and a byte security flag, with the same keys as
 * the matching group in NetLinxLoginEXMessage.
 */
package com.evvato.rms.legacy.messages.systemmanager;

import com.evvato.rms.legacy.datatypes.RMSChar;
import com.evvato.rms.legacy.datatypes.RMSInteger;
import com.evvato.rms.legacy.enumeration.MessageCommand;

public class NetLinxServicesMessage extends BaseSystemManagerMessage {
    
    /**
     * Fixed serialization version. Changing it makes previously serialized instances unreadable
     * under Java serialization.
     */
    static final long serialVersionUID = 1697421193684862082L;

    private static final String TELNET_INFORMATION_VALID    = "TELNET_INFORMATION_VALID";
    private static final String TELNET_PORT                 = "TELNET_PORT";
    private static final String TELNET_SECURITY_ENABLED     = "TELNET_SECURITY_ENABLED";
    private static final String HTTP_INFORMATION_VALID      = "HTTP_INFORMATION_VALID";
    private static final String HTTP_PORT                   = "HTTP_PORT";
    private static final String HTTP_SECURITY_ENABLED       = "HTTP_SECURITY_ENABLED";
    private static final String ICSP_INFORMATION_VALID      = "ICSP_INFORMATION_VALID";
    private static final String ICSP_PORT                   = "ICSP_PORT";
    private static final String ICSP_SECURITY_ENABLED       = "ICSP_SECURITY_ENABLED";
    
    
    /**
     * The base constructor runs before the command is set and the nine field objects are put, so
     * the inherited state exists first. Each field starts at its datatype's default.
     */
    public NetLinxServicesMessage() {
        super();
        super.setMessageCommand(MessageCommand.SERVICES.convert());
        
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
     * Casts to RMSChar. Changing the constructor's type for this key without changing this cast
     * makes the call throw ClassCastException.
     */
    public byte getTelnetInformationValid() {
        return ((RMSChar)_fields.get(TELNET_INFORMATION_VALID)).getValue();
    }

    /**
     * Mutates the stored RMSChar in place, so the object put by the constructor is kept.
     */
    public void setTelnetInformationValid(byte value) {
        ((RMSChar)_fields.get(TELNET_INFORMATION_VALID)).setValue(value);
    }
    



    /**
     * The port is an int; no range check is made in this class.
     */
    public int getTelnetPort() {
        return ((RMSInteger)_fields.get(TELNET_PORT)).getValue();
    }

    public void setTelnetPort(int value) {
        ((RMSInteger)_fields.get(TELNET_PORT)).setValue(value);
    }
    



    public byte getTelnetSecurityEnabled() {
        return ((RMSChar)_fields.get(TELNET_SECURITY_ENABLED)).getValue();
    }

    public void setTelnetSecurityEnabled(byte value) {
        ((RMSChar)_fields.get(TELNET_SECURITY_ENABLED)).setValue(value);
    }
    



    /**
     * HTTP valid flag, stored as one RMSChar independent of HTTP_PORT.
     */
    public byte getHTTPInformationValid() {
        return ((RMSChar)_fields.get(HTTP_INFORMATION_VALID)).getValue();
    }

    public void setHTTPInformationValid(byte value) {
        ((RMSChar)_fields.get(HTTP_INFORMATION_VALID)).setValue(value);
    }
    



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
     * ICSP valid flag, read from its own RMSChar entry without reference to ICSP_PORT.
     */
    public byte getICSPInformationValid() {
        return ((RMSChar)_fields.get(ICSP_INFORMATION_VALID)).getValue();
    }

    public void setICSPInformationValid(byte value) {
        ((RMSChar)_fields.get(ICSP_INFORMATION_VALID)).setValue(value);
    }
    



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
}
