/*
 * Shows and hides the service request popup on a touch panel, and sends the request message for
 * the panel's location through the service provider service, then shows a success or a failure
 * popup.
 */
package com.evvato.rms.client.gui.controller;

import com.evvato.rms.client.gui.TouchPanel;
import com.evvato.rms.client.gui.command.MaintenanceRequestCommand;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.service.RmsServiceProviderService;

/**
 * Controller for the maintenance request views
 *
 */
public class MaintenanceRequestViewController {
	
	/**
	 * Popup view names passed to the touch panel.
	 */
	public static final String RMS_SERVICE_REQUEST = "rmsServiceRequest";
	public static final String RMS_SERVICE_REQUEST_FAIL = "rmsServiceRequestFail";
	public static final String RMS_SERVICE_REQUEST_SUCCESS = "rmsServiceRequestSuccess";
	
	private Logger logger = Log.getLogger(this.getClass().getName());

	private RmsServiceProviderService rmsServiceProviderService;

	public void openMaintenanceRequestView(TouchPanel touchPanel) {
		touchPanel.popUpView(RMS_SERVICE_REQUEST);
	}
	
	public void closeMaintenanceRequestView(TouchPanel touchPanel) {
		touchPanel.closePopUpView(RMS_SERVICE_REQUEST);
	}
	
	public void sendMaintenanceRequest(TouchPanel touchPanel, MaintenanceRequestCommand command) {
		// The success popup follows only a send that returns normally; any Exception, including
		// one from an unset service, is logged and shows the failure popup instead, and the
		// request popup itself is left open either way.
		try {
			rmsServiceProviderService.sendMaintenanceRequest(touchPanel.getLocationId(), command.getMessage());
			touchPanel.popUpView(RMS_SERVICE_REQUEST_SUCCESS);
		} catch (Exception e) {
			logger.error(e);
			touchPanel.popUpView(RMS_SERVICE_REQUEST_FAIL);
		}
	}

	/**
	 * Gets the rmsServiceProviderService
	 *
	 * @return the rmsServiceProviderService
	 */
	public RmsServiceProviderService getRmsServiceProviderService() {
		return rmsServiceProviderService;
	}

	/**
	 * Sets the RmsServiceProviderService
	 *
	 * @param rmsServiceProviderService
	 */
	public void setRmsServiceProviderService(
			RmsServiceProviderService rmsServiceProviderService) {
		this.rmsServiceProviderService = rmsServiceProviderService;
	}
	
}
