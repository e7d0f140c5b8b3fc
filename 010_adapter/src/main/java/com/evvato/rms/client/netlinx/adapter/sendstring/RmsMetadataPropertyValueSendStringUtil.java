/*
 * Converts an RmsMetadataPropertyValue to and from the parameters of the NetLinx METADATA.VALUE
 * command. Only key and value are sent. When parsing, key and value are required, and a hyperlink
 * name and URL may follow at indices 2 and 3.
 */
package com.evvato.rms.client.netlinx.adapter.sendstring;

import com.evvato.rms.client.exception.RmsIncorrectNumberOfArgumentsException;
import com.evvato.rms.client.model.RmsMetadataPropertyValue;
import com.evvato.rms.client.netlinx.adapter.util.SendStringBuilder;
import com.evvato.rms.client.util.ListUtil;

import java.util.ArrayList;
import java.util.List;

public class RmsMetadataPropertyValueSendStringUtil {
	public final static String NETLINX_COMMAND_NAME = "METADATA.VALUE";

	public static String getNetLinxSendString(
		RmsMetadataPropertyValue rmsMetadataPropertyValue) {
		SendStringBuilder ssb = new SendStringBuilder(NETLINX_COMMAND_NAME);
		ssb.setIncludeHeaderDelimiter(true);
		ssb.addParameters(getNetLinxParameters(rmsMetadataPropertyValue));

		return ssb.toString();
	}

	public static List getNetLinxParameters(
		RmsMetadataPropertyValue rmsMetadataPropertyValue) {
		ArrayList parameters = new ArrayList();
		//Key
		parameters.add(rmsMetadataPropertyValue.getKey());
		//Value
		parameters.add(rmsMetadataPropertyValue.getValue());
		return parameters;	
	}

	public static void parseNetLinxParameters(
		RmsMetadataPropertyValue rmsMetadataPropertyValue, List parameters)
		throws RmsIncorrectNumberOfArgumentsException {
		// The size check allows two to five entries, but only indices 0 to 3 are read.
		if (parameters.size() < 2 || parameters.size() > 5) {
			throw new RmsIncorrectNumberOfArgumentsException("Must have between 2 and 4 command arguments");
		}
		rmsMetadataPropertyValue.setKey(parameters.get(0).toString());
		rmsMetadataPropertyValue.setValue(parameters.get(1).toString());
		
		if (ListUtil.isNotNullorEmptyString(parameters, 2))
		{
			rmsMetadataPropertyValue.setHyperlinkName(parameters.get(2).toString());
			// A hyperlink name or URL takes the place of the plain value, so the value is cleared
			// to null whenever either one is present.
			rmsMetadataPropertyValue.setValue(null);
		}
		
		if (ListUtil.isNotNullorEmptyString(parameters, 3))
		{
			rmsMetadataPropertyValue.setHyperlinkUrl(parameters.get(3).toString());
			rmsMetadataPropertyValue.setValue(null);
		}
	}

}
