/*
 * Keeps an OSGi ServiceTracker open on the PlatformConfigurationService interface, so callers can
 * fetch whichever matching service is currently registered. getPlatformConfigurationService
 * returns null while none is tracked.
 */
package com.evvato.rms.client.osgi;

import com.evvato.rms.client.service.PlatformConfigurationService;

import org.osgi.framework.BundleContext;
import org.osgi.util.tracker.ServiceTracker;

public class PlatformConfigurationServiceTracker {
	ServiceTracker platformConfigurationServiceTracker;

	public PlatformConfigurationServiceTracker(BundleContext context) {
		platformConfigurationServiceTracker = new ServiceTracker(context,
				(platformConfigurationServiceClass ==
				        null
				                ? (platformConfigurationServiceClass = classForName("com.evvato.rms.client.service.PlatformConfigurationService")) 
				                : platformConfigurationServiceClass)
						.getName(), null);
		// Without open the tracker follows nothing, and getService would keep returning null.
		platformConfigurationServiceTracker.open();
	}

	public PlatformConfigurationService getPlatformConfigurationService() {
		return (PlatformConfigurationService) platformConfigurationServiceTracker
				.getService();
	}

	/**
	 * Same lookup as Activator.classForName: a missing class surfaces as an undeclared
	 * NoClassDefFoundError from the constructor.
	 */
	static Class classForName(String className) {
        try {
            try {
                return Class.forName(className);
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError().initCause(ex);
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T { throw (T)t; }
	/**
	 * Cached Class, set on the first construction.
	 */
	static Class platformConfigurationServiceClass;
}
