/*
 * Mirrors the location wrapper for scheduling: it keeps the scheduling manager's listeners matched
 * to the RmsSchedulingEventListener services in the OSGi registry. start saves the context,
 * subscribes the inner listener for future service events, then adds every listener already
 * registered, found through a tracker that is opened and closed at once. serviceChanged depends on
 * the bundleContext field that start sets. stop unsubscribes first, nulls the field, then calls
 * removeAllSchedulingEventListeners on the manager.
 */
package com.evvato.rms.client.osgi.manager;

import com.evvato.rms.client.event.RmsSchedulingEventListener;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.management.impl.RmsSchedulingManagerImpl;
import com.evvato.rms.client.osgi.OSGiUtil;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceEvent;
import org.osgi.framework.ServiceListener;
import org.osgi.framework.ServiceReference;
import org.osgi.util.tracker.ServiceTracker;

public class RmsSchedulingManagerOSGiWrapper {
	
	private Logger logger = Log.getLogger(getClass().getName());
	
	private BundleContext bundleContext;
	private RmsSchedulingManagerImpl rmsSchedulingManager;
	/**
	 * A single instance made in the constructor; addServiceListener and removeServiceListener must
	 * receive this same object.
	 */
	private RmsSchedulingEventListenerServiceListener rmsSchedulingEventListenerServiceListener;
	
	public RmsSchedulingManagerOSGiWrapper(RmsSchedulingManagerImpl modellSchedulingManager) {
		this.rmsSchedulingManager = modellSchedulingManager;
		this.rmsSchedulingEventListenerServiceListener = new RmsSchedulingEventListenerServiceListener();
	}
	
	// bind with OSGi
	public void start(BundleContext ctx) throws Exception {
		if (logger.isInfoEnabled()) {
			logger.info("<STARTING...>");
		}
		this.bundleContext = ctx;
		// Registrations and unregistrations from here on arrive through this listener.
		ctx.addServiceListener(this.rmsSchedulingEventListenerServiceListener,
				OSGiUtil.getFilter(RmsSchedulingEventListener.class));
		// Used only for a snapshot of current registrations; closing it afterwards leaves ongoing
		// updates to the service listener.
		ServiceTracker modellEventListenerServiceTracker =
				new ServiceTracker(ctx, 
						RmsSchedulingEventListener.class.getName(), null);
		modellEventListenerServiceTracker.open();
		ServiceReference[] serviceReferences = modellEventListenerServiceTracker.getServiceReferences();
		// The tracker gives null, not an empty array, when nothing matches, hence this guard.
		if (serviceReferences != null) {
			for (int i=0; i<serviceReferences.length; i++) {
				ServiceReference serviceReference = serviceReferences[i];
				RmsSchedulingEventListener modellEventListener =
						(RmsSchedulingEventListener)ctx.getService(serviceReference);
				this.rmsSchedulingManager.addSchedulingEventListener(modellEventListener);
			}
		}
		modellEventListenerServiceTracker.close();
		
		if (logger.isInfoEnabled()) {
			logger.info("<STARTED>");
		}
	}
	
	public void stop(BundleContext ctx) throws Exception {
		if (logger.isInfoEnabled()) {
			logger.info("<STOPPING...>");
		}
		// Unsubscribing precedes nulling bundleContext so that no event can reach serviceChanged
		// after the field is cleared.
		ctx.removeServiceListener(this.rmsSchedulingEventListenerServiceListener);
		bundleContext = null;
		this.rmsSchedulingManager.removeAllSchedulingEventListeners();
		if (logger.isInfoEnabled()) {
			logger.info("<STOPPED>");
		}
	}
	
	// OSGi Event Listener
	private class RmsSchedulingEventListenerServiceListener implements ServiceListener {

		/**
		 * The service is fetched for each event regardless of type. A REGISTERED event keeps that
		 * reference, since the manager now holds the listener; the final check ungets it for every
		 * other type.
		 */
		public void serviceChanged(ServiceEvent event) {

			ServiceReference serviceReference = event.getServiceReference();
			RmsSchedulingEventListener modellEventListener =
					(RmsSchedulingEventListener)bundleContext.getService(serviceReference);
			if (event.getType() == ServiceEvent.REGISTERED) {
				rmsSchedulingManager.addSchedulingEventListener(modellEventListener);
			} else if (event.getType() == ServiceEvent.UNREGISTERING) {
				rmsSchedulingManager.removeSchedulingEventListener(modellEventListener);
				bundleContext.ungetService(serviceReference);
			}
			if (event.getType() != ServiceEvent.REGISTERED) {
				bundleContext.ungetService(serviceReference);
			}

		}

	}

}
