/*
 * Opens one OSGi ServiceTracker for each of nine RMS service interfaces on a bundle context, so
 * callers can fetch the current instance of any of them or check whether all are present. The
 * constructor creates every tracker and then opens each one, so services are tracked from the
 * moment an instance exists. Each getter asks its tracker for a service and returns null when none
 * is registered. allServicesAvailable combines those getters into one readiness check.
 */
package com.evvato.rms.client.osgi.util;

import com.evvato.rms.client.service.RmsAssetManagementService;
import com.evvato.rms.client.service.RmsClientService;
import com.evvato.rms.client.service.RmsConfigurationService;
import com.evvato.rms.client.service.RmsHotlistService;
import com.evvato.rms.client.service.RmsLocationService;
import com.evvato.rms.client.service.RmsMessagingService;
import com.evvato.rms.client.service.RmsRfidManagementService;
import com.evvato.rms.client.service.RmsSchedulingService;
import com.evvato.rms.client.service.RmsServiceProviderService;

import org.osgi.framework.BundleContext;
import org.osgi.util.tracker.ServiceTracker;

public class RmsServiceTracker {

	/**
	 * Each tracker matches services registered under one interface's class name; each getter reads
	 * exactly one field.
	 */
	private ServiceTracker 						configurationServiceTracker=null;
	private ServiceTracker 						clientServiceTracker=null;
	private ServiceTracker 						hotlistServiceTracker=null;
	private ServiceTracker 						serviceProviderServiceTracker=null;
	private ServiceTracker 						rfidManagementServiceTracker=null;
	private ServiceTracker 						messagingServiceTracker=null;
	private ServiceTracker 						assetManagementServiceTracker=null;
	private ServiceTracker 						schedulingServiceTracker=null;
	private ServiceTracker 						locationServiceTracker=null;

	public RmsServiceTracker(BundleContext context) {
		// A null customizer gives default tracking, where the tracker stores the registered
		// service objects itself.
		configurationServiceTracker = new ServiceTracker(context, RmsConfigurationService.class.getName(), null) ;
		clientServiceTracker = new ServiceTracker(context, RmsClientService.class.getName(), null) ;
		hotlistServiceTracker = new ServiceTracker(context, RmsHotlistService.class.getName(), null) ;
		serviceProviderServiceTracker = new ServiceTracker(context, RmsServiceProviderService.class.getName(), null) ;
		rfidManagementServiceTracker = new ServiceTracker(context, RmsRfidManagementService.class.getName(), null) ;
		messagingServiceTracker = new ServiceTracker(context, RmsMessagingService.class.getName(), null) ;
		assetManagementServiceTracker = new ServiceTracker(context, RmsAssetManagementService.class.getName(), null) ;
		schedulingServiceTracker = new ServiceTracker(context, RmsSchedulingService.class.getName(), null) ;
		locationServiceTracker = new ServiceTracker(context, RmsLocationService.class.getName(), null) ;


		// A tracker reports nothing until it is opened, so these calls must follow the creations
		// above. Adding a new service needs a field, a creation, an open call and a getter, plus a
		// check in allServicesAvailable.
		configurationServiceTracker.open();
		clientServiceTracker.open();
		hotlistServiceTracker.open();
		serviceProviderServiceTracker.open();
		rfidManagementServiceTracker.open();
		messagingServiceTracker.open();
		assetManagementServiceTracker.open();
		schedulingServiceTracker.open();
		locationServiceTracker.open();
	}
	
	/**
	 * Checks services in a fixed order and returns false at the first missing one. A true result
	 * holds only for the moment of the call, since a service may unregister just after, so callers
	 * should still expect null from the getters.
	 */
	public  boolean allServicesAvailable() {
		if (getConfigurationService() == null) return false;
		if (getClientService() == null) return false;
		if (getHotlistService() == null) return false;
		if (getServiceProviderService() == null) return false;
		if (getRFIDManagementService() == null) return false;
		if (getMessagingService() == null) return false;
		if (getAssetManagementService() == null) return false;
		if (getSchedulingService() == null) return false;
		if (getLocationService() == null) return false;

		return true;
	}
	
	public RmsConfigurationService getConfigurationService() {
		// getService returns null while no matching service is registered. The cast relies on the
		// tracker being filtered by this interface's name, and the other getters follow the same
		// pattern.
		return (RmsConfigurationService)configurationServiceTracker.getService();
	}
	
	public RmsClientService getClientService() {
		return (RmsClientService)clientServiceTracker.getService();
	}
	
	public RmsHotlistService getHotlistService() {
		return (RmsHotlistService)hotlistServiceTracker.getService();
	}
	
	public RmsServiceProviderService getServiceProviderService() {
		return (RmsServiceProviderService)serviceProviderServiceTracker.getService();
	}
	
	public RmsRfidManagementService getRFIDManagementService() {
		return (RmsRfidManagementService)rfidManagementServiceTracker.getService();
	}

	public RmsMessagingService getMessagingService() {
		return (RmsMessagingService)messagingServiceTracker.getService();
	}

	public RmsAssetManagementService getAssetManagementService() {
		return (RmsAssetManagementService)assetManagementServiceTracker.getService();
	}

	public RmsSchedulingService getSchedulingService() {
		return (RmsSchedulingService)schedulingServiceTracker.getService();
	}

	public RmsLocationService getLocationService() {
		return (RmsLocationService)locationServiceTracker.getService();
	}
}
