/*
 * Registers the scheduling service implementation in the OSGi registry under the
 * RmsSchedulingService interface name, with no properties. Before registering, start starts an
 * RmsOSGiServiceTracker with a new delegate. stop reverses this order: it stops the tracker, then
 * unregisters the service and clears the stored registration.
 */
package com.evvato.rms.client.osgi.service;

import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.osgi.RmsOSGiServiceTracker;
import com.evvato.rms.client.osgi.RmsOSGiServiceTrackerDelegate;
import com.evvato.rms.client.service.impl.RmsSchedulingServiceImpl;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

public class RmsSchedulingServiceOSGiWrapper {
	
	private Logger logger = Log.getLogger(getClass().getName());
	
	private RmsSchedulingServiceImpl schedulingService;
	private RmsOSGiServiceTracker rmsOSGiServiceTracker;
	/**
	 * Adds nothing to RmsOSGiServiceTrackerDelegate; start creates a new instance of it each time
	 * it runs.
	 */
	private class RmsOSGiServiceTrackerDelegateImpl extends RmsOSGiServiceTrackerDelegate {}
	private ServiceRegistration rmsSchedulingServiceRegistration;
	
	public RmsSchedulingServiceOSGiWrapper(RmsSchedulingServiceImpl modellSchedulingService) {
		this.schedulingService = modellSchedulingService;
		// Created once and reused, so every start/stop pair drives the same tracker.
		this.rmsOSGiServiceTracker = new RmsOSGiServiceTracker();
	}
	
	// bind with OSGi
	public void start(BundleContext ctx) throws Exception {
		logger.debug("<STARTING...>");
		RmsOSGiServiceTrackerDelegate rmsOSGiServiceTrackerDelegate = new RmsOSGiServiceTrackerDelegateImpl();
		this.rmsOSGiServiceTracker.start(ctx, rmsOSGiServiceTrackerDelegate);
		this.rmsSchedulingServiceRegistration = 
				ctx.registerService(com.evvato.rms.client.service.RmsSchedulingService.class.getName(),
						schedulingService, null);
		logger.debug("<STARTED>");
	}
	
	public void stop(BundleContext ctx) throws Exception {
		logger.debug("<STOPPING...>");
		this.rmsOSGiServiceTracker.stop(ctx);
		// Relies on start having stored the registration; the field is null before start and after
		// stop.
		this.rmsSchedulingServiceRegistration.unregister();
		this.rmsSchedulingServiceRegistration = null;
		logger.debug("<STOPPED>");
	}

}
