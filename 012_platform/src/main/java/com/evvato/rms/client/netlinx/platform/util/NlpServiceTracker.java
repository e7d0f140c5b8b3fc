/*
 * Tracks four OSGi services (configuration, system asset management, asset management and
 * platform) through one ServiceTracker each, and hands out whatever service each tracker currently
 * holds. The trackers are opened in the constructor, so the getters can be used as soon as the
 * object exists. allServicesAvailable is true only when all four getters return non-null.
 */
package com.evvato.rms.client.netlinx.platform.util;

import com.evvato.rms.client.netlinx.platform.service.NlpAssetManagementService;
import com.evvato.rms.client.netlinx.platform.service.NlpConfigurationService;
import com.evvato.rms.client.netlinx.platform.service.NlpPlatformService;
import com.evvato.rms.client.netlinx.platform.service.NlpSystemAssetManagementService;

import org.osgi.framework.BundleContext;
import org.osgi.util.tracker.ServiceTracker;

public class NlpServiceTracker {

	private ServiceTracker configurationServiceTracker;
	private ServiceTracker systemAssetManagementServiceTracker;
	private ServiceTracker nlpAssetManagementServiceTracker;
	private ServiceTracker nlpPlatformServiceTracker;
	
	/**
	 * All four trackers are opened here; until a matching service is registered, the corresponding
	 * getter returns null.
	 */
	public NlpServiceTracker(BundleContext context) {
		configurationServiceTracker = new ServiceTracker(context,
				NlpConfigurationService.class.getName(), null);
		systemAssetManagementServiceTracker = new ServiceTracker(context,
				NlpSystemAssetManagementService.class.getName(), null);
		nlpAssetManagementServiceTracker = new ServiceTracker(context,
				NlpAssetManagementService.class.getName(), null);
		nlpPlatformServiceTracker = new ServiceTracker(context,
				NlpPlatformService.class.getName(), null);
		configurationServiceTracker.open();
		systemAssetManagementServiceTracker.open();
		nlpAssetManagementServiceTracker.open();
		nlpPlatformServiceTracker.open();
	}

	
	/**
	 * Each getter is queried separately, so a service that unregisters after this check can still
	 * make a later getter return null.
	 */
	public boolean allServicesAvailable(){
		if (	getConfigurationService() != null &&
				getSystemAssetManagementService() != null &&
				getNlpAssetManagementService() != null &&
				getNlpPlatformService() != null ) 
			return true;
		else 
			return false;
	}
	
	/**
	 * Casts whatever the tracker holds to the service interface; the result is null when nothing
	 * is tracked.
	 */
	public NlpConfigurationService getConfigurationService() {
		return (NlpConfigurationService) configurationServiceTracker
				.getService();
	}

	public NlpSystemAssetManagementService getSystemAssetManagementService() {
		return (NlpSystemAssetManagementService) systemAssetManagementServiceTracker
				.getService();
	}
	
	public NlpAssetManagementService getNlpAssetManagementService() {
		return (NlpAssetManagementService) nlpAssetManagementServiceTracker
		.getService();
	}
	
	public NlpPlatformService getNlpPlatformService(){
		return (NlpPlatformService) nlpPlatformServiceTracker.getService();
	}
}
