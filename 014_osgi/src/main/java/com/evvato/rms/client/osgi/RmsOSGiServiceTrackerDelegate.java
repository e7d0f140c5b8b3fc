/*
 * Receives the current RMS services from RmsOSGiServiceTracker through one setter per service
 * type. Each setter is called with an instance when the service is found or changes, and with null
 * when it goes away or tracking stops. Every setter here is empty, so a plain instance ignores all
 * updates; a subclass can override the setters it needs.
 */
package com.evvato.rms.client.osgi;

import com.evvato.rms.client.service.RmsAssetManagementService;
import com.evvato.rms.client.service.RmsClientService;
import com.evvato.rms.client.service.RmsConfigurationService;
import com.evvato.rms.client.service.RmsHotlistService;
import com.evvato.rms.client.service.RmsLocationService;
import com.evvato.rms.client.service.RmsMessagingService;
import com.evvato.rms.client.service.RmsRfidManagementService;
import com.evvato.rms.client.service.RmsSchedulingService;
import com.evvato.rms.client.service.RmsServiceProviderService;

public class RmsOSGiServiceTrackerDelegate {
	/**
	 * Calls come from start and stop and also from framework event threads, so an override may see
	 * calls from more than one thread.
	 */
	public void setRmsAssetManagementService(RmsAssetManagementService rmsAssetManagementService) {
		// do nothing
	}
	
	public void setRmsClientService(RmsClientService rmsClientService) {
		// do nothing
	}
	
	public void setRmsConfigurationService(RmsConfigurationService rmsConfigurationService) {
		// do nothing
	}
	
	public void setRmsHotlistService(RmsHotlistService rmsHotlistService) {
		// do nothing
	}
	
	public void setRmsMessagingService(RmsMessagingService rmsMessagingService) {
		// do nothing
	}
	
	public void setRmsRfidManagementService(RmsRfidManagementService rmsRfidManagementService) {
		// do nothing
	}
	
	public void setRmsServiceProviderService(RmsServiceProviderService rmsServiceProviderService) {
		// do nothing
	}
	
	public void setRmsSchedulingService(RmsSchedulingService rmsSchedulingService) {
		// do nothing
	}
	
	public void setRmsLocationService(RmsLocationService rmsLocationService) {
		// do nothing
	}
}
