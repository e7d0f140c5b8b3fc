package com.evvato.rms.client.netlinx.platform.osgi;

import com.evvato.duet.devicesdk.base.Module;
import com.evvato.rms.client.event.RmsAssetManagementEventListener;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.netlinx.platform.manager.impl.NLPAssetManager;
import com.evvato.rms.client.netlinx.platform.manager.listeners.RmsConfigurationEventListener;
import com.evvato.rms.client.netlinx.platform.model.duet.RmsAssetDuetDevice;
import com.evvato.rms.client.netlinx.platform.service.NLPConfigurationService;
import com.evvato.rms.client.osgi.OSGiUtil;
import com.evvato.rms.client.osgi.RmsOSGiServiceTracker;
import com.evvato.rms.client.osgi.RmsOSGiServiceTrackerDelegate;
import com.evvato.rms.client.service.RmsAssetManagementService;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceEvent;
import org.osgi.framework.ServiceListener;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.device.Device;
import org.osgi.util.tracker.ServiceTracker;

/**
 * This is a "wrapper" for the NLPAssetManager that is reponsible for making it work in an OSGi environment.
 * This happens by the OS calling certain APIs on this object, and this object subsecently calling APIs
 * on the manger as needed.
 */
public class NLPAssetManagerOSGiWrapper
{
	private Logger logger = Log.getLogger(this.getClass().getName());
		
	/**
	 * Reference to the bundle instance.
	 */
	private BundleContext bundleContext;
	
	/**
	 * Instance of the asset manager to manage netlinx platform assets.
	 */
	private NLPAssetManager assetManager = new NLPAssetManager();
	
	/**
	 * Service tracker for rms dependencies of the asset manager.
	 */
	private RmsOSGiServiceTracker rmsOSGiServiceTracker = new RmsOSGiServiceTracker();
	
	/**
	 * Service tracker for nlp dependencies for the asset manager.
	 */
	private NLPOSGiServiceTracker nlpOSGiServiceTracker = new NLPOSGiServiceTracker();
	
	/**
	 * Used to register listeners on the {@link Device} model in OSGi environment.
	 */
	private DeviceServiceListener deviceServiceListener = new DeviceServiceListener();
	
	/**
	 * Listens for asset management events and delegates to the asset manager
	 * as needed.
	 */
	private RmsConfigurationEventListener assetManagementEventListener = new RmsConfigurationEventListener(assetManager);
			
	/**
	 * Used to register the rms asset manangement listener as a service so that it can be
	 * looked up in the OSGi service registry.
	 */
	private ServiceRegistration assetManagementListenerServiceRegistration;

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
				
		//--------------------------------
		// Store the bundle context:
		//--------------------------------		
		this.bundleContext = bundleContext;
		
		//--------------------------------
		// Store bundle context in manager:
		//--------------------------------
		assetManager.setBundleContext(bundleContext);
		
		//---------------------------------------
		// (1) rms service tracker start
		//---------------------------------------
		RmsOSGiServiceTrackerDelegate rmsOSGiServiceTrackerDelegate = new RmsOSGiServiceTrackerDelegateImpl();
		rmsOSGiServiceTracker.start(bundleContext, rmsOSGiServiceTrackerDelegate);
		
		//---------------------------------------
		// (2) nlp service tracker start
		//---------------------------------------
		NLPOSGiServiceTrackerDelegate nlpOSGiTrackerDelegate = new NLPOSGiServiceTrackerDelegateImpl();
		// Started before the device scan below. Its start() passes the lookup result to
		// setConfigurationService at once, so the asset manager has that service before the first
		// asset is added.
		nlpOSGiServiceTracker.start(bundleContext, nlpOSGiTrackerDelegate);
		
		// register listener so we can be notified when new DUET modules register as OSGi Devices
		// (before the scan below, so none registered in between is missed):
		bundleContext.addServiceListener(deviceServiceListener, OSGiUtil.getFilter(Device.class));
		
		//---------------------------------------
		// (3) Obtain device service references.
		//---------------------------------------
		ServiceTracker deviceServiceTracker = new ServiceTracker(bundleContext, Device.class.getName(), null);
		// This tracker only takes a one-off snapshot of Device services that are already
		// registered. Devices that register later arrive through deviceServiceListener.
		deviceServiceTracker.open();
		ServiceReference[] serviceReferences = deviceServiceTracker.getServiceReferences();
		// getServiceReferences() returns null, not an empty array, when no Device service is
		// tracked.
		if(serviceReferences != null)
		{
			for (int i = 0; i < serviceReferences.length; i++)
			{
				ServiceReference serviceReference = serviceReferences[i];
				// Null for devices that are not RMS asset Duet modules, and those are skipped.
				RmsAssetDuetDevice asset = getDuetDevice(serviceReference);
				if(asset != null)
				{
					assetManager.addDuetModuleAsset(asset);
				}
			}
		}
		
		deviceServiceTracker.close();
		
		//-----------------------------------------------
		// (4) rms asset management service listener
		//-----------------------------------------------
		assetManagementListenerServiceRegistration = bundleContext.registerService(RmsAssetManagementEventListener.class.getName(), assetManagementEventListener, null);
		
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
		// (1) Unregister service listeners
		//-----------------------------------------
		bundleContext.removeServiceListener(deviceServiceListener);
		
		//-----------------------------------------
		// (2) rms service tracker stop
		//-----------------------------------------		
		rmsOSGiServiceTracker.stop(bundleContext);
		
		//-----------------------------------------
		// (3) nlp service tracker stop
		//-----------------------------------------		
		nlpOSGiServiceTracker.stop(bundleContext);
		
		//-----------------------------------------
		// (4) Set reference null so no one else can
		// inadvertently start using it:
		//-----------------------------------------
		this.bundleContext = null;
		
		//-----------------------------------------
		// (5) Unregister the asset management listener
		// to prevent further lookups.
		//-----------------------------------------
		assetManagementListenerServiceRegistration.unregister();
		// Requires a prior start(), because the registration unregistered above is only set there.
		assetManagementListenerServiceRegistration = null;
		
		//-----------------------------------------
		// (6) Remove all the assets managed:
		//-----------------------------------------
		assetManager.removeAllDuetModuleAssets();
		
		//-----------------------------------------
		// (7) Clear/set to null objects so they
		// can be garbage collected, and so they 
		// aren't called.
		//-----------------------------------------		
		assetManager.setBundleContext(null);
		// The nlp tracker's stop() has already passed null to setConfigurationService through the
		// delegate. These calls clear both services either way, and only after all assets have
		// been removed.
		assetManager.setAssetManagementService(null);
		assetManager.setConfigurationService(null);
		
		if(logger.isInfoEnabled()){ logger.info("<STOPPED>"); }
	}
	
	/**
	 * Helper method to obtain the {@link Module} for the given service reference and return
	 * the {@link RmsAssetDuetDevice}.
	 * 
	 * @param serviceReference - Reference to the module service.
	 * 
	 * @return The duet device object for the given module, or null if it is not an rms asset duet module.
	 */
	private RmsAssetDuetDevice getDuetDevice(ServiceReference serviceReference)
	{
		RmsAssetDuetDevice asset = null;
		
		// Needs bundleContext, so this only works between start() and stop(), which sets the field
		// to null. The cast holds because every reference passed in comes from a Device tracker or
		// a Device-filtered listener.
		Device service = (Device)bundleContext.getService(serviceReference);			
		// Only services that pass this check are cast to Module and wrapped. Anything else gives
		// null.
		if(RmsAssetDuetDevice.isRmsAssetDuetModule(service))
		{
			asset = new RmsAssetDuetDevice((Module)service);
		}
		else
		{
			bundleContext.ungetService(serviceReference);
		}
		
		return asset;
	}
	
	/**
	 * Inner class for registering "delegation" with the rms OSGi service tracker.
	 * This class receives callbacks indicating what the service tracker found.
	 */
	private class RmsOSGiServiceTrackerDelegateImpl extends RmsOSGiServiceTrackerDelegate
	{
		/**
		 * @see RmsOSGiServiceTrackerDelegate#setRmsAssetManagementService(RmsAssetManagementService)
		 */		
		public void setRmsAssetManagementService(RmsAssetManagementService rmsAssetManagementService)
		{
			NLPAssetManagerOSGiWrapper.this.assetManager.setAssetManagementService(rmsAssetManagementService);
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
		public void setConfigurationService(NLPConfigurationService configurationService)
		{			
			NLPAssetManagerOSGiWrapper.this.assetManager.setConfigurationService(configurationService);
		}
	}
	
	/**
	 * Inner class for registering for notifications when {@link Device} services are added/removed in the OSGi registry.
	 * Devices that are rms asset duet modules are added to or removed from the asset manager.
	 */
	private class DeviceServiceListener implements ServiceListener
	{ 	
		/**
		 * Receives only Device events, per the filter set in start(). MODIFIED events match
		 * neither branch and are ignored.
		 */
		public void serviceChanged(ServiceEvent event)
		{
			if(event.getType() == ServiceEvent.REGISTERED)
			{
				ServiceReference serviceReference = event.getServiceReference();	
				RmsAssetDuetDevice asset = getDuetDevice(serviceReference);
				if(asset != null)
				{	
					assetManager.addDuetModuleAsset(asset);
				}
			}
			else if(event.getType() == ServiceEvent.UNREGISTERING)
			{												
				ServiceReference serviceReference = event.getServiceReference();					
				// The service is still registered while UNREGISTERING is delivered, so getService
				// still returns it here. A new wrapper is built rather than reusing the one added
				// at registration.
				RmsAssetDuetDevice asset = getDuetDevice(serviceReference);
				if(asset != null)
				{
					assetManager.removeDuetModuleAsset(asset);
					bundleContext.ungetService(serviceReference);
				}
			}
		}
	}	
}
