/*
 * Writes three version strings to a touch panel: the server version from the service's server
 * info, the client version from the same service, and the injected GUI version. Each one is
 * replaced by "Unknown" when it is null. setRmsClientService must be called before updateView,
 * because updateView calls the service without checking it.
 */
package com.evvato.rms.client.gui.controller;

import com.evvato.rms.client.gui.TouchPanel;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.model.RmsServerInfo;
import com.evvato.rms.client.service.RmsClientService;
import com.evvato.rms.client.util.Validator;

public class AboutViewController {

	public static final String UNKNOWN_VERSION = "Unknown";

	/**
	 * These are the panel addresses that setViewString writes the server, client and GUI versions
	 * to, in that order.
	 */
	public static final int SERVER_VERSION_ADDRESS = 253;
	public static final int CLIENT_VERSION_ADDRESS = 254;
	public static final int GUI_VERSION_ADDRESS = 255;

	private Logger logger = Log.getLogger(getClass().getName());

	private String guiVersion;
	private RmsClientService rmsClientService;

	public void updateView(TouchPanel touchPanel) {

		Validator.assertObjectNotNull(touchPanel, "TouchPanel touchPanel");

		RmsServerInfo serverInfo = rmsClientService.getServerInfo();

		// With no server info nothing is written, not even the client or GUI version, so the panel
		// keeps whatever it showed before.
		if (serverInfo != null) {

			String serverVersion = serverInfo.getApplicationVersion();
			if (serverVersion == null) {
				serverVersion = UNKNOWN_VERSION;
			}
			touchPanel.setViewString(SERVER_VERSION_ADDRESS, serverVersion);

			String clientVersion = rmsClientService.getClientVersion();
			if (clientVersion == null) {
				clientVersion = UNKNOWN_VERSION;
			}

			touchPanel.setViewString(CLIENT_VERSION_ADDRESS, clientVersion);

			String formattedGuiVersion = guiVersion;
			if (formattedGuiVersion == null) {
				formattedGuiVersion = UNKNOWN_VERSION;
			}
			touchPanel.setViewString(GUI_VERSION_ADDRESS, formattedGuiVersion);
		}
	}

	public RmsClientService getRmsClientService() {
		return rmsClientService;
	}

	public void setRmsClientService(RmsClientService rmsClientService) {
		this.rmsClientService = rmsClientService;
	}

	public String getGuiVersion() {
		return guiVersion;
	}

	public void setGuiVersion(String guiVersion) {
		this.guiVersion = guiVersion;
	}

}
