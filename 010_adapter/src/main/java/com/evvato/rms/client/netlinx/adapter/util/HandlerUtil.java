package com.evvato.rms.client.netlinx.adapter.util;

import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.model.RmsLocation;
import com.evvato.rms.client.model.RmsTimeZone;
import com.evvato.rms.client.osgi.util.RmsServiceTracker;
import com.evvato.rms.client.service.RmsClientService;
import com.evvato.rms.client.service.RmsLocationService;
import com.evvato.rms.client.util.StringUtil;

import java.util.TimeZone;

import org.osgi.framework.BundleContext;

/**
 * Helper for command handlers that resolves location IDs and their time zones through the location
 * service.
 */
public class HandlerUtil {
	private Logger logger = Log.getLogger(this.getClass().getName());
	protected RmsClientService clientService = null;
	protected RmsLocationService locationService = null;
	protected RmsServiceTracker rmsServiceTracker = null;
	protected BundleContext context = null;

	/**
	 * Constructor for a HandlerUtil object
	 * 
	 * @param clientService Reference to the RmsClientService.
	 * @param locationService Reference to the RmsLocationService.
	 */
	public HandlerUtil(RmsClientService clientService, RmsLocationService locationService) {
		this.clientService = clientService;
		this.locationService = locationService;
	}

	/**
	 * Retrieves the Long location parameter from the SendCommand parameter at the specified index.
	 * If no parameter is passed with the SendCommand then the service must be able to determine
	 * the default location ID being used by using the RmsLocationService.getDefaultClientLocation() method.
	 * Failing to do so will result in an Exception. 
	 * 
	 * @param command The SendCommand parameter of the command.
	 * @param index The index of the array of string parameters passed in the SendCommand command.
	 * @return Long The locationId.
	 * @throws Exception When unable to determine location string parameter from SendCommand or None was passed and no default location can be determined from RmsLocationService.getDefaultClientLocation().
	 */
	public Long getLocationParameter(SendCommandParser command, int index) throws Exception {
		RmsLocation clientLocation = null;
		// A parameter that is present but empty counts as absent, so it falls back to the default
		// location. A non-numeric value throws NumberFormatException from the Long constructor.
		if(command.hasParameterValueAt(index)) {
			return new Long(command.getParameter(index));
		} else {
			clientLocation = locationService.getDefaultClientLocation();
			// With no parameter and no default location, the caller gets an Exception instead of a
			// null ID.
			if(clientLocation == null) {
				logger.error("getLocationParameter():  Unable to determine location");
				throw new Exception("Unable to determine location");
			}
			return locationService.getDefaultClientLocation().getId();
		}		
	}
	 
	/**
	 * Retrieve the time zone that is assigned to location Id.
	 * @param locationId THe ID of the location that the timezone is to be retrieved.
	 * @return TimeZone the TImeZone of the location ID passed in.
	 */
	public TimeZone getLocationTimeZone(Long locationId) {
		logger.debug("getLocationTimeZone(): called with locationId: "+locationId);
		RmsLocation location = null;
		RmsTimeZone rmsTimeZone = null;
		TimeZone timeZone = null;
		location = locationService.getClientAssociatedLocation(locationId);
		if(location != null) {
			rmsTimeZone = location.getRmsTimeZone();
			if(rmsTimeZone != null) {
				timeZone = rmsTimeZone.getTimeZone();
			} 
		}
		if(timeZone == null) {
			logger.error("getLocationTimeZone(): Unable to determine the TimeZone for the location ID: "+locationId);
		}
		return timeZone;
	}

	/**
	 * Retrieves the string version of the netlinx string variable if it has non null value or if it is a null or Empty String then return the specified default value.
	 * 
	 * @param stringVar String value of the NetLinx string variable.
	 * @param defaultValue Default value to substitute for NetLinx string variable if it is null or empty.
	 * @return String the string value of the netlinx string variable if it has non null value or if it is a null or Empty String then return the specified default value.
	 */    
	public static String getStringVarValue(String stringVar, String defaultValue) {
		// Both null and "" yield defaultValue, so a NetLinx variable left empty is treated the
		// same as one never set.
		if( StringUtil.isNullorEmpty( stringVar ) ){
			return defaultValue; 
		}
		return stringVar;
	}


}
