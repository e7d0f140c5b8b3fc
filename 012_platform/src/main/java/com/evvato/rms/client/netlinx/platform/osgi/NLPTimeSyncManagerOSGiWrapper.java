package com.evvato.rms.client.netlinx.platform.osgi;

import com.evvato.rms.client.event.RmsTimeSyncEventListener;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.netlinx.platform.manager.impl.NLPTimeSyncManager;
import com.evvato.rms.client.netlinx.platform.manager.listeners.NLPTimeSyncEventListener;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

/**
 * Time Sync Manager OSGI Wrapper.
 * 
 * 
 */
public class NLPTimeSyncManagerOSGiWrapper {

    /**
     * Logger
     */
    private Logger logger = Log.getLogger(getClass().getName());

    /**
     * Time Sync Manager
     */
    private NLPTimeSyncManager timeSyncManager = new NLPTimeSyncManager();

    /**
     * Listener
     */
    private NLPTimeSyncEventListener timeSyncEventListener = new NLPTimeSyncEventListener(timeSyncManager);

    /**
     * Time Sync Service Registration
     */
    private ServiceRegistration serviceRegistration;

    /**
     * Starts the time sync service
     * 
     * @param bundleContext
     *            the bundle context.
     * 
     * @throws Exception
     *             if there is a problem while starting the bundle.
     */
    public void start(BundleContext bundleContext) throws Exception {

        // The listener wraps the single timeSyncManager created with this wrapper. start publishes
        // it as an RmsTimeSyncEventListener service.
        if (logger.isInfoEnabled()) {
            logger.info("<STARTING...>");
        }

        // Register the time sync listener service
        this.serviceRegistration = bundleContext.registerService(RmsTimeSyncEventListener.class.getName(), timeSyncEventListener, null);

        if (logger.isInfoEnabled()) {
            logger.info("<STARTED>");
        }

    }

    /**
     * Stops the time sync service
     * 
     * @param bundleContext
     *            the bundle context.
     * 
     * @throws Exception
     *             if there is a problem while stopping the bundle.
     */
    public void stop(BundleContext bundleContext) throws Exception {

        // stop relies on start having set serviceRegistration. Only the registration is torn down;
        // the manager and listener objects remain and are published again if start runs again.
        if (logger.isInfoEnabled()) {
            logger.info("<STOPPING...>");
        }

        // Unregister the time sync service
        serviceRegistration.unregister();
        serviceRegistration = null;

        if (logger.isInfoEnabled()) {
            logger.info("<STOPPED>");
        }

    }
}
