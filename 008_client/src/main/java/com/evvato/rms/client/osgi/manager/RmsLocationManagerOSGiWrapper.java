/*
 * Keeps the location manager's listener list in step with the RmsLocationEventListener services in
 * the OSGi registry. start stores the bundle context, subscribes the inner service listener for
 * later registrations and unregistrations, then takes a one-time snapshot of the services already
 * registered and adds each one to the manager. The inner listener reads the shared bundleContext
 * field, so it relies on start having set it. stop unsubscribes the listener before clearing that
 * field, then calls removeAllListeners on the manager.
 */
package com.evvato.rms.client.osgi.manager;

import com.evvato.rms.client.event.RmsLocationEventListener;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.management.impl.RmsLocationManagerImpl;
import com.evvato.rms.client.osgi.OSGiUtil;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceEvent;
import org.osgi.framework.ServiceListener;
import org.osgi.framework.ServiceReference;
import org.osgi.util.tracker.ServiceTracker;

public class RmsLocationManagerOSGiWrapper {
	
	private Logger logger = Log.getLogger(getClass().getName());
	
	private BundleContext bundleContext;
	private RmsLocationManagerImpl rmsLocationManager;
	/**
	 * Created once in the constructor, so the same object that start subscribes is the one stop
	 * removes.
	 */
	private RmsLocationEventListenerServiceListener rmsLocationEventListenerServiceListener;
	
	public RmsLocationManagerOSGiWrapper(RmsLocationManagerImpl modellLocationManager) {
		this.rmsLocationManager = modellLocationManager;
		this.rmsLocationEventListenerServiceListener = new RmsLocationEventListenerServiceListener();
	}
	
	// bind with OSGi
	public void start(BundleContext ctx) throws Exception {
		if (logger.isInfoEnabled()) {
			logger.info("<STARTING...>");
		}
		this.bundleContext = ctx;
		// Registrations and unregistrations from here on arrive through this listener.
		ctx.addServiceListener(this.rmsLocationEventListenerServiceListener,
				OSGiUtil.getFilter(RmsLocationEventListener.class));
		// The tracker only lists the references present at this moment and is closed right after,
		// so later changes reach the manager only through the service listener.
		ServiceTracker modellEventListenerServiceTracker =
				new ServiceTracker(ctx, 
						RmsLocationEventListener.class.getName(), null);
		modellEventListenerServiceTracker.open();
		ServiceReference[] serviceReferences = modellEventListenerServiceTracker.getServiceReferences();
		// ServiceTracker returns null rather than an empty array when no matching service is
		// registered.
		if (serviceReferences != null) {
			for (int i=0; i<serviceReferences.length; i++) {
				ServiceReference serviceReference = serviceReferences[i];
				RmsLocationEventListener modellEventListener =
						(RmsLocationEventListener)ctx.getService(serviceReference);
				this.rmsLocationManager.addListener(modellEventListener);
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
		// The listener is removed before bundleContext is nulled, so serviceChanged no longer runs
		// once the field it uses is gone.
		ctx.removeServiceListener(this.rmsLocationEventListenerServiceListener);
		bundleContext = null;
		this.rmsLocationManager.removeAllListeners();
		if (logger.isInfoEnabled()) {
			logger.info("<STOPPED>");
		}
	}
	
	// OSGi Event Listener
	private class RmsLocationEventListenerServiceListener implements ServiceListener {

		/**
		 * Every event fetches the service object first. On REGISTERED the reference is kept
		 * because the manager now holds the listener; for any other event type the check at the
		 * end releases it again.
		 */
		public void serviceChanged(ServiceEvent event) {
			
			ServiceReference serviceReference = event.getServiceReference();
			RmsLocationEventListener modellEventListener =
					(RmsLocationEventListener)bundleContext.getService(serviceReference);
			if (event.getType() == ServiceEvent.REGISTERED) {
				rmsLocationManager.addListener(modellEventListener);
			} else if (event.getType() == ServiceEvent.UNREGISTERING) {
				rmsLocationManager.removeListener(modellEventListener);
				bundleContext.ungetService(serviceReference);
			}
			if (event.getType() != ServiceEvent.REGISTERED) {
				bundleContext.ungetService(serviceReference);
			}
			
		}
		
	}

}
