package com.evvato.rms.client.netlinx.platform.osgi;

import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.netlinx.platform.service.impl.NLPPlatformConfigurationServiceImpl;
import com.evvato.rms.client.service.PlatformConfigurationService;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

/**
 * This is a "wrapper" for the NLPPlatformConfigurationService that is reponsible for making it work in an OSGi environment.
 * This happens by the OS calling certain APIs on this object, and this object registering a platform specific implementation
 * as an OSGi service. It basically registers an instance of the {@link NLPPlatformConfigurationServiceImpl} class instance as
 * a service and is responsible for stopping that service.
 */
public class NLPPlatformConfigurationServiceOSGiWrapper
{
	private Logger logger = Log.getLogger(this.getClass().getName());

	/**
	 * Instance of the platform configuration service.
	 */
	private NLPPlatformConfigurationServiceImpl platformConfigurationService = new NLPPlatformConfigurationServiceImpl();

	/**
	 * Service registration for the platform configuration service.
	 */
	private ServiceRegistration serviceRegistration;

	/**
	 * This method is called when the bundle containing this object is started.
	 * 
	 * @param bundleContext - Reference to the bundle instance.
	 * 
	 * @throws Exception If there is an error starting this bundle.
	 */
	public void start(BundleContext bundleContext) throws Exception
	{
		// The implementation is registered under the PlatformConfigurationService interface name
		// only, with no properties. Lookups by any other class name,
		// NLPPlatformConfigurationService included, will not find it.
		if(logger.isInfoEnabled()){ logger.info("<STARTING...>"); }
		
		//-------------------------------------------------------------------------
		// (1) Register platform configuration service in OSGi registry.
		//-------------------------------------------------------------------------
		this.serviceRegistration = bundleContext.registerService(PlatformConfigurationService.class.getName(), this.platformConfigurationService, null);
		
		if(logger.isInfoEnabled()){ logger.info("<STARTED>"); }
	}

	/**
	 * This method is called when the bundle is stopped.
	 * 
	 * @param bundleContext - Reference to the bundle instance.
	 * 
	 * @throws Exception If there is an error stopping this bundle.
	 */
	public void stop(BundleContext bundleContext) throws Exception
	{
		if(logger.isInfoEnabled()){ logger.info("<STOPPING...>"); }

		//-------------------------------------------------------------------------
		// Unregister the platform configuration service.
		//-------------------------------------------------------------------------
		this.serviceRegistration.unregister();
		// Requires a prior start(), because serviceRegistration is only set there. A second stop()
		// would dereference null.
		this.serviceRegistration = null;
		
		if(logger.isInfoEnabled()){ logger.info("<STOPPED>"); }
	}
}
