package com.evvato.rms.client.netlinx.platform.osgi;

import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.netlinx.platform.manager.impl.NLPCommunicationsManager;
import com.evvato.rms.client.netlinx.platform.service.NLPConfigurationService;
import com.evvato.rms.client.osgi.RmsOSGiServiceTracker;
import com.evvato.rms.client.osgi.RmsOSGiServiceTrackerDelegate;
import com.evvato.rms.client.service.RmsClientService;
import com.evvato.rms.client.service.RmsConfigurationService;
import com.evvato.rms.client.util.RmsServiceTracker;

import org.osgi.framework.BundleContext;

/**
 * This is a "wrapper" for the NLPCommunicationsManager that is reponsible for making it work in an OSGi environment.
 * This happens by the OS calling certain APIs on this object, and this object subsecently calling APIs
 * on the communications manger as needed.
 */
public class NLPCommunicationsManagerOSGiWrapper
{
	private Logger logger = Log.getLogger(this.getClass().getName());
		
	/**
	 * Instance of the communications manager.
	 */
	private NLPCommunicationsManager communicationsManager = new NLPCommunicationsManager();
	
	/**
	 * Service tracker for rms dependencies of the communications manager.
	 */
	private RmsOSGiServiceTracker rmsOSGiServiceTracker = new RmsOSGiServiceTracker();
	
	/**
	 * Service tracker for nlp dependencies for the communications manager.
	 */
	private NLPOSGiServiceTracker nlpOSGiServiceTracker = new NLPOSGiServiceTracker();

	/**
	 * This method is called when the bundle containing the {@link NLPCommunicationsManager} is started.
	 * 
	 * @param bundleContext - Reference to the bundle instance.
	 * 
	 * @throws Exception If there is an error starting this bundle.
	 */
	public void start(BundleContext bundleContext) throws Exception
	{
		if(logger.isDebugEnabled()){ logger.debug("<STARTING...>"); }	

		//---------------------------------------
		// (1) rms service tracker start
		//---------------------------------------
		RmsOSGiServiceTrackerDelegate rmsOSGiServiceTrackerDelegate = new RmsOSGiServiceTrackerDelegateImpl();
		rmsOSGiServiceTracker.start(bundleContext, rmsOSGiServiceTrackerDelegate);
		
		//---------------------------------------
		// (2) nlp service tracker start
		//---------------------------------------
		NLPOSGiServiceTrackerDelegate nlpOSGiTrackerDelegate = new NLPOSGiServiceTrackerDelegateImpl();
		// The nlp tracker's start() immediately passes its lookup result to
		// setNLPConfigurationService.
		nlpOSGiServiceTracker.start(bundleContext, nlpOSGiTrackerDelegate);
		
		//---------------------------------------
		// (3) Kickstart the communications manager:
		//---------------------------------------
		RmsServiceTracker rmsServiceTracker = new RmsServiceTracker(bundleContext);
		// Besides the tracker callbacks, the rms configuration service is set once more from a
		// direct registry lookup just before start(). The manager therefore starts with whatever
		// the registry holds at this moment.
		communicationsManager.setRmsConfigurationService(rmsServiceTracker.getConfigurationService());
		communicationsManager.start();
		
		if(logger.isDebugEnabled()){ logger.info("<STARTED>"); }
	}
		
	/**
	 * This method is called when the bundle containing the {@link NLPCommunicationsManager} is stopped.
	 * 
	 * @param bundleContext - Reference to the bundle instance.
	 * 
	 * @throws Exception If there is an error stopping this bundle.
	 */
	public void stop(BundleContext bundleContext) throws Exception
	{
		if(logger.isDebugEnabled()){ logger.debug("<STOPPING...>"); }	
				
		//-----------------------------------------
		// (1) rms service tracker stop
		//-----------------------------------------		
		rmsOSGiServiceTracker.stop(bundleContext);
		
		//-----------------------------------------
		// (2) nlp service tracker stop
		//-----------------------------------------		
		nlpOSGiServiceTracker.stop(bundleContext);
		
		//-----------------------------------------
		// (3) Stop the communications manager:
		//-----------------------------------------
		communicationsManager.stop();
		// By now the nlp tracker's stop() has already passed null to setNLPConfigurationService,
		// so the manager stops without that service. The rms configuration service is cleared only
		// after stop() returns.
		communicationsManager.setRmsConfigurationService(null);
		
		if(logger.isDebugEnabled()){ logger.debug("<STOPPED>"); }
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
			// Forwarded unchanged, including null.
			NLPCommunicationsManagerOSGiWrapper.this.communicationsManager.setRmsConfigurationService(rmsConfigurationService);
		}
		
		/**
		 * @see RmsOSGiServiceTrackerDelegate#setRmsClientService(RmsClientService)
		 */	
		public void setRmsClientService(RmsClientService rmsClientService)
		{
			NLPCommunicationsManagerOSGiWrapper.this.communicationsManager.setRmsClientService(rmsClientService);
		}
	}
	
	/**
	 * Inner class for registering "delegation" with the nlp OSGi service tracker.
	 * This class receives callbacks indicating what the service tracker found.
	 */
	private class NLPOSGiServiceTrackerDelegateImpl extends NLPOSGiServiceTrackerDelegate
	{
		/**
		 * @see NLPOSGiServiceTrackerDelegate#setConfigurationService(NLPConfigurationService)
		 */
		public void setConfigurationService(NLPConfigurationService nlpConfigurationService)
		{			
			// Also called with null when the service unregisters and when the nlp tracker stops.
			NLPCommunicationsManagerOSGiWrapper.this.communicationsManager.setNLPConfigurationService(nlpConfigurationService);
		}
	}			
}
