package com.evvato.rms.client;

/**
 * RMS client constants.
 * 
 * 
 */
public final class RmsClientConstants {

    /**
     * Exposed only through CLIENT_PROTOCOL.
     */
    private static final int REST_CLIENT_PROTOCOL = 1;

    /**
     * Reported by getClientVersion until setClientVersion replaces it.
     */
    public static final String DEFAULT_VERSION = "4.x.x";
    
    // Vendor Name
    public static final String MANUFACTURER = "Acme"; 
    
    // Vendor Website
    public static final String MANUFACTURER_URL = "http://www.acme.example";
    
    // RMS Product Name
    public static final String PRODUCT = "Resource Management Suite";
    
    // Client Protocol
    public static final int CLIENT_PROTOCOL = REST_CLIENT_PROTOCOL;
    
    // Client Protocol Version
    public static final int CLIENT_PROTOCOL_VERSION = 2;
    
    // Client Module Name
    public static final String CLIENT_MODULE_NAME = "RMS Client";
    
    // Default Client Character set
    public static final String CLIENT_CHARSET = "UTF-8";
    
    // Client Time format
    public static final String DATE_TIME_FORMAT_PATTERN = "yyyy-MM-dd'T'HH:mm:ss";

    // Client Time format specified specifically for RFID
    public static final String DATE_TIME_FORMAT_PATTERN_RFID = "yyyyMMddHHmmssSSS";

    // Client Http Application Error Status code
    public static final int HTTP_APPLICATION_ERROR = 500;
    
    // Password Mask
    public static final String PASSWORD_MASK = "********";

    /**
     * Mutable and shared by every user of this class. It starts at DEFAULT_VERSION.
     */
    private static String clientVersion = DEFAULT_VERSION;

    public static String getClientVersion() {
        return clientVersion;
    }

    /**
     * The new value applies to every later getClientVersion call, including RmsClient's start and
     * stop log messages.
     */
    public static void setClientVersion(String clientVersion) {
        RmsClientConstants.clientVersion = clientVersion;
    }
}
