/*
 * Stores and reads client settings as string properties through an injected
 * RmsConfigurationService: the SSL flag, the client charset, the auto-register switch, the
 * device-number filter and the delay interval. Setters normalize or validate before writing, and
 * getters pass fallback values. A charset goes through sanitizeCharset and then isCharsetSupported
 * before it is stored, and is checked again on read. The filter is written only when
 * validateDPSFilterString accepts it. setRmsConfigurationService must be called before any
 * property getter or setter.
 */
package com.evvato.rms.client.netlinx.platform.service.impl;

import com.evvato.rms.client.exception.RmsUnsupportedCharsetException;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.netlinx.platform.service.NlpConfigurationService;
import com.evvato.rms.client.service.RmsConfigurationService;
import com.evvato.rms.client.util.StringUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NlpConfigurationServiceImpl implements NlpConfigurationService {
	
	/**
	 * The SSL flag is written as "true" or "false" by Boolean.toString.
	 */
	private static final String PROPERTY_SSL_ENABLED = "server.ssl.enabled";
	
	private static final String PROPERTY_DEVICE_CONTROLLER_IDS = "netlinx.device.controller.ids";
	
	private static final String PROPERTY_NETLINX_CLIENT_CHARSET = "netlinx.client.charset";

	/**
	 * Property used to turn auto register of all NetLinx devices On or Off.
	 * Stored as a boolean string value.
	 */
	private static final String PROPERTY_NETLINX_DEVICE_AUTO_REGISTRATION = "netlinx.device.auto.register";

	/**
	 * Property used to set the DPS filtering for NetLinx devices registering purposes.
	 * This property triggers the filtering of the NetLinx devices autoregistering based on 
	 * the content of the property value string.
	 * Acceptable property values is a String representative of comma delimited DPS devices. 
	 */
	private static final String PROPERTY_NETLINX_DEVICE_AUTO_REGISTRATION_FILTER = "netlinx.device.auto.register.filter";

	/**
	 * Property used to set the delay interval for the NetLinx devices autoregistering process.
	 * This property contains the value of the NetLinx devices autoregistering delay interval in seconds.
	 */
	private static final String PROPERTY_NETLINX_DEVICE_AUTO_REGISTRATION_DELAY_INTERVAL = "netlinx.device.auto.register.delay.interval";

    /**
     * The six accepted charset names, matched ignoring case by isCharsetSupported; DEFAULT_CHARSET
     * is the fallback on read and the target of the "DEFAULT" alias.
     */
    public static final String CHARSET_ISO_8859_1 = "ISO-8859-1";
    public static final String CHARSET_UTF_BOM = "UTF-16";
    public static final String CHARSET_UTF_16_BE = "UTF-16BE";
    public static final String CHARSET_UTF_16_LE = "UTF-16LE";
    public static final String CHARSET_UTF_8 = "UTF-8";
    public static final String CHARSET_ASCII = "US-ASCII";
    public static final String DEFAULT_CHARSET = CHARSET_ISO_8859_1;
    
    private static final int NETLINX_DEVICE_AUTO_REGISTRATION_DELAY_INTERVAL_DEFAULT = 30; // Seconds
	
	/**
	 * Every property read and write goes through this; it is null until setRmsConfigurationService
	 * is called.
	 */
	private RmsConfigurationService rmsConfigurationService;
	
	private Logger logger = Log.getLogger("NLPConfigurationServiceImpl");
	
	@Override
	public void setSSLEnabled(boolean value) {
		logger.info("Setting SSL Enabled to " + value);
		rmsConfigurationService.setProperty(PROPERTY_SSL_ENABLED, Boolean.toString(value));
	}

	@Override
	public boolean getSSLEnabled() {
		return rmsConfigurationService.getPropertyBooleanValue(PROPERTY_SSL_ENABLED);
	}

	public RmsConfigurationService getRmsConfigurationService() {
		return rmsConfigurationService;
	}

	public void setRmsConfigurationService(RmsConfigurationService rmsConfigurationService) {
		this.rmsConfigurationService = rmsConfigurationService;
	}

	@Override
	public void setClientCharset(String charset) {
		// Aliases are mapped first, so " utf_8 " becomes "UTF-8" and isCharsetSupported only needs
		// the six canonical names; a null charset throws NullPointerException at trim.
		charset = sanitizeCharset(charset);
		if (!isCharsetSupported(charset)) {
			// Unsupported names are rejected with an unchecked exception, and nothing is written.
			throw new RmsUnsupportedCharsetException(charset);
		}
		
		if (logger.isInfoEnabled()) {
			logger.info("Setting NetLinx client charaset to " + charset);
		}
	    rmsConfigurationService.setProperty(PROPERTY_NETLINX_CLIENT_CHARSET, charset);
	}

	@Override
	public String getClientCharset() {
		// The stored value is not passed through sanitizeCharset, so an alias such as "UTF8"
		// placed directly in the properties fails the check and ISO-8859-1 is returned; values
		// written by setClientCharset are already canonical.
		String clientCharset = rmsConfigurationService.getProperty(PROPERTY_NETLINX_CLIENT_CHARSET, DEFAULT_CHARSET);
        if (StringUtil.isNullorEmpty(clientCharset) || !isCharsetSupported(clientCharset)) {
            logger.warning("Character encoding specified in properties file is not valid. "
                    + "The default character encoding set will be used");
            clientCharset = DEFAULT_CHARSET;
        }
        return clientCharset;
	}
	
    // Maps common charset name variants to the supported charset names.
    public String sanitizeCharset(String charset) {
        // Blanks at both ends are removed before any comparison, and the trimmed value is returned
        // as is when no alias matches, so "latin1" stays "latin1" and is rejected later.
        charset = charset.trim();

        // Aliases match ignoring case: "default" gives ISO-8859-1, and "ascii", "US_ASCII" and
        // "USASCII" all give US-ASCII.
        if (charset.equalsIgnoreCase("DEFAULT")) {
            charset = DEFAULT_CHARSET;
        } else if (charset.equalsIgnoreCase("ASCII")) {
            charset = CHARSET_ASCII;
        } else if (charset.equalsIgnoreCase("US_ASCII")) {
            charset = CHARSET_ASCII;
        } else if (charset.equalsIgnoreCase("USASCII")) {
            charset = CHARSET_ASCII;
        } else if (charset.equalsIgnoreCase("ISO_8859_1")) {
            charset = CHARSET_ISO_8859_1;
        } else if (charset.equalsIgnoreCase("ISO88591")) {
            charset = CHARSET_ISO_8859_1;
        } else if (charset.equalsIgnoreCase("UTF8")) {
            charset = CHARSET_UTF_8;
        } else if (charset.equalsIgnoreCase("UTF_8")) {
            charset = CHARSET_UTF_8;
        } else if (charset.equalsIgnoreCase("UTF16")) {
            charset = CHARSET_UTF_BOM;
        } else if (charset.equalsIgnoreCase("UTF_16")) {
            charset = CHARSET_UTF_BOM;
        } else if (charset.equalsIgnoreCase("UTF16BE")) {
            charset = CHARSET_UTF_16_BE;
        } else if (charset.equalsIgnoreCase("UTF_16BE")) {
            charset = CHARSET_UTF_16_BE;
        } else if (charset.equalsIgnoreCase("UTF16LE")) {
            charset = CHARSET_UTF_16_LE;
        } else if (charset.equalsIgnoreCase("UTF_16LE")) {
            charset = CHARSET_UTF_16_LE;
        }

        return charset;
    }

    public boolean isCharsetSupported(String newCharset) {
        // Matching is by whole name ignoring case, so "utf-8" passes but "UTF8" does not; a null
        // argument throws NullPointerException.
        if (newCharset.equalsIgnoreCase(CHARSET_ASCII)
                || newCharset.equalsIgnoreCase(CHARSET_ISO_8859_1)
                || newCharset.equalsIgnoreCase(CHARSET_UTF_8) 
                || newCharset.equalsIgnoreCase(CHARSET_UTF_BOM)
                || newCharset.equalsIgnoreCase(CHARSET_UTF_16_BE) 
                || newCharset.equalsIgnoreCase(CHARSET_UTF_16_LE)) {
            return true;
        }
        return false;
    }

	@Override
	public void setNetlinxDeviceAutoRegister(boolean value) {
		logger.info("Setting NetLinx Device Auto Register to "+value);
		rmsConfigurationService.setProperty(PROPERTY_NETLINX_DEVICE_AUTO_REGISTRATION, Boolean.toString(value));
	}

	@Override
	public boolean getNetlinxDeviceAutoRegister() {
		// Consider the default property value as TRUE.
		return rmsConfigurationService.getPropertyBooleanValue(PROPERTY_NETLINX_DEVICE_AUTO_REGISTRATION, true);
	}
	
	@Override
	public void setDeviceAutoRegisterFilter(String devicesInputString) {
		// Invalid input is dropped silently, leaving the previous filter in place. Accepted input
		// is stored trimmed, so "  5001, 10002 " is saved as "5001, 10002", and a blank string
		// stores "".
		if(validateDPSFilterString(devicesInputString))
		{
			rmsConfigurationService.setProperty(PROPERTY_NETLINX_DEVICE_AUTO_REGISTRATION_FILTER, devicesInputString.trim());
		}
	}

	@Override
	public String getDeviceAutoRegisterFilter() {
		return rmsConfigurationService.getProperty(PROPERTY_NETLINX_DEVICE_AUTO_REGISTRATION_FILTER, "");
	}
	
	@Override
	public List getFilteredDeviceAutoRegisterIds() {
		// The raw stored string, or "" when the property is absent, goes to
		// StringUtil.commaDelimitedList, and no validation happens here.
		String deviceAutoRegisterFilter = rmsConfigurationService.getProperty(PROPERTY_NETLINX_DEVICE_AUTO_REGISTRATION_FILTER, "");
		return StringUtil.commaDelimitedList(deviceAutoRegisterFilter);
	}

	@Override
	public void setAutoRegistrationDelayInterval(int delayIntervalSeconds) {
		// Any int, including zero or a negative value, is written unchecked as its decimal string.
		rmsConfigurationService.setProperty(PROPERTY_NETLINX_DEVICE_AUTO_REGISTRATION_DELAY_INTERVAL, Integer.toString(delayIntervalSeconds));
	}

	@Override
	public int getAutoRegistrationDelayInterval() {
		return rmsConfigurationService.getPropertyIntegerValue(PROPERTY_NETLINX_DEVICE_AUTO_REGISTRATION_DELAY_INTERVAL, NETLINX_DEVICE_AUTO_REGISTRATION_DELAY_INTERVAL_DEFAULT);
	}
	
	/**
	 * Returns false for null. Returns true for a blank string, and for a comma-separated list in
	 * which every item, once trimmed, is one to five ASCII digits with a value of at most 65535.
	 */
	public boolean validateDPSFilterString(String dpsString)
	{
		if(dpsString != null)
		{
			dpsString = dpsString.trim();
			
			if( 0 < dpsString.length() )
			{
				// Filter String SHALL NOT START or END with a comma.
				if( dpsString.startsWith(",") || dpsString.endsWith(",") )
				{
					logger.debug("<<<<    Input string \""+ dpsString +"\" starts or ends with ',' .    >>>>");					
					return false;
				}
				
				// Split the input string with comma delimiter.
				String [] dpsArray = dpsString.split( "," );
				
				if( null != dpsArray && 0 < dpsArray.length )
				{
					// Each item must be one to five digits. In Java \d matches only ASCII digits
					// by default, and the five-digit cap keeps parseInt from overflowing: "99999"
					// parses and is then rejected by the 65535 check.
					String dpsPattern = "^(\\d{1,5})$";
					Pattern pattern = Pattern.compile(dpsPattern);
					
					// The flag records a bad item while the loop keeps going, so every bad item is
					// logged before false is returned; "70000,abc" logs two messages.
					boolean flag = false;
					for( int i = 0; i < dpsArray.length; i++ )
					{
						// Check each array item for being a proper Device Id.
						Matcher matcher = pattern.matcher( dpsArray[i].trim() );
						
						if( matcher.find() )
						{
							// Check for Device Number Grater than 65535.
							int number = Integer.parseInt( dpsArray[i].trim() );
							// Leading zeros are allowed: "00042" parses as 42 and passes.
							if( 65535 < number )
							{
								flag = true;
								logger.debug("<<<<    Device number \""+ dpsArray[i] +"\" is grater than 65535.    >>>>");
							}
						}
						else
						{
							logger.debug("<<<<    Input string \""+ dpsArray[i] +"\" does not represent a valid device "
									+ "number.    >>>>");
							flag = true;
						}
					}
					if(flag)
					{
						return false;
					}
					else
					{
						return true;
					}
				}
				else
				{
					logger.debug("<<<<    String \""+ dpsString +"\" is not a valid device(s) input string .     >>>>");
					return false;
				}
			}
			else
			{
				// A blank string is accepted, which lets the setter store "" to clear the filter.
				return true;
			}
		}
		else
		{
			logger.error("<<<<    Devices Auto Register Filter String is null !    >>>>");
			return false;
		}
	}


}
