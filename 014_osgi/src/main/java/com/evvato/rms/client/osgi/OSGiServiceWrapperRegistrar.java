/*
 * Keeps every BaseOSGiServiceWrapper it creates so they can all be stopped together.
 * registerService builds a wrapper for the interface and object, records it, then starts it
 * against the stored bundle context. unregisterAllServices stops each wrapper, logging and
 * skipping any that throws, then empties the set.
 */
package com.evvato.rms.client.osgi;

import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.osgi.framework.BundleContext;

public class OSGiServiceWrapperRegistrar {
	private Logger logger = Log.getLogger(this.getClass().getName());
	private BundleContext bundleContext;
	private Set osgiServiceWrappers;
	
	public OSGiServiceWrapperRegistrar(BundleContext bundleContext) {
		this.bundleContext = bundleContext;
		this.osgiServiceWrappers = new HashSet();
	}
	
	public void registerService(Class serviceInterface, Object service) throws Exception {
		BaseOSGiServiceWrapper serviceWrapper = new BaseOSGiServiceWrapper(serviceInterface, service);
		// The wrapper is recorded before start, so one whose start throws is still stopped by
		// unregisterAllServices.
		osgiServiceWrappers.add(serviceWrapper);
		serviceWrapper.start(this.bundleContext);
	}
	
	public void unregisterAllServices() {
		Iterator i = osgiServiceWrappers.iterator();
		while (i.hasNext()) {
			BaseOSGiServiceWrapper osgiServiceWrapper = (BaseOSGiServiceWrapper) i.next();
			try {
				osgiServiceWrapper.stop(this.bundleContext);
			}
			catch (Exception e) {
				logger.error("An error occurred while trying to unregister an RMS OSGi service", e);
			}
		}
		this.osgiServiceWrappers.clear();
	}
}
