/*
 * Converts an RmsStatusType to and from the parameters of the NetLinx STATUS.TYPE command. Six
 * entries go out: key, name, description, hotlist flag, hotlist priority and system-defined flag.
 * Parsing takes two to five entries and requires key and name. It fills description, hotlist flag
 * and priority only when they are present, and it never reads a system-defined flag.
 */
package com.evvato.rms.client.netlinx.adapter.sendstring;

import com.evvato.rms.client.exception.RmsIncorrectNumberOfArgumentsException;
import com.evvato.rms.client.model.RmsStatusType;
import com.evvato.rms.client.netlinx.adapter.util.SendStringBuilder;
import com.evvato.rms.client.util.ListUtil;

import java.util.ArrayList;
import java.util.List;

public class RmsStatusTypeSendStringUtil {
	
	public final static String NETLINX_COMMAND_NAME = "STATUS.TYPE";
	
	public static String getNetLinxSendString(RmsStatusType rmsStatusType) {
		SendStringBuilder ssb = new SendStringBuilder(NETLINX_COMMAND_NAME);
		ssb.setIncludeHeaderDelimiter(true);
		ssb.addParameters(getNetLinxParameters(rmsStatusType));

		return ssb.toString();
	}
	
	public static List getNetLinxParameters(RmsStatusType rmsStatusType) {
		// The hotlist flag, priority and system-defined getters return wrapper objects, so
		// toString is called on them directly.
		ArrayList parameters = new ArrayList();
		// Key
		parameters.add(rmsStatusType.getKey());
		// Name
		parameters.add(rmsStatusType.getName());
		// Description
		parameters.add(rmsStatusType.getDescription());
		// Appear On Hotlist
		parameters.add(rmsStatusType.isAppearOnHotlist().toString());
		// Hotlist Priority
		parameters.add(rmsStatusType.getHotlistPriority().toString());
		// System Defined
		parameters.add(rmsStatusType.isSystemDefined().toString());
		return parameters;
	}

	public static void parseNetLinxParameters(RmsStatusType rmsStatusType,
			List parameters) throws RmsIncorrectNumberOfArgumentsException
	{
		if (parameters.size() < 2)
		{
			throw new RmsIncorrectNumberOfArgumentsException("Must have between 2 to 5 command arguments");
		} 
		else if (parameters.size() > 5)
		{
			throw new RmsIncorrectNumberOfArgumentsException("Must have between 2 to 5 command arguments");
		}
		rmsStatusType.setKey(parameters.get(0).toString());
		rmsStatusType.setName(parameters.get(1).toString());
		
		if (ListUtil.isNotNullorEmptyString(parameters, 2))
		{
			rmsStatusType.setDescription(parameters.get(2).toString());
		}
		
		if (ListUtil.isNotNullorEmptyString(parameters, 3))
		{
			// new Boolean(String) is true only for "true" in any letter case, so any other
			// non-empty text sets false.
			rmsStatusType.setAppearOnHotlist(new Boolean(parameters.get(3).toString()));
		}
		
		if (ListUtil.isNotNullorEmptyString(parameters, 4))
		{
			// new Integer(String) throws NumberFormatException on non-numeric text, and by then
			// the earlier fields are already set.
			rmsStatusType.setHotlistPriority(new Integer(parameters.get(4).toString()));
		}
	}
}
