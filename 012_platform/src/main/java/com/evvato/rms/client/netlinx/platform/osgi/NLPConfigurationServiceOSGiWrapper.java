package com.evvato.rms.client.netlinx.platform.osgi;

import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.netlinx.platform.service.NLPConfigurationService;
import com.evvato.rms.client.netlinx.platform.service.impl.NLPConfigurationServiceImpl;
import com.evvato.rms.client.osgi.RmsOSGiServiceTracker;
import com.evvato.rms.client.osgi.RmsOSGiServiceTrackerDelegate;
import com.evvato.rms.client.service.RmsConfigurationService;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

/**
 * This is a "wrapper" for the NLPConfigurationServiceImpl that is reponsible for making it work in an OSGi environment.
 * This happens by the OS calling certain APIs on this object, and this object subsecently calling APIs
 * on the configuration service as needed.
 */
public class NLPConfigurationServiceOSGiWrapper
{
	/**
	 * Instance of the logger for this class.
	 */
	private Logger logger = Log.getLogger(this.getClass().getName());	

	/**
	 * The implementation of the service that needs to be wrapped.
	 */
	private NLPConfigurationServiceImpl nlpConfigurationService = new NLPConfigurationServiceImpl();

	/**
	 * Service tracker for rms dependencies of the configuration service.
	 */
	private RmsOSGiServiceTracker rmsOSGiServiceTracker = new RmsOSGiServiceTracker();

	/**
	 * Service registration for the configuration service implementation.
	 */
	private ServiceRegistration nlpConfigurationServiceRegistration;

	/**
	 * This method is called when the bundle containing this object is started.
	 * 
	 * @param bundleContext - Reference to the bundle instance.
	 * 
	 * @throws Exception If there is an error starting this bundle.
	 */
	public void start(BundleContext bundleContext) throws Exception
	{
		if(logger.isInfoEnabled()){ logger.info("<STARTING...>"); }	
		
		//---------------------------------------
		// (1) rms service tracker start
		//---------------------------------------
		RmsOSGiServiceTrackerDelegate trackerDelegate = new RmsOSGiServiceTrackerDelegateImpl();
		// Started before registration, so any rms configuration service the tracker supplies
		// reaches the implementation before other bundles can obtain it from the registry.
		rmsOSGiServiceTracker.start(bundleContext, trackerDelegate);
		
		//---------------------------------------
		// (2) Register service implementation:
		//---------------------------------------
		nlpConfigurationServiceRegistration = bundleContext.registerService(NLPConfigurationService.class.getName(), nlpConfigurationService, null);
		
		if(logger.isInfoEnabled()){ logger.info("<STARTED>"); }
	}
			
	
	/**
	 * This method is called when the bundle containing this object is stopped.
	 * 
	 * @param bundleContext - Reference to the bundle instance.
	 * 
	 * @throws Exception If there is an error stopping this bundle.
	 */
	public void stop(BundleContext bundleContext) throws Exception
	{
		if(logger.isInfoEnabled()){ logger.info("<STOPPING...>"); }
		
		//-----------------------------------------
		// (1) rms service tracker stop
		//-----------------------------------------		
		rmsOSGiServiceTracker.stop(bundleContext);
		
		//-----------------------------------------
		// (2) Unregister service implementation
		//-----------------------------------------
		nlpConfigurationServiceRegistration.unregister();
		// Requires a prior start(), because the registration is only set there. The tracker is
		// stopped first, so the service stays registered for a moment after its rms tracker has
		// stopped.
		nlpConfigurationServiceRegistration = null;
		
		if(logger.isInfoEnabled()){ logger.info("<STOPPED>"); }
	}
	
	

	/**
	 * Inner class for registering "delegation" with the rms OSGi service tracker.
	 * This class receives callbacks indicating what the service tracker found.
	 */
	private class RmsOSGiServiceTrackerDelegateImpl extends RmsOSGiServiceTrackerDelegate
	{
		/**
		 * @see RmsOSGiServiceTrackerDelegate#setRmsConfigurationService(RmsConfigurationService)
		 */
		public void setRmsConfigurationService(RmsConfigurationService rmsConfigurationService)
		{
			// Passed through unchanged, including null.
			NLPConfigurationServiceOSGiWrapper.this.nlpConfigurationService.setRmsConfigurationService(rmsConfigurationService);
		}
	}
}
