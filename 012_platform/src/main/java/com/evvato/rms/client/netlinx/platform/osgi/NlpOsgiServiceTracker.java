/*
 * Keeps a delegate supplied with the current NlpConfigurationService,
 * NlpSystemAssetManagementService and NlpAssetManagementService from the OSGi registry. Three
 * inner listeners, each filtered to one interface, pass the service object to the delegate when it
 * is registered or modified and pass null when it is unregistering. Each listener remembers the
 * reference it took so the shared replaceReference can release it later. Start adds the listeners
 * and then seeds the delegate with the services already present; stop removes the listeners,
 * clears the delegate and releases the held references. The listeners read the bundleContext and
 * delegate fields, which start sets and stop clears.
 */
package com.evvato.rms.client.netlinx.platform.osgi;

import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.netlinx.platform.service.NlpAssetManagementService;
import com.evvato.rms.client.netlinx.platform.service.NlpConfigurationService;
import com.evvato.rms.client.netlinx.platform.service.NlpSystemAssetManagementService;
import com.evvato.rms.client.netlinx.platform.util.NlpServiceTracker;
import com.evvato.rms.client.osgi.OSGiUtil;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceEvent;
import org.osgi.framework.ServiceListener;
import org.osgi.framework.ServiceReference;

/**
 * The <code>NlpOsgiServiceTracker</code> tracks the NetLinx platform OSGi services and hands them to a delegate.
 */
public class NlpOsgiServiceTracker {

    // Objects 
    /** logger */
    private Logger logger = Log.getLogger(getClass().getName());

    /** NlpConfiguration OSGiService listener */
    private NlpConfigurationServiceServiceListener configurationServiceServiceListener;

    /** NlpSystemAssetManagement OSGIService listener */
    private NlpSystemAssetManagementServiceServiceListener systemAssetManagementServiceServiceListener;

    /** NlpAssetManagement OSGiService listener */
    private NlpAssetManagementServiceServiceListener assetManagementServiceServiceListener;

    /** BundleContext for OSGi interactions */
    private BundleContext bundleContext;

    /** Delegate to be notified of service changes */
    private NlpOsgiServiceTrackerDelegate delegate = new NlpOsgiServiceTrackerDelegate();


    /**
     * Constructor.
     */
    public NlpOsgiServiceTracker() {

        // The listeners are built once here so that stop can remove the same instances start
        // added.
        configurationServiceServiceListener = new NlpConfigurationServiceServiceListener();
        systemAssetManagementServiceServiceListener = new NlpSystemAssetManagementServiceServiceListener();
        assetManagementServiceServiceListener = new NlpAssetManagementServiceServiceListener();
    }

    public void start(BundleContext bundleContext, NlpOsgiServiceTrackerDelegate delegate) throws Exception {
        if (logger.isInfoEnabled()) {
            logger.info("<STARTING...>");
        }

        //set bundlecontext
        this.bundleContext = bundleContext;
        // Replaces the no-op default delegate; the listeners read this field on every event.
        this.delegate = delegate;

        //Configuration Service Listener
        bundleContext.addServiceListener(configurationServiceServiceListener, OSGiUtil.getFilter(NlpConfigurationService.class));
        //System Asset Management Service Listener
        bundleContext.addServiceListener(systemAssetManagementServiceServiceListener, OSGiUtil.getFilter(NlpSystemAssetManagementService.class));
        //Asset Management Service Listener
        bundleContext.addServiceListener(assetManagementServiceServiceListener, OSGiUtil.getFilter(NlpAssetManagementService.class));

        // Existing services are looked up only after the listeners are added, so a service
        // registered in between still reaches the delegate through its listener.
        NlpServiceTracker nlpServiceTracker = new NlpServiceTracker(bundleContext);
        delegate.setConfigurationService(nlpServiceTracker.getConfigurationService());
        delegate.setSystemAssetManagementService(nlpServiceTracker.getSystemAssetManagementService());
        delegate.setAssetManagementService(nlpServiceTracker.getNlpAssetManagementService());

        logger.trace("NLPOSGiServiceTracker Started");
    }

    public void stop(BundleContext bundleContext) throws Exception {
        logger.trace("NLPOSGiServiceTracker Stopping...");
        bundleContext.removeServiceListener(configurationServiceServiceListener);
        bundleContext.removeServiceListener(systemAssetManagementServiceServiceListener);
        bundleContext.removeServiceListener(assetManagementServiceServiceListener);

        // The delegate is cleared before the held references are released, so it is not left
        // holding services whose references this tracker no longer keeps.
        delegate.setConfigurationService(null);
        delegate.setSystemAssetManagementService(null);
        delegate.setAssetManagementService(null);
        // Must run before bundleContext is set to null below, because replaceReference calls
        // ungetService on that field.
        configurationServiceServiceListener.heldReference = replaceReference(configurationServiceServiceListener.heldReference, null);
        systemAssetManagementServiceServiceListener.heldReference = replaceReference(systemAssetManagementServiceServiceListener.heldReference, null);
        assetManagementServiceServiceListener.heldReference = replaceReference(assetManagementServiceServiceListener.heldReference, null);
        this.bundleContext = null;
        delegate = null;

        logger.trace("NLPOSGiServiceTracker Stopped");
    }

    /**
     * Releases the previously held reference, if any, and returns the one now held.
     */
    private ServiceReference replaceReference(ServiceReference previous, ServiceReference current) {
        // Previous is null on the first event for a listener. Example: service A registers,
        // nothing is released and A is held; when A unregisters, A is released and null is held.
        if (previous != null) {
            bundleContext.ungetService(previous);
        }
        return current;
    }

    /**
     * NlpConfigurationService Listener
     */
    private class NlpConfigurationServiceServiceListener implements ServiceListener {
        /** reference whose service the delegate currently holds */
        private ServiceReference heldReference;

        /**
         * Any event other than UNREGISTERING, that is REGISTERED or MODIFIED, takes the service
         * and hands it to the delegate. For a MODIFIED event on the held reference, getService
         * adds one use and replaceReference removes one, so the use count stays at one.
         */
        public void serviceChanged(final ServiceEvent event) {
            if (event.getType() == ServiceEvent.UNREGISTERING) {
                delegate.setConfigurationService(null);
                heldReference = replaceReference(heldReference, null);
            }
            else {
                ServiceReference serviceReference = event.getServiceReference();
                NlpConfigurationService service = (NlpConfigurationService)bundleContext.getService(serviceReference);
                delegate.setConfigurationService(service);
                // The new reference is recorded only after the delegate has the service, and the
                // old one is released in the same step.
                heldReference = replaceReference(heldReference, serviceReference);
            }
        }
    }

    /**
     * NlpSystemAssetManagementService Listener
     */
    private class NlpSystemAssetManagementServiceServiceListener implements ServiceListener {
        /** reference whose service the delegate currently holds */
        private ServiceReference heldReference;

        /**
         * Same handling as the configuration listener, for NlpSystemAssetManagementService.
         */
        public void serviceChanged(final ServiceEvent event) {
            if (event.getType() == ServiceEvent.UNREGISTERING) {
                delegate.setSystemAssetManagementService(null);
                heldReference = replaceReference(heldReference, null);
            }
            else {
                ServiceReference serviceReference = event.getServiceReference();
                NlpSystemAssetManagementService service = (NlpSystemAssetManagementService)bundleContext.getService(serviceReference);
                delegate.setSystemAssetManagementService(service);
                heldReference = replaceReference(heldReference, serviceReference);
            }
        }
    }

    /**
     * NlpAssetManagementService Listener
     */
    private class NlpAssetManagementServiceServiceListener implements ServiceListener {
        /** reference whose service the delegate currently holds */
        private ServiceReference heldReference;

        /**
         * Same handling again, for NlpAssetManagementService; all three listeners share
         * replaceReference and therefore the bundleContext field.
         */
        public void serviceChanged(final ServiceEvent event) {
            if (event.getType() == ServiceEvent.UNREGISTERING) {
                delegate.setAssetManagementService(null);
                heldReference = replaceReference(heldReference, null);
            }
            else {
                ServiceReference serviceReference = event.getServiceReference();
                NlpAssetManagementService service = (NlpAssetManagementService)bundleContext.getService(serviceReference);
                delegate.setAssetManagementService(service);
                heldReference = replaceReference(heldReference, serviceReference);
            }
        }
    }
}
