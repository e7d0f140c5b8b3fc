/*
 * Keeps a delegate supplied with the current instance of each of ten client service types while
 * the bundle runs. start stores the context and delegate and registers one listener per service
 * type, each with a filter from OSGiUtil. It then pushes the services that two tracker helpers
 * find at that moment into the delegate. From then on, each listener turns service events into
 * delegate setter calls and keeps one use of the service it last fetched. stop removes the
 * listeners, releases those uses and sets every delegate service to null. The listeners read the
 * context and delegate fields of the enclosing instance, so they see whatever start stored and
 * stop cleared.
 */
package com.evvato.rms.client.osgi;

import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.service.PlatformConfigurationService;
import com.evvato.rms.client.service.RmsAssetManagementService;
import com.evvato.rms.client.service.RmsClientService;
import com.evvato.rms.client.service.RmsConfigurationService;
import com.evvato.rms.client.service.RmsHotlistService;
import com.evvato.rms.client.service.RmsLocationService;
import com.evvato.rms.client.service.RmsMessagingService;
import com.evvato.rms.client.service.RmsRfidManagementService;
import com.evvato.rms.client.service.RmsSchedulingService;
import com.evvato.rms.client.service.RmsServiceProviderService;
import com.evvato.rms.client.util.RmsServiceTracker;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceEvent;
import org.osgi.framework.ServiceListener;
import org.osgi.framework.ServiceReference;

public class RmsOSGiServiceTracker {
    
    private Logger logger = Log.getLogger(this.getClass().getName());
    
    /**
     * One listener per service type. Each is created once in the constructor and reused, because
     * stop must remove exactly the instances that start added.
     */
    private PlatformConfigurationServiceServiceListener platformConfigurationServiceServiceListener;
    private RmsAssetManagementServiceServiceListener rmsAssetManagementServiceServiceListener;
    private RmsClientServiceServiceListener rmsClientServiceServiceListener;
    private RmsConfigurationServiceServiceListener rmsConfigurationServiceServiceListener;
    private RmsHotlistServiceServiceListener rmsHotlistServiceServiceListener;
    private RmsMessagingServiceServiceListener rmsMessagingServiceServiceListener;
    private RmsRfidManagementServiceServiceListener rmsRfidManagementServiceServiceListener;
    private RmsServiceProviderServiceServiceListener rmsServiceProviderServiceServiceListener;
    private RmsSchedulingServiceServiceListener rmsSchedulingServiceServiceListener;
    private RmsLocationServiceServiceListener rmsLocationServiceServiceListener;
    
    /**
     * Set by start and cleared by stop. The listeners fetch services through it, and
     * HeldServiceListener.hold releases through it, skipping the release while it is null.
     */
    private BundleContext bundleContext;
    /**
     * Starts as a base delegate whose setters do nothing. start replaces it with the caller's
     * delegate, and stop sets it to null.
     */
    private RmsOSGiServiceTrackerDelegate delegate = new RmsOSGiServiceTrackerDelegate();
    
    /**
     * Only builds the listeners. Nothing is registered until start, so a new tracker receives no
     * events.
     */
    public RmsOSGiServiceTracker() {
        this.platformConfigurationServiceServiceListener = new PlatformConfigurationServiceServiceListener();
        this.rmsAssetManagementServiceServiceListener = new RmsAssetManagementServiceServiceListener();
        this.rmsClientServiceServiceListener = new RmsClientServiceServiceListener();
        this.rmsConfigurationServiceServiceListener = new RmsConfigurationServiceServiceListener();
        this.rmsHotlistServiceServiceListener = new RmsHotlistServiceServiceListener();
        this.rmsMessagingServiceServiceListener = new RmsMessagingServiceServiceListener();
        this.rmsRfidManagementServiceServiceListener = new RmsRfidManagementServiceServiceListener();
        this.rmsServiceProviderServiceServiceListener = new RmsServiceProviderServiceServiceListener();
        this.rmsSchedulingServiceServiceListener = new RmsSchedulingServiceServiceListener();
        this.rmsLocationServiceServiceListener = new RmsLocationServiceServiceListener();
    }
    
    /**
     * Both arguments are stored and then dereferenced. A null context fails at the first
     * addServiceListener call, and a null delegate fails at the first setter call.
     */
    public void start(BundleContext bundleContext, RmsOSGiServiceTrackerDelegate delegate) throws Exception {
        if(this.logger.isDebugEnabled()) {
            this.logger.debug("<STARTING...>");
        }
        this.bundleContext = bundleContext;
        this.delegate = delegate;
        
        // Listeners are added before the current services are looked up below. A service
        // registered after that lookup therefore still reaches the delegate through its listener.
        // One registered in between may reach it twice, and the second setter call simply
        // overwrites the first.
        this.bundleContext.addServiceListener(this.platformConfigurationServiceServiceListener, OSGiUtil.getFilter(PlatformConfigurationService.class));
        this.bundleContext.addServiceListener(this.rmsAssetManagementServiceServiceListener, OSGiUtil.getFilter(RmsAssetManagementService.class));
        this.bundleContext.addServiceListener(this.rmsClientServiceServiceListener, OSGiUtil.getFilter(RmsClientService.class));
        this.bundleContext.addServiceListener(this.rmsConfigurationServiceServiceListener, OSGiUtil.getFilter(RmsConfigurationService.class));
        this.bundleContext.addServiceListener(this.rmsHotlistServiceServiceListener, OSGiUtil.getFilter(RmsHotlistService.class));
        this.bundleContext.addServiceListener(this.rmsMessagingServiceServiceListener, OSGiUtil.getFilter(RmsMessagingService.class));
        this.bundleContext.addServiceListener(this.rmsRfidManagementServiceServiceListener, OSGiUtil.getFilter(RmsRfidManagementService.class));
        this.bundleContext.addServiceListener(this.rmsServiceProviderServiceServiceListener, OSGiUtil.getFilter(RmsServiceProviderService.class));
        this.bundleContext.addServiceListener(this.rmsSchedulingServiceServiceListener, OSGiUtil.getFilter(RmsSchedulingService.class));
        this.bundleContext.addServiceListener(this.rmsLocationServiceServiceListener, OSGiUtil.getFilter(RmsLocationService.class));
        
        // Seeds the delegate with the platform configuration service available now, because a
        // ServiceListener only reports changes made after it was added. This use is obtained by
        // the helper and is not held by any listener.
        PlatformConfigurationServiceTracker platformConfigurationServiceTracker = new PlatformConfigurationServiceTracker(bundleContext);
        this.delegate.setPlatformConfigurationService(platformConfigurationServiceTracker.getPlatformConfigurationService());
        
        // One helper supplies the other nine services. The getter and setter names differ in form,
        // e.g. getRFIDManagementService feeds setRmsRfidManagementService.
        RmsServiceTracker rmsServiceTracker = new RmsServiceTracker(bundleContext);
        this.delegate.setRmsAssetManagementService(rmsServiceTracker.getAssetManagementService());
        this.delegate.setRmsClientService(rmsServiceTracker.getClientService());
        this.delegate.setRmsConfigurationService(rmsServiceTracker.getConfigurationService());
        this.delegate.setRmsHotlistService(rmsServiceTracker.getHotlistService());
        this.delegate.setRmsMessagingService(rmsServiceTracker.getMessagingService());
        this.delegate.setRmsRfidManagementService(rmsServiceTracker.getRFIDManagementService());
        this.delegate.setRmsServiceProviderService(rmsServiceTracker.getServiceProviderService());
        this.delegate.setRmsSchedulingService(rmsServiceTracker.getSchedulingService());
        this.delegate.setRmsLocationService(rmsServiceTracker.getLocationService());
        
        if(this.logger.isDebugEnabled()) {
            this.logger.info("<STARTED>");
        }
        
    }
    
    /**
     * Undoes start in three steps: stop listening, release the uses the listeners hold, then clear
     * the delegate. The argument is used only to remove listeners; the releases go through the
     * stored context field.
     */
    public void stop(BundleContext bundleContext) throws Exception {
        if(this.logger.isDebugEnabled()) {
            this.logger.debug("<STOPPING...>");
        }

        // The listeners are removed first, so events stop arriving before the held uses are
        // released below.
        bundleContext.removeServiceListener(this.platformConfigurationServiceServiceListener);
        bundleContext.removeServiceListener(this.rmsAssetManagementServiceServiceListener);
        bundleContext.removeServiceListener(this.rmsClientServiceServiceListener);
        bundleContext.removeServiceListener(this.rmsConfigurationServiceServiceListener);
        bundleContext.removeServiceListener(this.rmsHotlistServiceServiceListener);
        bundleContext.removeServiceListener(this.rmsMessagingServiceServiceListener);
        bundleContext.removeServiceListener(this.rmsRfidManagementServiceServiceListener);
        bundleContext.removeServiceListener(this.rmsServiceProviderServiceServiceListener);
        bundleContext.removeServiceListener(this.rmsSchedulingServiceServiceListener);
        bundleContext.removeServiceListener(this.rmsLocationServiceServiceListener);
        
        // The services fetched from events are released while the context is still held.
        this.platformConfigurationServiceServiceListener.hold(null);
        this.rmsAssetManagementServiceServiceListener.hold(null);
        this.rmsClientServiceServiceListener.hold(null);
        this.rmsConfigurationServiceServiceListener.hold(null);
        this.rmsHotlistServiceServiceListener.hold(null);
        this.rmsMessagingServiceServiceListener.hold(null);
        this.rmsRfidManagementServiceServiceListener.hold(null);
        this.rmsServiceProviderServiceServiceListener.hold(null);
        this.rmsSchedulingServiceServiceListener.hold(null);
        this.rmsLocationServiceServiceListener.hold(null);
        
        // Cleared only after the hold(null) calls above. hold skips ungetService while this field
        // is null, so moving this line higher would leave every held use unreleased.
        this.bundleContext = null;
    	
        // Every service is reported as gone before the delegate is dropped, so an overriding
        // delegate can let go of the instances it was given.
        this.delegate.setPlatformConfigurationService(null);
        this.delegate.setRmsAssetManagementService(null);
        this.delegate.setRmsClientService(null);
        this.delegate.setRmsConfigurationService(null);
        this.delegate.setRmsHotlistService(null);
        this.delegate.setRmsMessagingService(null);
        this.delegate.setRmsRfidManagementService(null);
        this.delegate.setRmsServiceProviderService(null);
        this.delegate.setRmsSchedulingService(null);
        this.delegate.setRmsLocationService(null);
        
        // Nulled last, after the setters above have used it.
        this.delegate = null;
        
        if(this.logger.isDebugEnabled()) {
            this.logger.debug("<STOPPED>");
        }
        
    }
    
    /**
     * Base of the ten listeners: it holds one use of the service its listener passed on, and
     * releases it when the listener passes on another, clears it or stops.
     */
    private abstract class HeldServiceListener implements ServiceListener {
        /**
         * The one reference whose use this listener holds, or null. It is replaced on every event,
         * so each listener holds at most one use.
         */
        private ServiceReference heldReference;
        /** Releases the use held so far, if any, and holds the one of the specified reference. */
        void hold(ServiceReference serviceReference) {
            // Example: an event for reference A gets A, then calls hold(A). A later MODIFIED event
            // for A gets A again, which raises its use count to two, and hold(A) ungets the
            // earlier use, bringing it back to one. An event for B while A is held gets B, and
            // hold(B) ungets A.
            if(heldReference != null && bundleContext != null) {
                bundleContext.ungetService(heldReference);
            }
            // Assigned after the release, so the old reference is passed to ungetService before it
            // is overwritten.
            heldReference = serviceReference;
        }
    }
    
    /**
     * Forwards platform configuration service events to the delegate. The nine classes below
     * repeat this shape with their own service type and setter, so a change to the shape applies
     * to each of the ten.
     */
    private class PlatformConfigurationServiceServiceListener extends HeldServiceListener {
        public void serviceChanged(ServiceEvent serviceEvent) {
            // The delegate is cleared first and the held use released second. hold(null) releases
            // whichever reference is held, whatever reference the event carries.
            if(serviceEvent.getType() == ServiceEvent.UNREGISTERING) {
                RmsOSGiServiceTracker.this.delegate.setPlatformConfigurationService(null);
                hold(null);
            } else {
                ServiceReference serviceReference = serviceEvent.getServiceReference();
                // getService adds one use for this bundle; hold below keeps it until a later event
                // or stop releases it.
                PlatformConfigurationService service = (PlatformConfigurationService) bundleContext.getService(serviceReference);
                RmsOSGiServiceTracker.this.delegate.setPlatformConfigurationService(service);
                // hold comes after the setter, so the previous use is released only once the
                // delegate already has the new instance.
                hold(serviceReference);
            }

        }
    }
    
    /**
     * Same shape for the asset management service.
     */
    private class RmsAssetManagementServiceServiceListener extends HeldServiceListener {
        public void serviceChanged(ServiceEvent serviceEvent) {
            // UNREGISTERING sets the asset management service to null and releases the held use.
            if(serviceEvent.getType() == ServiceEvent.UNREGISTERING) {
                RmsOSGiServiceTracker.this.delegate.setRmsAssetManagementService(null);
                hold(null);
            } else {
                ServiceReference serviceReference = serviceEvent.getServiceReference();
                RmsAssetManagementService service = (RmsAssetManagementService) bundleContext.getService(serviceReference);
                RmsOSGiServiceTracker.this.delegate.setRmsAssetManagementService(service);
                hold(serviceReference);
            }

        }
    }
    
    /**
     * Same shape for the client service. A MODIFIED event re-fetches and passes on the same
     * instance, leaving one use held.
     */
    private class RmsClientServiceServiceListener extends HeldServiceListener {
        public void serviceChanged(ServiceEvent serviceEvent) {
            if(serviceEvent.getType() == ServiceEvent.UNREGISTERING) {
                RmsOSGiServiceTracker.this.delegate.setRmsClientService(null);
                hold(null);
            } else {
                ServiceReference serviceReference = serviceEvent.getServiceReference();
                RmsClientService service = (RmsClientService) bundleContext.getService(serviceReference);
                RmsOSGiServiceTracker.this.delegate.setRmsClientService(service);
                hold(serviceReference);
            }

        }
    }
    
    /**
     * Same shape for the configuration service, fed by setRmsConfigurationService.
     */
    private class RmsConfigurationServiceServiceListener extends HeldServiceListener {
        public void serviceChanged(ServiceEvent serviceEvent) {
            if(serviceEvent.getType() == ServiceEvent.UNREGISTERING) {
                RmsOSGiServiceTracker.this.delegate.setRmsConfigurationService(null);
                hold(null);
            } else {
                ServiceReference serviceReference = serviceEvent.getServiceReference();
                RmsConfigurationService service = (RmsConfigurationService) bundleContext.getService(serviceReference);
                RmsOSGiServiceTracker.this.delegate.setRmsConfigurationService(service);
                hold(serviceReference);
            }

        }
    }
    
    /**
     * Same shape for the hotlist service.
     */
    private class RmsHotlistServiceServiceListener extends HeldServiceListener {
        public void serviceChanged(ServiceEvent serviceEvent) {
            if(serviceEvent.getType() == ServiceEvent.UNREGISTERING) {
                RmsOSGiServiceTracker.this.delegate.setRmsHotlistService(null);
                hold(null);
            } else {
                ServiceReference serviceReference = serviceEvent.getServiceReference();
                // The cast assumes the event's service is a RmsHotlistService; any other type
                // throws ClassCastException before the setter or hold runs.
                RmsHotlistService service = (RmsHotlistService) bundleContext.getService(serviceReference);
                RmsOSGiServiceTracker.this.delegate.setRmsHotlistService(service);
                hold(serviceReference);
            }

        }
    }
    
    /**
     * Same shape for the messaging service.
     */
    private class RmsMessagingServiceServiceListener extends HeldServiceListener {
        public void serviceChanged(ServiceEvent serviceEvent) {
            if(serviceEvent.getType() == ServiceEvent.UNREGISTERING) {
                RmsOSGiServiceTracker.this.delegate.setRmsMessagingService(null);
                hold(null);
            } else {
                ServiceReference serviceReference = serviceEvent.getServiceReference();
                RmsMessagingService service = (RmsMessagingService) bundleContext.getService(serviceReference);
                RmsOSGiServiceTracker.this.delegate.setRmsMessagingService(service);
                hold(serviceReference);
            }

        }
    }
    
    /**
     * Same shape for the RFID management service, whose initial value comes from
     * getRFIDManagementService in start.
     */
    private class RmsRfidManagementServiceServiceListener extends HeldServiceListener {
        public void serviceChanged(ServiceEvent serviceEvent) {
            if(serviceEvent.getType() == ServiceEvent.UNREGISTERING) {
                RmsOSGiServiceTracker.this.delegate.setRmsRfidManagementService(null);
                hold(null);
            } else {
                ServiceReference serviceReference = serviceEvent.getServiceReference();
                RmsRfidManagementService service = (RmsRfidManagementService) bundleContext.getService(serviceReference);
                RmsOSGiServiceTracker.this.delegate.setRmsRfidManagementService(service);
                hold(serviceReference);
            }

        }
    }
    
    /**
     * Same shape for the service provider service.
     */
    private class RmsServiceProviderServiceServiceListener extends HeldServiceListener {
        public void serviceChanged(ServiceEvent serviceEvent) {
            if(serviceEvent.getType() == ServiceEvent.UNREGISTERING) {
                RmsOSGiServiceTracker.this.delegate.setRmsServiceProviderService(null);
                hold(null);
            } else {
                ServiceReference serviceReference = serviceEvent.getServiceReference();
                RmsServiceProviderService service = (RmsServiceProviderService) bundleContext.getService(serviceReference);
                RmsOSGiServiceTracker.this.delegate.setRmsServiceProviderService(service);
                hold(serviceReference);
            }

        }
    }
    
    /**
     * Same shape for the scheduling service.
     */
    private class RmsSchedulingServiceServiceListener extends HeldServiceListener {
        public void serviceChanged(ServiceEvent serviceEvent) {
            if(serviceEvent.getType() == ServiceEvent.UNREGISTERING) {
                RmsOSGiServiceTracker.this.delegate.setRmsSchedulingService(null);
                hold(null);
            } else {
                ServiceReference serviceReference = serviceEvent.getServiceReference();
                RmsSchedulingService service = (RmsSchedulingService) bundleContext.getService(serviceReference);
                RmsOSGiServiceTracker.this.delegate.setRmsSchedulingService(service);
                hold(serviceReference);
            }

        }
    }
    
    /**
     * Same shape for the location service, the last listener removed and released by stop.
     */
    private class RmsLocationServiceServiceListener extends HeldServiceListener {
        public void serviceChanged(ServiceEvent serviceEvent) {
            if(serviceEvent.getType() == ServiceEvent.UNREGISTERING) {
                RmsOSGiServiceTracker.this.delegate.setRmsLocationService(null);
                hold(null);
            } else {
                ServiceReference serviceReference = serviceEvent.getServiceReference();
                RmsLocationService service = (RmsLocationService) bundleContext.getService(serviceReference);
                RmsOSGiServiceTracker.this.delegate.setRmsLocationService(service);
                // The held use of the location service is released by the next event for it or by
                // stop.
                hold(serviceReference);
            }

        }
    }
    
}
