/*
 * Builds the NetLinx SERVER.INFO send string from an RmsServerInfo, and has no parse method. Seven
 * parameters go out in a fixed order. The application and database versions come first, then the
 * timesync, SMTP and RFID flags as "true" or "false". The minimum and maximum poll times come
 * last, as decimal text.
 */
package com.evvato.rms.client.netlinx.adapter.sendstring;

import com.evvato.rms.client.model.RmsServerInfo;
import com.evvato.rms.client.netlinx.adapter.util.SendStringBuilder;

import java.util.ArrayList;
import java.util.List;

public class RmsServerInfoSendStringUtil {
	public final static String NETLINX_COMMAND_NAME = "SERVER.INFO";
	
	public static String getNetLinxSendString(RmsServerInfo rmsServerInfo) {
		SendStringBuilder ssb = new SendStringBuilder(NETLINX_COMMAND_NAME);
		ssb.setIncludeHeaderDelimiter(true);
		ssb.addParameters(getNetLinxParameters(rmsServerInfo));

		return ssb.toString();
	}
	
	public static List getNetLinxParameters(RmsServerInfo rmsServerInfo) {
		ArrayList parameters = new ArrayList();
		// Application Version
		parameters.add(rmsServerInfo.getApplicationVersion());
		// Database Version
		parameters.add(rmsServerInfo.getDatabaseVersion());
		// Timesync Enabled
		parameters.add(Boolean.toString(rmsServerInfo.isTimesyncEnabled()));
		// SMTP Enabled
		parameters.add(Boolean.toString(rmsServerInfo.isSmtpEnabled()));
		// RFID Enabled
		parameters.add(Boolean.toString(rmsServerInfo.isRfidEnabled()));
		// Min Poll Time
		parameters.add(Integer.toString(rmsServerInfo.getMinPollTime()));
		// Max Poll Time
		parameters.add(Integer.toString(rmsServerInfo.getMaxPollTime()));

		return parameters;
	}
}
