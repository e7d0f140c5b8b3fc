/*
 * Converts an RmsRfidTag to and from the parameters of the NetLinx RFID.TAG command. The order is
 * id, name, info, timestamp, signal strength and battery level. The timestamp is written and read
 * with the same yyyyMMddHHmmssSSS pattern. Building the parameters can change the tag by giving it
 * the current time when it has none. Parsing falls back to the current time when the timestamp is
 * absent or cannot be parsed.
 */
package com.evvato.rms.client.netlinx.adapter.sendstring;

import com.evvato.rms.client.exception.RmsIncorrectNumberOfArgumentsException;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.model.RmsRfidTag;
import com.evvato.rms.client.netlinx.adapter.util.SendStringBuilder;
import com.evvato.rms.client.util.ListUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RmsRfidTagSendStringUtil {
	private static final Logger logger = Log
		.getLogger("com.evvato.rms.client.netlinx.adapter.sendstring.RmsRfidTagSendStringUtil");
	
	public final static String NETLINX_COMMAND_NAME = "RFID.TAG";
	
	public static String getNetLinxSendString(RmsRfidTag rmsRfidTag) {
		SendStringBuilder ssb = new SendStringBuilder(NETLINX_COMMAND_NAME);
		ssb.setIncludeHeaderDelimiter(true);
		ssb.addParameters(getNetLinxParameters(rmsRfidTag));

		return ssb.toString();
	}
	
	public static List getNetLinxParameters(RmsRfidTag rmsRfidTag) {
		ArrayList parameters = new ArrayList();
		// ID
		parameters.add(rmsRfidTag.getId());
		// Name
		parameters.add(rmsRfidTag.getName());
		// Info
		parameters.add(rmsRfidTag.getInfo());
		// Timestamp
		if (rmsRfidTag.getTimeStamp() == null)
		{
			// The new timestamp is stored on the tag itself, so later reads of the tag see the
			// same time that was sent.
			rmsRfidTag.setTimeStamp(new Date());
		}
		Date ts = rmsRfidTag.getTimeStamp();
		// The pattern gives 17 digits: four for the year, two each for month, day, hour, minute
		// and second, and three for milliseconds.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String formattedTimestamp = formatter.format(ts);
		parameters.add(formattedTimestamp);
		// Signal Strength
		parameters.add(Integer.toString(rmsRfidTag.getSignalStrength()));
		// Battery Level
		parameters.add(Integer.toString(rmsRfidTag.getBatteryLevel()));
		return parameters;
	}

	public static void parseNetLinxParameters(RmsRfidTag rmsRfidTag,
			List parameters) throws RmsIncorrectNumberOfArgumentsException
	{
		if (parameters.size() < 3 || parameters.size() > 6)
		{
			throw new RmsIncorrectNumberOfArgumentsException("Must have between 3 and 6 command arguments");
		}
		rmsRfidTag.setId(parameters.get(0).toString());
		rmsRfidTag.setName(parameters.get(1).toString());
		rmsRfidTag.setInfo(parameters.get(2).toString());
		
		// Timestamp
		Date tagTimestamp = new Date(); // Default to now
		// Timestamp, signal strength and battery level are optional, so a list of only three
		// entries still yields a tag dated now.
		if (ListUtil.isNotNullorEmptyString(parameters, 3))
		{
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
			try
			{
				tagTimestamp = format.parse(parameters.get(3).toString());
			}
			catch (ParseException e)
			{
				// A bad timestamp is only logged, and the tag still gets the current time.
				logger.error(e);
			}
		}
		rmsRfidTag.setTimeStamp(tagTimestamp);
		
		if (ListUtil.isNotNullorEmptyString(parameters, 4))
		{
			String signalStrengthString = parameters.get(4).toString();
			// Integer.parseInt throws NumberFormatException on non-numeric text, and by then id,
			// name, info and timestamp are already set.
			rmsRfidTag.setSignalStrength(Integer.parseInt(signalStrengthString));
		}
		if (ListUtil.isNotNullorEmptyString(parameters, 5))
		{
			String batteryLevelString = parameters.get(5).toString();
			rmsRfidTag.setBatteryLevel(Integer.parseInt(batteryLevelString));
		}
	}
}
