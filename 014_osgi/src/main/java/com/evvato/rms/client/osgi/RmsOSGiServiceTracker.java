/*
 * Keeps a delegate supplied with the current instance of each of nine RMS service types. start
 * installs one listener per type, filtered on that interface name. Only then does it ask an
 * RmsServiceTracker for the services already present and pass each to the matching delegate
 * setter. Afterwards the listeners pass on each registration or change, and pass null on
 * unregistration. Each listener holds one use of the service it last passed on and releases it
 * when it passes on another, clears it or is stopped. stop detaches the listeners, releases those
 * uses while the bundle context is still set, clears the delegate's services and drops the
 * delegate.
 */
package com.evvato.rms.client.osgi;

import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.osgi.util.RmsServiceTracker;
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
import org.osgi.framework.ServiceEvent;
import org.osgi.framework.ServiceListener;
import org.osgi.framework.ServiceReference;

public class RmsOSGiServiceTracker {
	private Logger logger = Log.getLogger(this.getClass().getName());
	/**
	 * The nine listeners are built once in the constructor and reused, so stop removes the very
	 * objects that start added.
	 */
	private RmsAssetManagementServiceServiceListener rmsAssetManagementServiceServiceListener;
	private RmsClientServiceServiceListener rmsClientServiceServiceListener;
	private RmsConfigurationServiceServiceListener rmsConfigurationServiceServiceListener;
	private RmsHotlistServiceServiceListener rmsHotlistServiceServiceListener;
	private RmsMessagingServiceServiceListener rmsMessagingServiceServiceListener;
	private RmsRfidManagementServiceServiceListener rmsRfidManagementServiceServiceListener;
	private RmsServiceProviderServiceServiceListener rmsServiceProviderServiceServiceListener;
	private RmsSchedulingServiceServiceListener rmsSchedulingServiceServiceListener;
	private RmsLocationServiceServiceListener rmsLocationServiceServiceListener;
	/**
	 * Set in start and nulled in stop; hold releases uses only while it is set.
	 */
	private BundleContext bundleContext;
	/**
	 * Replaced by the delegate passed to start, and null after stop.
	 */
	private RmsOSGiServiceTrackerDelegate delegate;
	
	/**
	 * Initializes a newly created instance.
	 */
	public RmsOSGiServiceTracker() {
		super();
		// A do-nothing default, so the delegate is non-null before start, which overwrites it.
		this.delegate = new RmsOSGiServiceTrackerDelegate();
		this.rmsAssetManagementServiceServiceListener = new RmsAssetManagementServiceServiceListener();
		this.rmsClientServiceServiceListener = new RmsClientServiceServiceListener();
		this.rmsConfigurationServiceServiceListener = new RmsConfigurationServiceServiceListener();
		this.rmsHotlistServiceServiceListener = new RmsHotlistServiceServiceListener();
		this.rmsMessagingServiceServiceListener = new RmsMessagingServiceServiceListener();
		this.rmsRfidManagementServiceServiceListener = new RmsRfidManagementServiceServiceListener();
		this.rmsServiceProviderServiceServiceListener = new RmsServiceProviderServiceServiceListener();
		this.rmsSchedulingServiceServiceListener = new RmsSchedulingServiceServiceListener();
		this.rmsLocationServiceServiceListener = new RmsLocationServiceServiceListener();
	}
	
	/**
	 * Starts tracking the services in the specified bundle context.
	 * @param bundleContext the bundle context
	 * @param delegate the delegate
	 * @throws Exception if an error occurs
	 */
	public void start(BundleContext bundleContext, RmsOSGiServiceTrackerDelegate delegate) throws Exception {
		if (this.logger.isDebugEnabled()) {
			logger.debug("<STARTING...>");
		}
		this.bundleContext = bundleContext;
		// keep the specified delegate
		this.delegate = delegate;
		// add service listeners for the AMX Reader Management System services of interest to the application
		// before the current services are obtained
		this.bundleContext.addServiceListener(this.rmsAssetManagementServiceServiceListener,
				OSGiUtil.getFilter(RmsAssetManagementService.class));
		this.bundleContext.addServiceListener(this.rmsClientServiceServiceListener,
				OSGiUtil.getFilter(RmsClientService.class));
		this.bundleContext.addServiceListener(this.rmsConfigurationServiceServiceListener,
				OSGiUtil.getFilter(RmsConfigurationService.class));
		this.bundleContext.addServiceListener(this.rmsHotlistServiceServiceListener,
				OSGiUtil.getFilter(RmsHotlistService.class));
		this.bundleContext.addServiceListener(this.rmsMessagingServiceServiceListener,
				OSGiUtil.getFilter(RmsMessagingService.class));
		this.bundleContext.addServiceListener(this.rmsRfidManagementServiceServiceListener,
				OSGiUtil.getFilter(RmsRfidManagementService.class));
		this.bundleContext.addServiceListener(this.rmsServiceProviderServiceServiceListener,
				OSGiUtil.getFilter(RmsServiceProviderService.class));
		this.bundleContext.addServiceListener(this.rmsSchedulingServiceServiceListener,
				OSGiUtil.getFilter(RmsSchedulingService.class));
		this.bundleContext.addServiceListener(this.rmsLocationServiceServiceListener,
				OSGiUtil.getFilter(RmsLocationService.class));
		
		// get the AMX Reader Management System services of interest to the application
		RmsServiceTracker rmsServiceTracker = new RmsServiceTracker(bundleContext);
		// Because the listeners were added first, a service registered between the listener setup
		// and these calls may reach its setter twice: once from here and once from its event.
		this.delegate.setRmsAssetManagementService(rmsServiceTracker.getAssetManagementService());
		this.delegate.setRmsClientService(rmsServiceTracker.getClientService());
		this.delegate.setRmsConfigurationService(rmsServiceTracker.getConfigurationService());
		this.delegate.setRmsHotlistService(rmsServiceTracker.getHotlistService());
		this.delegate.setRmsMessagingService(rmsServiceTracker.getMessagingService());
		this.delegate.setRmsRfidManagementService(rmsServiceTracker.getRFIDManagementService());
		this.delegate.setRmsServiceProviderService(rmsServiceTracker.getServiceProviderService());
		this.delegate.setRmsSchedulingService(rmsServiceTracker.getSchedulingService());
		this.delegate.setRmsLocationService(rmsServiceTracker.getLocationService());
		if (logger.isDebugEnabled()) {
			logger.info("<STARTED>");
		}
	}
	
	/**
	 * Stops tracking the services in the specified bundle context.
	 * @param bundleContext the bundle context
	 * @throws Exception if an error occurs
	 */
	public void stop(BundleContext bundleContext) throws Exception {
		if (this.logger.isDebugEnabled()) {
			logger.debug("<STOPPING...>");
		}
		// remove the service listeners first
		bundleContext.removeServiceListener(rmsAssetManagementServiceServiceListener);
		bundleContext.removeServiceListener(rmsClientServiceServiceListener);
		bundleContext.removeServiceListener(rmsConfigurationServiceServiceListener);
		bundleContext.removeServiceListener(rmsHotlistServiceServiceListener);
		bundleContext.removeServiceListener(rmsMessagingServiceServiceListener);
		bundleContext.removeServiceListener(rmsRfidManagementServiceServiceListener);
		bundleContext.removeServiceListener(rmsServiceProviderServiceServiceListener);
		bundleContext.removeServiceListener(rmsSchedulingServiceServiceListener);
		bundleContext.removeServiceListener(rmsLocationServiceServiceListener);
		// release the services obtained from events while the bundle context is still held
		rmsAssetManagementServiceServiceListener.hold(null);
		rmsClientServiceServiceListener.hold(null);
		rmsConfigurationServiceServiceListener.hold(null);
		rmsHotlistServiceServiceListener.hold(null);
		rmsMessagingServiceServiceListener.hold(null);
		rmsRfidManagementServiceServiceListener.hold(null);
		rmsServiceProviderServiceServiceListener.hold(null);
		rmsSchedulingServiceServiceListener.hold(null);
		rmsLocationServiceServiceListener.hold(null);
		// now clear the bundle context
		this.bundleContext = null;
		// now clear the delegate's references to AMX Reader Management System services of interest to the application
		this.delegate.setRmsAssetManagementService(null);
		this.delegate.setRmsClientService(null);
		this.delegate.setRmsConfigurationService(null);
		this.delegate.setRmsHotlistService(null);
		this.delegate.setRmsMessagingService(null);
		this.delegate.setRmsRfidManagementService(null);
		this.delegate.setRmsServiceProviderService(null);
		this.delegate.setRmsSchedulingService(null);
		this.delegate.setRmsLocationService(null);
		// dereference the delegate
		this.delegate = null;
		if (logger.isDebugEnabled()) {
			logger.debug("<STOPPED>");
		}
	}
	
	/**
	 * Base of the listeners: it holds one use of the service its listener passed on, and releases
	 * it when the listener passes on another, clears it or stops.
	 */
	private abstract class HeldServiceListener implements ServiceListener {
		/**
		 * Reference whose service this listener last passed to the delegate; null when nothing is
		 * held.
		 */
		private ServiceReference heldReference;
		/** Releases the use held so far, if any, and holds the one of the specified reference. */
		void hold(ServiceReference serviceReference) {
			// Worked case: a MODIFIED event for an already held reference gets the service again,
			// which raises its use count to two. This call then ungets the old hold and leaves one
			// use. After stop, with the context null, nothing is released.
			if (heldReference != null && bundleContext != null) {
				bundleContext.ungetService(heldReference);
			}
			// Storing null after the release is how UNREGISTERING and stop end the hold.
			heldReference = serviceReference;
		}
	}
	
	/**
	 * UNREGISTERING clears the service. Any other event, REGISTERED or MODIFIED, fetches the
	 * service from the event's reference and passes it on. The eight listeners below follow the
	 * same pattern for their own types.
	 */
	private class RmsAssetManagementServiceServiceListener extends HeldServiceListener {
		public void serviceChanged(ServiceEvent event) {
			if (event.getType() == ServiceEvent.UNREGISTERING) {
				// The delegate is told null before the use is released, so it is never handed a
				// service this listener no longer holds.
				delegate.setRmsAssetManagementService(null);
				hold(null);
			}
			else {
				ServiceReference serviceReference = event.getServiceReference();
				// Each such event adds one use of the service, and hold then releases the previous
				// use, leaving one held use per listener.
				RmsAssetManagementService service = (RmsAssetManagementService)
						bundleContext.getService(serviceReference);
				delegate.setRmsAssetManagementService(service);
				// hold runs after the setter, so the old use is released only once the delegate
				// has the new service.
				hold(serviceReference);
			}
		}
	}
	
	/**
	 * Same pattern, for RmsClientService.
	 */
	private class RmsClientServiceServiceListener extends HeldServiceListener {
		public void serviceChanged(ServiceEvent event) {
			if (event.getType() == ServiceEvent.UNREGISTERING) {
				delegate.setRmsClientService(null);
				hold(null);
			}
			else {
				ServiceReference serviceReference = event.getServiceReference();
				RmsClientService service = (RmsClientService)
						bundleContext.getService(serviceReference);
				delegate.setRmsClientService(service);
				hold(serviceReference);
			}
		}
	}
	
	/**
	 * Same pattern, for RmsConfigurationService.
	 */
	private class RmsConfigurationServiceServiceListener extends HeldServiceListener {
		public void serviceChanged(ServiceEvent event) {
			if (event.getType() == ServiceEvent.UNREGISTERING) {
				delegate.setRmsConfigurationService(null);
				hold(null);
			}
			else {
				ServiceReference serviceReference = event.getServiceReference();
				RmsConfigurationService service = (RmsConfigurationService)
						bundleContext.getService(serviceReference);
				delegate.setRmsConfigurationService(service);
				hold(serviceReference);
			}
		}
	}
	
	/**
	 * Same pattern, for RmsHotlistService.
	 */
	private class RmsHotlistServiceServiceListener extends HeldServiceListener {
		public void serviceChanged(ServiceEvent event) {
			if (event.getType() == ServiceEvent.UNREGISTERING) {
				delegate.setRmsHotlistService(null);
				hold(null);
			}
			else {
				ServiceReference serviceReference = event.getServiceReference();
				RmsHotlistService service = (RmsHotlistService)
						bundleContext.getService(serviceReference);
				delegate.setRmsHotlistService(service);
				hold(serviceReference);
			}
		}
	}
	
	/**
	 * Same pattern, for RmsMessagingService.
	 */
	private class RmsMessagingServiceServiceListener extends HeldServiceListener {
		public void serviceChanged(ServiceEvent event) {
			if (event.getType() == ServiceEvent.UNREGISTERING) {
				delegate.setRmsMessagingService(null);
				hold(null);
			}
			else {
				ServiceReference serviceReference = event.getServiceReference();
				RmsMessagingService service = (RmsMessagingService)
						bundleContext.getService(serviceReference);
				delegate.setRmsMessagingService(service);
				hold(serviceReference);
			}
		}
	}
	
	/**
	 * Same pattern, for RmsRfidManagementService.
	 */
	private class RmsRfidManagementServiceServiceListener extends HeldServiceListener {
		public void serviceChanged(ServiceEvent event) {
			if (event.getType() == ServiceEvent.UNREGISTERING) {
				delegate.setRmsRfidManagementService(null);
				hold(null);
			}
			else {
				ServiceReference serviceReference = event.getServiceReference();
				RmsRfidManagementService service = (RmsRfidManagementService)
						bundleContext.getService(serviceReference);
				delegate.setRmsRfidManagementService(service);
				hold(serviceReference);
			}
		}
	}
	
	/**
	 * Same pattern, for RmsServiceProviderService.
	 */
	private class RmsServiceProviderServiceServiceListener extends HeldServiceListener {
		public void serviceChanged(ServiceEvent event) {
			if (event.getType() == ServiceEvent.UNREGISTERING) {
				delegate.setRmsServiceProviderService(null);
				hold(null);
			}
			else {
				ServiceReference serviceReference = event.getServiceReference();
				RmsServiceProviderService service = (RmsServiceProviderService)
						bundleContext.getService(serviceReference);
				delegate.setRmsServiceProviderService(service);
				hold(serviceReference);
			}
		}
	}
	
	/**
	 * Same pattern, for RmsSchedulingService.
	 */
	private class RmsSchedulingServiceServiceListener extends HeldServiceListener {
		public void serviceChanged(ServiceEvent event) {
			if (event.getType() == ServiceEvent.UNREGISTERING) {
				delegate.setRmsSchedulingService(null);
				hold(null);
			}
			else {
				ServiceReference serviceReference = event.getServiceReference();
				RmsSchedulingService service = (RmsSchedulingService)
						bundleContext.getService(serviceReference);
				delegate.setRmsSchedulingService(service);
				hold(serviceReference);
			}
		}
	}
	
	/**
	 * Same pattern, for RmsLocationService.
	 */
	private class RmsLocationServiceServiceListener extends HeldServiceListener {
		public void serviceChanged(ServiceEvent event) {
			if (event.getType() == ServiceEvent.UNREGISTERING) {
				delegate.setRmsLocationService(null);
				hold(null);
			}
			else {
				ServiceReference serviceReference = event.getServiceReference();
				// If two location services register one after the other, the later event wins: its
				// service replaces the first one in the delegate, and hold releases the first
				// one's use.
				RmsLocationService service = (RmsLocationService)
						bundleContext.getService(serviceReference);
				delegate.setRmsLocationService(service);
				hold(serviceReference);
			}
		}
	}
}
