/*
 * Registers the supplied RmsLocationService in the OSGi registry under its interface name, with no
 * properties, and removes it again on stop. Progress is logged at info level only when that level
 * is enabled.
 */
package com.evvato.rms.client.osgi.service;

import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.service.RmsLocationService;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

public class RmsLocationServiceOSGiWrapper {
	
	private Logger logger = Log.getLogger(getClass().getName());
	
	private RmsLocationService rmsLocationService;
	/**
	 * Set by start and cleared by stop, so stop must follow a start, since it calls unregister on
	 * this field without a null check.
	 */
	private ServiceRegistration locationServiceRegistration;
	
	public RmsLocationServiceOSGiWrapper(RmsLocationService modellLocationService) {
		this.rmsLocationService = modellLocationService;
	}
	
	// bind with OSGi
	public void start(BundleContext ctx) throws Exception {
		if (logger.isInfoEnabled()) {
			logger.info("<STARTING...>");
		}
		this.locationServiceRegistration = 
				ctx.registerService(RmsLocationService.class.getName(),rmsLocationService, null);
		if (logger.isInfoEnabled()) {
			logger.info("<STARTED>");
		}
	}
	
	public void stop(BundleContext ctx) throws Exception {
		if (logger.isInfoEnabled()) {
			logger.info("<STOPPING...>");
		}
		this.locationServiceRegistration.unregister();
		this.locationServiceRegistration = null;
		if (logger.isInfoEnabled()) {
			logger.info("<STOPPED>");
		}
	}

}
