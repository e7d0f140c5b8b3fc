/*
 * Publishes the given configuration service implementation in the OSGi registry under the
 * RmsConfigurationService interface name, with no service properties. stop expects start to have
 * run, because it unregisters the registration that start stored and then clears that field.
 */
package com.evvato.rms.client.osgi.service;

import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.service.impl.RmsConfigurationServiceImpl;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

public class RmsConfigurationServiceOSGiWrapper {
	
	private Logger logger = Log.getLogger(getClass().getName());
	
	private RmsConfigurationServiceImpl configurationService;
	/**
	 * Non-null only between start and stop; stop calls unregister on it directly.
	 */
	private ServiceRegistration rmsConfigurationServiceRegistration;
	
	public RmsConfigurationServiceOSGiWrapper(RmsConfigurationServiceImpl modellConfigurationService) {
		this.configurationService = modellConfigurationService;
	}
	
	// bind with OSGi
	public void start(BundleContext ctx) throws Exception {
		logger.debug("<STARTING...>");
		this.rmsConfigurationServiceRegistration = 
				ctx.registerService(com.evvato.rms.client.service.RmsConfigurationService.class.getName(),
						configurationService, null);
		logger.debug("<STARTED>");
	}
	
	public void stop(BundleContext ctx) throws Exception {
		logger.debug("<STOPPING...>");
		this.rmsConfigurationServiceRegistration.unregister();
		this.rmsConfigurationServiceRegistration = null;
		logger.debug("<STOPPED>");
	}

}
