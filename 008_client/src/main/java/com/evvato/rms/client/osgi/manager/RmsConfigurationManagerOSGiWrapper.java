/*
 * Keeps an RmsConfigurationManager's listener list in step with the RmsConfigurationEventListener
 * services in the OSGi registry. start stores the BundleContext, attaches a ServiceListener for
 * later registrations and unregistrations, and then adds each listener already registered, found
 * through a one-off ServiceTracker snapshot. stop detaches the ServiceListener, clears the context
 * and removes all listeners from the manager. The inner listener reads the stored context, so it
 * relies on being attached only between those two calls.
 */
package com.evvato.rms.client.osgi.manager;

import com.evvato.rms.client.event.RmsConfigurationEventListener;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.management.RmsConfigurationManager;
import com.evvato.rms.client.management.impl.RmsConfigurationManagerImpl;
import com.evvato.rms.client.osgi.OSGiUtil;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceEvent;
import org.osgi.framework.ServiceListener;
import org.osgi.framework.ServiceReference;
import org.osgi.util.tracker.ServiceTracker;

public class RmsConfigurationManagerOSGiWrapper {
	
	private Logger logger = Log.getLogger(getClass().getName());
	private BundleContext bundleContext;
	/**
	 * Held through the interface even though the constructor takes the implementation type; only
	 * addListener, removeListener and removeAllListeners are called on it.
	 */
	private RmsConfigurationManager configurationManager;
	
	private RmsConfigurationEventListenerServiceListener configurationEventListenerServiceListener;
	
	public RmsConfigurationManagerOSGiWrapper(RmsConfigurationManagerImpl configurationManager) {
		this.configurationManager = configurationManager;
		configurationEventListenerServiceListener = new RmsConfigurationEventListenerServiceListener();
	}	
	
	public void start(BundleContext bundleContext) throws Exception {
		logger.debug("<STARTING...>");
		this.bundleContext = bundleContext;
		
		// This is added before the snapshot, because a ServiceListener is not told about services
		// registered before it was added.
		bundleContext.addServiceListener(configurationEventListenerServiceListener, OSGiUtil.getFilter(RmsConfigurationEventListener.class));
		
		ServiceTracker configurationEventListenerServiceTracker = new ServiceTracker(bundleContext, RmsConfigurationEventListener.class.getName(), null);
		configurationEventListenerServiceTracker.open();

		ServiceReference[] serviceReferences = configurationEventListenerServiceTracker.getServiceReferences();
		// Closing the tracker right after the snapshot is harmless to the loop: the references
		// stay usable, and the uses below are taken through bundleContext, not the tracker.
		configurationEventListenerServiceTracker.close();
		if(serviceReferences != null) {
			for(int i = 0; i < serviceReferences.length; i++) {
				ServiceReference serviceReference = serviceReferences[i];
				// Each instance obtained here is removed from the manager again by the
				// UNREGISTERING branch when its service goes away.
				RmsConfigurationEventListener eventListener = (RmsConfigurationEventListener) bundleContext.getService(serviceReference);
				configurationManager.addListener(eventListener);
			}
		}
		
		logger.debug("<STARTED>");
	}
	
	public void stop(BundleContext bundleContext) throws Exception  {
		logger.debug("<STOPPING...>");
		bundleContext.removeServiceListener(configurationEventListenerServiceListener);
		this.bundleContext = null;
		configurationManager.removeAllListeners();
		logger.debug("<STOPPED>");
	}
	
	private class RmsConfigurationEventListenerServiceListener implements ServiceListener {
		
		@Override
		public void serviceChanged(ServiceEvent event) {
			ServiceReference serviceReference = event.getServiceReference();
			// getService is called only inside the two handled branches, so MODIFIED and other
			// event types take no use and need no release.
			if(event.getType() == ServiceEvent.REGISTERED) {
				RmsConfigurationEventListener eventListener = (RmsConfigurationEventListener) bundleContext.getService(serviceReference);
				configurationManager.addListener(eventListener);
			} else if(event.getType() == ServiceEvent.UNREGISTERING) {
				// UNREGISTERING is delivered while the service is still registered, so getService
				// still returns the instance to remove from the manager.
				RmsConfigurationEventListener eventListener = (RmsConfigurationEventListener) bundleContext.getService(serviceReference);
				configurationManager.removeListener(eventListener);
				bundleContext.ungetService(serviceReference);
			}
		}
	}
}
