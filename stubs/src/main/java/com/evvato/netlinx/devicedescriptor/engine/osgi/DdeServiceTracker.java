package com.evvato.netlinx.devicedescriptor.engine.osgi;

import com.evvato.netlinx.devicedescriptor.engine.devicemanager.DeviceManager;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

/**
 * Stand-in for the controller's device-descriptor engine, which cannot be had here. Looks up the device manager service now.
 */
public class DdeServiceTracker {

    private final BundleContext context;

    public DdeServiceTracker(BundleContext context) {
        this.context = context;
    }

    public boolean allServicesAvailable() {
        return getDeviceManager() != null;
    }

    public DeviceManager getDeviceManager() {
        ServiceReference reference = context.getServiceReference(DeviceManager.class.getName());
        return reference == null ? null : (DeviceManager) context.getService(reference);
    }
}
