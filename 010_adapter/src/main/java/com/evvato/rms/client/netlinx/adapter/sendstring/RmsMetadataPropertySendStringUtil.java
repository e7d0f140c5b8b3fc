/*
 * Converts an RmsMetadataProperty to and from the parameters of the NetLinx METADATA command.
 * Outgoing strings are built from the list given by getNetLinxParameters, and
 * parseNetLinxParameters fills an existing property from an incoming list. The order is key, name,
 * value, data type and read-only flag, then hyperlink name and URL.
 */
package com.evvato.rms.client.netlinx.adapter.sendstring;

import com.evvato.rms.client.exception.RmsIncorrectNumberOfArgumentsException;
import com.evvato.rms.client.model.RmsMetadataProperty;
import com.evvato.rms.client.netlinx.adapter.util.SendStringBuilder;
import com.evvato.rms.client.util.ListUtil;
import com.evvato.rms.client.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class RmsMetadataPropertySendStringUtil {
	public final static String NETLINX_COMMAND_NAME = "METADATA";

	public static String getNetLinxSendString(
		RmsMetadataProperty rmsMetadataProperty) {
		SendStringBuilder ssb = new SendStringBuilder(NETLINX_COMMAND_NAME);
		ssb.setIncludeHeaderDelimiter(true);
		ssb.addParameters(getNetLinxParameters(rmsMetadataProperty));

		return ssb.toString();
	}

	public static List getNetLinxParameters(
		RmsMetadataProperty rmsMetadataProperty) {
		ArrayList parameters = new ArrayList();
		// Key
		parameters.add(rmsMetadataProperty.getKey());
		// Name
		parameters.add(rmsMetadataProperty.getName());
		// Value
		parameters.add(rmsMetadataProperty.getValue());
		// Metadata Type
		parameters.add(rmsMetadataProperty.getMetadataDataType());
		// Read Only
		parameters.add(Boolean.toString(rmsMetadataProperty.isReadOnly()));
		// Hyperlink Name and URL
		if (rmsMetadataProperty.getMetadataDataType().equalsIgnoreCase("HYPERLINK")) {
			// The type check ignores case, so "hyperlink" also adds these two entries, giving
			// seven entries instead of five.
			parameters.add(rmsMetadataProperty.getHyperlinkName());
			parameters.add(rmsMetadataProperty.getHyperlinkUrl());
		}
		
		return parameters;
	}

	public static void parseNetLinxParameters(
		RmsMetadataProperty rmsMetadataProperty, List parameters)
		throws RmsIncorrectNumberOfArgumentsException {
		// Three to seven entries are accepted and key, name and value are required. Each later
		// index is applied only when ListUtil.isNotNullorEmptyString accepts it, so a missing
		// entry leaves that field as it was.
		if (parameters.size() < 3 || parameters.size() > 7)
		{
			throw new RmsIncorrectNumberOfArgumentsException("Must have between 3 and 7 command arguments");
		}
		rmsMetadataProperty.setKey(parameters.get(0).toString());
		rmsMetadataProperty.setName(parameters.get(1).toString());
		rmsMetadataProperty.setValue(parameters.get(2).toString());
		
		if (ListUtil.isNotNullorEmptyString(parameters, 3))
		{
			rmsMetadataProperty.setMetadataDataType(parameters.get(3).toString());
			if (rmsMetadataProperty.getMetadataDataType().equalsIgnoreCase("HYPERLINK")) {
				// For a HYPERLINK type both hyperlink fields start out as the value. Entries at
				// indices 5 and 6, when present, replace them further down.
				rmsMetadataProperty.setHyperlinkName(rmsMetadataProperty.getValue());
				rmsMetadataProperty.setHyperlinkUrl(rmsMetadataProperty.getValue());
			}
		}
		
		if (ListUtil.isNotNullorEmptyString(parameters, 4))
		{
			rmsMetadataProperty.setReadOnly(StringUtil.getBoolean(parameters.get(4)));
		}
		
		if (ListUtil.isNotNullorEmptyString(parameters, 5))
		{
			rmsMetadataProperty.setHyperlinkName(parameters.get(5).toString());
		}
		
		if (ListUtil.isNotNullorEmptyString(parameters, 6))
		{
			rmsMetadataProperty.setHyperlinkUrl(parameters.get(6).toString());
		}
	}

}
