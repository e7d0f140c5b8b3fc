package com.evvato.rms.client.netlinx.platform.osgi;

import com.evvato.rms.client.event.RmsAssetManagementEventListener;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.netlinx.platform.event.RmsSystemManagementEventListener;
import com.evvato.rms.client.netlinx.platform.service.NLPConfigurationService;
import com.evvato.rms.client.netlinx.platform.service.NLPSystemAssetManagementService;
import com.evvato.rms.client.netlinx.platform.service.impl.NLPSystemAssetManagementServiceImpl;
import com.evvato.rms.client.osgi.OSGiUtil;
import com.evvato.rms.client.osgi.RmsOSGiServiceTracker;
import com.evvato.rms.client.osgi.RmsOSGiServiceTrackerDelegate;
import com.evvato.rms.client.service.RmsAssetManagementService;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceEvent;
import org.osgi.framework.ServiceListener;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;
import org.osgi.util.tracker.ServiceTracker;

/**
 * NetLinx Platform Services OSGI Wrapper for the set of OSGi Services related
 * to System Asset Management.
 * 
 * 
 */
public class NLPSystemAssetManagementServiceOSGiWrapper {

    /**
     * Logger
     */
    private Logger logger = Log.getLogger(getClass().getName());

    /**
     * Bundle Context
     */
    private BundleContext bundleContext;

    /**
     * System Asset Management Service Impl
     */
    private NLPSystemAssetManagementServiceImpl systemAssetManagementService = new NLPSystemAssetManagementServiceImpl();

    /**
     * The service tracker for RMS System services.
     */
    private RmsOSGiServiceTracker rmsOSGiServiceTracker = new RmsOSGiServiceTracker();

    /**
     * Tracker for NLP services
     */
    private NLPOSGiServiceTracker nlpOSGiServiceTracker = new NLPOSGiServiceTracker();

    /**
     * Service listener for RMS System Management Event Listener services
     */
    private RmsSystemManagementEventListenerServiceListener systemManagementEventListenerServiceListener = new RmsSystemManagementEventListenerServiceListener();

    /**
     * System Asset Management Service Registration
     */
    private ServiceRegistration systemAssetManagementServiceRegistration;

    /**
     * System Asset Management Listener Service Registration
     */
    private ServiceRegistration systemAssetManagementListenerServiceRegistration;

    /**
     * Starts the bundle.
     * 
     * @param bundleContext
     *            the bundle context.
     * 
     * @throws Exception
     *             if there is a problem while starting the bundle.
     */
    public void start(BundleContext bundleContext) throws Exception {

        // The order is: trackers first, then listeners already registered, then the service
        // listener for later ones, and last the two registrations of the same impl object. Each
        // step hands the impl what it needs before it is published.
        if (logger.isInfoEnabled()) {
            logger.info("<STARTING...>");
        }

        // Save off the BundleContext
        this.bundleContext = bundleContext;

        // Setup the service trackers.
        RmsOSGiServiceTrackerDelegate rmsOSGiServiceTrackerDelegate = new RmsOSGiServiceTrackerDelegateImpl();
        // The delegate passes each RMS Asset Management service it receives into
        // systemAssetManagementService. That happens before the impl is registered as a service
        // below.
        rmsOSGiServiceTracker.start(bundleContext, rmsOSGiServiceTrackerDelegate);

        // Setup the service tracker for NLP services
        NLPOSGiServiceTrackerDelegate nlpOSGiTrackerDelegate = new NLPOSGiServiceTrackerDelegateImpl();
        // The NLP delegate supplies the configuration service that registerSystemAssets passes on
        // to the system asset.
        nlpOSGiServiceTracker.start(bundleContext, nlpOSGiTrackerDelegate);

        // Query for any RMS System Management Event Listener Services that are
        // already registered.
        ServiceTracker systemManagementEventServiceTracker = new ServiceTracker(bundleContext, RmsSystemManagementEventListener.class.getName(), null);
        // The tracker must be open before getServiceReferences, or it reports no services.
        systemManagementEventServiceTracker.open();
        ServiceReference[] serviceReferences = systemManagementEventServiceTracker.getServiceReferences();
        // ServiceTracker returns null, not an empty array, when it tracks no services.
        if (serviceReferences != null) {
            for (int i = 0; i < serviceReferences.length; i++) {
                ServiceReference serviceReference = serviceReferences[i];
                // Listeners are kept in a set, so one seen here and again through the service
                // listener is held once.
                RmsSystemManagementEventListener eventListener = (RmsSystemManagementEventListener) bundleContext.getService(serviceReference);
                systemAssetManagementService.addListener(eventListener);
            }
        }
        systemManagementEventServiceTracker.close();

        // Register a service listener looking for RMS System Management Event
        // Listener services that are registered OR unregistered.
        bundleContext.addServiceListener(systemManagementEventListenerServiceListener, OSGiUtil.getFilter(RmsSystemManagementEventListener.class));

        // Register the system asset management service.
        this.systemAssetManagementServiceRegistration = bundleContext.registerService(NLPSystemAssetManagementService.class.getName(),
                systemAssetManagementService, null);

        // Register the system asset management listener service.
        this.systemAssetManagementListenerServiceRegistration = bundleContext.registerService(RmsAssetManagementEventListener.class.getName(),
                systemAssetManagementService, null);

        // At this point one NLPSystemAssetManagementServiceImpl object is published twice: as
        // NLPSystemAssetManagementService and as RmsAssetManagementEventListener. stop unregisters
        // both.
        if (logger.isInfoEnabled()) {
            logger.info("<STARTED>");
        }
    }

    /**
     * Stops the bundle.
     * 
     * @param bundleContext
     *            the bundle context.
     * 
     * @throws Exception
     *             if there is a problem while stopping the bundle.
     */
    public void stop(BundleContext bundleContext) throws Exception {
        // stop relies on start having run, because both registrations are unregistered without a
        // null check.
        if (logger.isInfoEnabled()) {
            logger.info("<STOPPING...>");
        }

        // Remove the OSGi Service Listener form the bundle context.
        bundleContext.removeServiceListener(systemManagementEventListenerServiceListener);

        // Stop the service trackers.
        rmsOSGiServiceTracker.stop(bundleContext);
        // The service listener was removed first, before bundleContext is cleared below, because
        // serviceChanged dereferences that field.
        nlpOSGiServiceTracker.stop(bundleContext);

        // Remove the bundle context.
        this.bundleContext = null;

        // Unregister the system listener service.
        systemAssetManagementListenerServiceRegistration.unregister();
        systemAssetManagementListenerServiceRegistration = null;

        // Unregister the system service.
        systemAssetManagementServiceRegistration.unregister();
        // Both registrations are gone before the impl's RMS service and listeners are cleared, so
        // callers reaching it through these registrations are cut off first.
        systemAssetManagementServiceRegistration = null;

        // "Clean-up" the system asset managment service
        systemAssetManagementService.setAssetManagementService(null);
        // The listeners obtained in start and serviceChanged are dropped here. A later start
        // queries the registry again and re-adds those still registered.
        systemAssetManagementService.removeAllListeners();

        if (logger.isInfoEnabled()) {
            logger.info("<STOPPED>");
        }
    }

    /**
     * RMS OSGi Service Tracker delegate implementation used to register/manage
     * the OSGi services for the agent.
     * 
     * 
     */
    private class RmsOSGiServiceTrackerDelegateImpl extends RmsOSGiServiceTrackerDelegate {

        /**
         * Sets the RMS Asset Management service on the system asset
         * management service.
         * 
         * @see com.evvato.rms.client.osgi.RmsOSGiServiceTrackerDelegate
         *      #setRmsAssetManagementService
         *      (com.evvato.rms.client.service.RmsAssetManagementService)
         */
        public void setRmsAssetManagementService(RmsAssetManagementService rmsAssetManagementService) {
            // Each call replaces the previous service. stop also sets it to null.
            systemAssetManagementService.setAssetManagementService(rmsAssetManagementService);
        }
    }

    /**
     * Tracks the availability of RmsSystemManagementEventListener services.
     * 
     * 
     */
    private class RmsSystemManagementEventListenerServiceListener implements ServiceListener {

        /**
         * @see org.osgi.framework.ServiceListener
         *      #serviceChanged(org.osgi.framework.ServiceEvent)
         */
        public void serviceChanged(ServiceEvent event) {
            ServiceReference serviceReference = event.getServiceReference();
            // getService runs for every event type, MODIFIED included, though only REGISTERED and
            // UNREGISTERING are acted on.
            RmsSystemManagementEventListener eventListener = (RmsSystemManagementEventListener) bundleContext.getService(serviceReference);
            if (event.getType() == ServiceEvent.REGISTERED) {
                systemAssetManagementService.addListener(eventListener);
            } else if (event.getType() == ServiceEvent.UNREGISTERING) {
                // During UNREGISTERING the service is still available, so getService returns the
                // object added earlier and removeListener can find it in the set.
                systemAssetManagementService.removeListener(eventListener);
            }
            if (event.getType() != ServiceEvent.REGISTERED) {
                bundleContext.ungetService(serviceReference);
            }
        }
    }

    /**
     * NLP OSGi Service Tracker delegate implementation used to register/manage
     * the OSGi services for the agent.
     * 
     * 
     */
    private class NLPOSGiServiceTrackerDelegateImpl extends NLPOSGiServiceTrackerDelegate {

        /**
         * @see com.evvato.rms.client.netlinx.platform.osgi.NLPOSGiServiceTrackerDelegate
         *      #setConfigurationService
         *      (com.evvato.rms.client.netlinx.platform.service
         *      .NLPConfigurationService)
         */
        public void setConfigurationService(NLPConfigurationService configurationService) {
            // This replaces the configuration service used by later calls to registerSystemAssets.
            systemAssetManagementService.setConfigurationService(configurationService);
        }
    }
}
