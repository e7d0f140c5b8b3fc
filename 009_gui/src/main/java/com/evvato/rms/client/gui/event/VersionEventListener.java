/*
 * Logs the user interface module's version at trace level on request, after replacing a version
 * that StringUtil reports as null or empty with a fixed placeholder.
 */
package com.evvato.rms.client.gui.event;

import com.evvato.rms.client.event.RmsVersionEventListener;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.util.StringUtil;

public class VersionEventListener implements RmsVersionEventListener {
	private static final String UNKNOWN_VERSION = "-UNKNOWN VERSION-";
	private Logger logger = Log.getLogger(this.getClass().getName());

	private String version;

	@Override
	public void printVersion() {
		// The placeholder is written back into the field, so getVersion returns it after the first
		// printVersion call.
		if (!StringUtil.isNotNullorEmpty(version)) {
			version = UNKNOWN_VERSION;
		}
		logger.trace("RMS User Interface Module: " + version);
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

}
