package com.evvato.rms.client.gui.osgi;

import com.evvato.rms.client.event.RmsAssetManagementEventListener;
import com.evvato.rms.client.event.RmsConnectionEventListener;
import com.evvato.rms.client.event.RmsDisplayMessageEventListener;
import com.evvato.rms.client.event.RmsHotlistEventListener;
import com.evvato.rms.client.event.RmsLocationEventListener;
import com.evvato.rms.client.event.RmsSchedulingEventListener;
import com.evvato.rms.client.event.RmsVersionEventListener;
import com.evvato.rms.client.gui.RmsGuiAdapter;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.osgi.RmsOSGiServiceTracker;
import com.evvato.rms.client.osgi.RmsOSGiServiceTrackerDelegate;
import com.evvato.rms.client.service.RmsAssetManagementService;
import com.evvato.rms.client.service.RmsClientService;
import com.evvato.rms.client.service.RmsConfigurationService;
import com.evvato.rms.client.service.RmsHotlistService;
import com.evvato.rms.client.service.RmsLocationService;
import com.evvato.rms.client.service.RmsSchedulingService;
import com.evvato.rms.client.service.RmsServiceProviderService;

import org.osgi.framework.BundleContext;

/**
 * The Class RmsGuiAdapterOSGiWrapper.
 * <p>
 * The OSGi wrapper uses the (OSGi specific) service tracker that will call a
 * delegate when a service is detected. The delegate is a subclass of
 * RmsOSGiServiceTrackerDelegate and the implementation passes the service to
 * the module supplied RmsGuiAdapter.
 * <p>
 * On start() the service tracking is started and the event listeners of the
 * RmsGuiAdapter are registered as services.
 * 
 */
public class RmsGuiAdapterOSGiWrapper {
	// //////Members//////////
	private Logger logger = Log.getLogger(getClass().getName());
	/**
	 * Created once in the constructor, so one wrapper tracks services for exactly one adapter.
	 */
	private RmsOSGiServiceTracker rmsOSGiServiceTracker;
	private RmsGuiAdapter rmsGuiAdapter;

	// ///////Constructor////////
	/**
	 * Creates an instance of the RmsGuiAdapterOSGiWrapper class.
	 */
	public RmsGuiAdapterOSGiWrapper(RmsGuiAdapter rmsGuiAdapter) {
		// The adapter is not checked for null here. A null adapter fails only in start(), when its
		// listener getters are called.
		this.rmsGuiAdapter = rmsGuiAdapter;
		rmsOSGiServiceTracker = new RmsOSGiServiceTracker();
	}

	// ///////Public Methods///////
	public void start(BundleContext bundleContext) throws Exception {
		if (logger.isDebugEnabled()) {
			logger.debug("<STARTING...>");
		}

		// Start tracking RMS services
		RmsOSGiServiceTrackerDelegate trackerDelegate = new RmsOSGiServiceTrackerDelegateImpl();
		// Tracking starts before any listener is published, and each detected service goes
		// straight to the adapter through the delegate.
		rmsOSGiServiceTracker.start(bundleContext, trackerDelegate);

		// Register the RmsAdapters connection event listener as a service
		bundleContext.registerService(RmsConnectionEventListener.class.getName(), rmsGuiAdapter
				.getRmsConnectionEventListener(), null);

		// Register the RmsAdapters location event listener as a service
		bundleContext.registerService(RmsLocationEventListener.class.getName(), rmsGuiAdapter
				.getRmsLocationEventListener(), null);

		// Register the RmsAdapters display message event listener as a service
		bundleContext.registerService(RmsDisplayMessageEventListener.class.getName(), rmsGuiAdapter
				.getRmsDisplayMessageEventListener(), null);

		// Register the RmsAdapters version event listener as a service
		bundleContext.registerService(RmsVersionEventListener.class.getName(), rmsGuiAdapter
				.getRmsVersionEventListener(), null);

		// Register the RmsAdapters hotlist event listener as a service
		bundleContext.registerService(RmsHotlistEventListener.class.getName(), rmsGuiAdapter
				.getRmsHotlistCountEventListener(), null);
		
		// Register the RmsAdapters asset management event listener as a service
		bundleContext.registerService(RmsAssetManagementEventListener.class.getName(), rmsGuiAdapter
				.getRmsAssetManagementEventListener(), null);

		// Register the RmsAdapters scheduling event listener as a service
		bundleContext.registerService(RmsSchedulingEventListener.class.getName(), rmsGuiAdapter
				.getRmsSchedulingEventListener(), null);

		// Each listener above is registered under its interface name with no properties. The
		// returned registrations are not kept, and a null listener makes registerService throw,
		// which leaves the later listeners unregistered.
		if (logger.isDebugEnabled()) {
			logger.info("<STARTED>");
		}
	}

	/**
	 * Only tracking is stopped here. The framework removes the listener services registered in
	 * start() when the bundle stops.
	 */
	public void stop(BundleContext bundleContext) throws Exception {
		if (logger.isDebugEnabled()) {
			logger.debug("<STOPPING...>");
		}

		rmsOSGiServiceTracker.stop(bundleContext);

		if (logger.isDebugEnabled()) {
			logger.debug("<STOPPED>");
		}
	}

	// ////Private Classes////////
	private class RmsOSGiServiceTrackerDelegateImpl extends RmsOSGiServiceTrackerDelegate {

		/**
		 * Every setter passes the service to the adapter unchanged, and this delegate keeps no
		 * state of its own.
		 */
		@Override
		public void setRmsClientService(RmsClientService rmsClientService) {
			rmsGuiAdapter.setRmsClientService(rmsClientService);
		}

		@Override
		public void setRmsHotlistService(RmsHotlistService rmsHotlistService) {
			rmsGuiAdapter.setRmsHotlistService(rmsHotlistService);
		}

		@Override
		public void setRmsServiceProviderService(RmsServiceProviderService rmsServiceProviderService) {
			rmsGuiAdapter.setRmsServiceProviderService(rmsServiceProviderService);
		}

		@Override
		public void setRmsSchedulingService(RmsSchedulingService rmsSchedulingService) {
			rmsGuiAdapter.setRmsSchedulingService(rmsSchedulingService);

		}

		@Override
		public void setRmsLocationService(RmsLocationService rmsLocationService) {
			rmsGuiAdapter.setRmsLocationService(rmsLocationService);

		}

		@Override
		public void setRmsAssetManagementService(RmsAssetManagementService rmsAssetManagementService) {
			rmsGuiAdapter.setRmsAssetManagementService(rmsAssetManagementService);
		}
		
		@Override
		public void setRmsConfigurationService(RmsConfigurationService rmsConfigurationService) {
			rmsGuiAdapter.setRmsConfigurationService(rmsConfigurationService);
		}
	}
}
