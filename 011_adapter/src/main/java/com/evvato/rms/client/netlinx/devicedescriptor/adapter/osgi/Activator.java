/*
 * Bundle activator that builds the device asset adapter, gives it a descriptor factory reading
 * from "/user/RMS", and hands all of its OSGi wiring to DeviceAssetAdapterOSGiWrapper on start and
 * stop.
 */
package com.evvato.rms.client.netlinx.devicedescriptor.adapter.osgi;

import com.evvato.netlinx.devicedescriptor.engine.descriptor.DescriptorFactory;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.netlinx.devicedescriptor.adapter.asset.DeviceAssetAdapter;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class Activator implements BundleActivator {
    private Logger logger;
    private DescriptorFactory descriptorFactory = new DescriptorFactory();
    private BundleContext bundleContext;

    private DeviceAssetAdapterOSGiWrapper deviceAssetAdapterOSGiWrapper;
    private DeviceAssetAdapter deviceAssetAdapter;

    public Activator() {
        logger = Log.getLogger(getClass().getName());
    }

    public void start(BundleContext bundleContext) throws Exception {
        logger.trace("RMS Device Descriptor Engine Adapter Activator starting...");

        // The context is kept because stop() passes this stored context to the wrapper rather than
        // the one it receives.
        this.bundleContext = bundleContext;

        this.deviceAssetAdapter = new DeviceAssetAdapter();
        // The factory is configured and attached before the wrapper starts, because the wrapper's
        // start ends by calling deviceAssetAdapter.start().
        descriptorFactory.setConfigurationDirectory("/user/RMS");
        deviceAssetAdapter.setDescriptorFactory(descriptorFactory);

        deviceAssetAdapterOSGiWrapper = new DeviceAssetAdapterOSGiWrapper(deviceAssetAdapter);

        deviceAssetAdapterOSGiWrapper.start(bundleContext);

        logger.trace("RMS Device Descriptor Engine Adapter Activator started.");
    }

    public void stop(BundleContext context) {
        logger.trace("RMS Device Descriptor Engine Adapter stopping...");

        // Exceptions from the wrapper's stop are logged and not rethrown, so the bundle stop
        // completes and the final message is still logged.
        try {
            deviceAssetAdapterOSGiWrapper.stop(bundleContext);
        } catch (Exception ex) {
            logger.error(ex);
        }

        logger.trace("RMS Device Descriptor Engine Adapter stopped.");
    }
}
