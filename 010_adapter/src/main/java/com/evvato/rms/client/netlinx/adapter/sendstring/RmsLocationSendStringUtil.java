/*
 * Converts an RmsLocation to and from the ordered string parameters of the NetLinx LOCATION
 * command. getNetLinxSendString builds the outgoing string by handing the list from
 * getNetLinxParameters to a SendStringBuilder under the command name. parseNetLinxParameters
 * copies an incoming list back onto an existing location. Both sides use the same eight positions:
 * id, name, owner, phone number, occupancy, prestige name, timezone, then the asset-licensed flag.
 */
package com.evvato.rms.client.netlinx.adapter.sendstring;

import com.evvato.rms.client.exception.RmsIncorrectNumberOfArgumentsException;
import com.evvato.rms.client.model.RmsLocation;
import com.evvato.rms.client.netlinx.adapter.util.SendStringBuilder;
import com.evvato.rms.client.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class RmsLocationSendStringUtil
{
	public final static String NETLINX_COMMAND_NAME = "LOCATION";
	
	public static String getNetLinxSendString(RmsLocation rmsLocation)
	{
		SendStringBuilder ssb = new SendStringBuilder(NETLINX_COMMAND_NAME);
		ssb.setIncludeHeaderDelimiter(true);
		ssb.addParameters(getNetLinxParameters(rmsLocation));
		
		return ssb.toString();
	}	
	
	/**
	 * Numbers and the flag are turned into text here, so every entry is a string. The order of the
	 * adds fixes each field's index for the parser below.
	 */
	public static List getNetLinxParameters(RmsLocation rmsLocation)
	{
		ArrayList parameters = new ArrayList();
		//ID
		parameters.add(Long.toString(rmsLocation.getId()));
		//Name
		parameters.add(rmsLocation.getName());
		// Owner
		parameters.add(rmsLocation.getOwner());
		//Phone Number
		parameters.add(rmsLocation.getPhoneNumber());
		//Occupancy
		parameters.add(Integer.toString(rmsLocation.getOccupancy()));
		// Prestige Name
		parameters.add(rmsLocation.getPrestigeName());
		// Timezone Abbreviation
		parameters.add(rmsLocation.getTimezone());
		//is Asset Licensed?
		parameters.add(Boolean.toString(rmsLocation.isAssetLicensed()));
		return parameters;	
	}
	
	public static void parseNetLinxParameters(RmsLocation rmsLocation, List parameters) 
		throws RmsIncorrectNumberOfArgumentsException
	{
		// Any count other than exactly eight is rejected before a setter runs, so the location is
		// left unchanged.
		if (parameters.size() != 8)
		{
			throw new RmsIncorrectNumberOfArgumentsException("Must have 8 command arguments");
		}
		rmsLocation.setId(Long.parseLong(parameters.get(0).toString()));
		rmsLocation.setName(parameters.get(1).toString());
		rmsLocation.setOwner(parameters.get(2).toString());
		rmsLocation.setPhoneNumber(parameters.get(3).toString());
		// Integer.parseInt throws NumberFormatException on non-numeric text, and by then id, name,
		// owner and phone number are already set.
		rmsLocation.setOccupancy(Integer.parseInt(parameters.get(4).toString()));
		rmsLocation.setPrestigeName(parameters.get(5).toString());
		rmsLocation.setTimezone(parameters.get(6).toString());
		rmsLocation.setAssetLicensed(StringUtil.getBoolean(parameters.get(7)));
	}
	
}
