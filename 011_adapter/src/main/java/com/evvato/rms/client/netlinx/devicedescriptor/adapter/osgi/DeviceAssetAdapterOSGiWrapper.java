/*
 * Connects a DeviceAssetAdapter to three groups of OSGi services: the descriptor engine's
 * DeviceManager, the RMS asset management, configuration and client services, and the NetLinx
 * platform configuration service. For each group, start() first launches a tracker whose delegate
 * pushes services into the adapter as they arrive. It then checks once whether the services are
 * already present and fills only the adapter fields that are still empty. Finally it registers the
 * adapter as a connection and asset management event listener and starts it. stop() reverses this
 * by stopping the trackers, clearing every injected reference and stopping the adapter.
 */
package com.evvato.rms.client.netlinx.devicedescriptor.adapter.osgi;

import com.evvato.netlinx.devicedescriptor.engine.devicemanager.DeviceManager;
import com.evvato.netlinx.devicedescriptor.engine.osgi.DdeOsgiServiceTracker;
import com.evvato.netlinx.devicedescriptor.engine.osgi.DdeOsgiServiceTrackerDelegate;
import com.evvato.netlinx.devicedescriptor.engine.osgi.DdeServiceTracker;
import com.evvato.rms.client.event.RmsAssetManagementEventListener;
import com.evvato.rms.client.event.RmsConnectionEventListener;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.netlinx.devicedescriptor.adapter.asset.DeviceAssetAdapter;
import com.evvato.rms.client.netlinx.platform.osgi.NlpOsgiServiceTracker;
import com.evvato.rms.client.netlinx.platform.osgi.NlpOsgiServiceTrackerDelegate;
import com.evvato.rms.client.netlinx.platform.service.NlpConfigurationService;
import com.evvato.rms.client.netlinx.platform.util.NlpServiceTracker;
import com.evvato.rms.client.osgi.RmsOSGiServiceTracker;
import com.evvato.rms.client.osgi.RmsOSGiServiceTrackerDelegate;
import com.evvato.rms.client.osgi.util.RmsServiceTracker;
import com.evvato.rms.client.service.RmsAssetManagementService;
import com.evvato.rms.client.service.RmsClientService;
import com.evvato.rms.client.service.RmsConfigurationService;

import org.osgi.framework.BundleContext;

public class DeviceAssetAdapterOSGiWrapper {
    private Logger logger = Log.getLogger(this.getClass().getName());
    private DdeOsgiServiceTracker ddeOsgiServiceTracker;
    private RmsOSGiServiceTracker rmsOsgiServiceTracker;
    private NlpOsgiServiceTracker nlpOsgiServiceTracker;
    private DeviceAssetAdapter deviceAssetAdapter;

    /**
     * The trackers are created here but do nothing until start() hands each one a delegate.
     */
    public DeviceAssetAdapterOSGiWrapper(DeviceAssetAdapter deviceAssetAdapter) {
        this.deviceAssetAdapter = deviceAssetAdapter;

        ddeOsgiServiceTracker = new DdeOsgiServiceTracker();
        rmsOsgiServiceTracker = new RmsOSGiServiceTracker();
        nlpOsgiServiceTracker = new NlpOsgiServiceTracker();
    }

    public void start(BundleContext bundleContext) throws Exception {
        if (logger.isDebugEnabled()) logger.debug("<STARTING...>");

        DdeOsgiServiceTrackerDelegate ddeOsgiServiceTrackerDelegate = new DdeOsgiServiceTrackerDelegateImpl();
        // The tracker is started before the one-off check, so a DeviceManager that arrives later
        // still reaches the adapter through the delegate.
        ddeOsgiServiceTracker.start(bundleContext, ddeOsgiServiceTrackerDelegate);

        DdeServiceTracker ddeServiceTracker = new DdeServiceTracker(bundleContext);
        // The snapshot tracker fills the field only when every DDE service is available and the
        // adapter has none yet, so a value the delegate already set while the tracker started is
        // not replaced.
        if (ddeServiceTracker.allServicesAvailable()) {
            if (deviceAssetAdapter.getDeviceManager() == null) {
                deviceAssetAdapter.setDeviceManager(ddeServiceTracker.getDeviceManager());
            }
        }

        RmsOSGiServiceTrackerDelegate rmsOSGiServiceTrackerDelegate = new RmsOSGiServiceTrackerDelegateImpl();
        rmsOsgiServiceTracker.start(bundleContext, rmsOSGiServiceTrackerDelegate);

        RmsServiceTracker rmsServiceTracker = new RmsServiceTracker(bundleContext);
        // Once all RMS services are available, each one is filled independently and only if its
        // field is null; if any is missing, the adapter depends on the delegate to supply them.
        if (rmsServiceTracker.allServicesAvailable()) {
            if (deviceAssetAdapter.getAssetManagementService() == null) {
                deviceAssetAdapter.setAssetManagementService(rmsServiceTracker.getAssetManagementService());
            }
            if (deviceAssetAdapter.getConfigurationService() == null) {
                deviceAssetAdapter.setConfigurationService(rmsServiceTracker.getConfigurationService());
            }
            if (deviceAssetAdapter.getClientService() == null) {
                deviceAssetAdapter.setClientService(rmsServiceTracker.getClientService());
            }
        }

        NlpOsgiServiceTrackerDelegate nlpOsgiServiceTrackerDelegate = new NlpOsgiServiceTrackerDelegateImpl();
        nlpOsgiServiceTracker.start(bundleContext, nlpOsgiServiceTrackerDelegate);

        NlpServiceTracker nlpServiceTracker = new NlpServiceTracker(bundleContext);
        if (nlpServiceTracker.allServicesAvailable()) {
            if (deviceAssetAdapter.getNlpConfigurationService() == null) {
                deviceAssetAdapter.setNlpConfigurationService(nlpServiceTracker.getConfigurationService());
            }
        }

        // The adapter itself is published under both listener interface names with no service
        // properties.
        bundleContext.registerService(RmsConnectionEventListener.class.getName(), deviceAssetAdapter, null);
        bundleContext.registerService(RmsAssetManagementEventListener.class.getName(), deviceAssetAdapter, null);

        // The adapter is started last, after every service that was available has been injected;
        // any service still missing at this point stays null in the adapter until a delegate
        // supplies it.
        deviceAssetAdapter.start();

        if (logger.isDebugEnabled()) logger.info("<STARTED>");
    }

    public void stop(BundleContext bundleContext) throws Exception {
        if (logger.isDebugEnabled()) logger.debug("<STOPPING...>");

        // The trackers are stopped first and the adapter's references are cleared next, so the
        // adapter is stopped with no service references set.
        ddeOsgiServiceTracker.stop(bundleContext);
        rmsOsgiServiceTracker.stop(bundleContext);
        nlpOsgiServiceTracker.stop(bundleContext);

        deviceAssetAdapter.setDeviceManager(null);
        deviceAssetAdapter.setAssetManagementService(null);
        deviceAssetAdapter.setConfigurationService(null);
        deviceAssetAdapter.setClientService(null);
        deviceAssetAdapter.setNlpConfigurationService(null);

        deviceAssetAdapter.stop();

        if (logger.isDebugEnabled()) logger.debug("<STOPPED>");
    }


    // OSGi Service Implementations

    private class DdeOsgiServiceTrackerDelegateImpl extends DdeOsgiServiceTrackerDelegate {

        /**
         * Called by the DDE tracker; forwards the DeviceManager with no null check, overwriting
         * whatever start() injected.
         */
        public void setDeviceManager(DeviceManager deviceManager) {
            deviceAssetAdapter.setDeviceManager(deviceManager);
        }
    }

    private class RmsOSGiServiceTrackerDelegateImpl extends RmsOSGiServiceTrackerDelegate {

        /**
         * Each setter forwards its service straight into the adapter, unlike start(), which fills
         * only null fields.
         */
        public void setRmsAssetManagementService(RmsAssetManagementService rmsAssetManagementService) {
            deviceAssetAdapter.setAssetManagementService(rmsAssetManagementService);
        }

        public void setRmsConfigurationService(RmsConfigurationService rmsConfigurationService) {
            deviceAssetAdapter.setConfigurationService(rmsConfigurationService);
        }

        public void setRmsClientService(RmsClientService rmsClientService) {
            deviceAssetAdapter.setClientService(rmsClientService);
        }
    }

    private class NlpOsgiServiceTrackerDelegateImpl extends NlpOsgiServiceTrackerDelegate {

        /**
         * Forwards the platform configuration service in the same way, replacing any value set
         * during start().
         */
        @Override public void setConfigurationService(NlpConfigurationService nlpConfigurationService) {
            deviceAssetAdapter.setNlpConfigurationService(nlpConfigurationService);
        }
    }

}
