package com.evvato.netlinx.devicedescriptor.engine.osgi;

import com.evvato.netlinx.devicedescriptor.engine.devicemanager.DeviceManager;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.util.tracker.ServiceTracker;

/**
 * Stand-in for the controller's device-descriptor engine, which cannot be had here. Tracks the device manager service and tells a delegate of it.
 */
public class DdeOsgiServiceTracker {

    private ServiceTracker tracker;

    public void start(BundleContext context, final DdeOsgiServiceTrackerDelegate delegate) {
        tracker = new ServiceTracker(context, DeviceManager.class.getName(), null) {
            public Object addingService(ServiceReference reference) {
                Object service = super.addingService(reference);
                delegate.setDeviceManager((DeviceManager) service);
                return service;
            }

            public void removedService(ServiceReference reference, Object service) {
                delegate.setDeviceManager(null);
                super.removedService(reference, service);
            }
        };
        tracker.open();
    }

    public void stop(BundleContext context) {
        if (tracker != null) {
            tracker.close();
        }
    }
}
