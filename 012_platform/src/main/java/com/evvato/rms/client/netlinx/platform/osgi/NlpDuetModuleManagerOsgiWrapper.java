package com.evvato.rms.client.netlinx.platform.osgi;

import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.netlinx.platform.manager.NlpDuetModuleManager;
import com.evvato.rms.client.netlinx.platform.util.DuetUtil;
import com.evvato.rms.client.osgi.OSGiUtil;

import java.util.Iterator;
import java.util.List;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceEvent;
import org.osgi.framework.ServiceListener;
import org.osgi.framework.ServiceReference;
import org.osgi.service.device.Device;

/**
 * The <code>NlpDuetModuleManagerOsgiWrapper</code> feeds Duet modules found in the OSGi registry
 * to the <code>NlpDuetModuleManager</code>.
 */
public class NlpDuetModuleManagerOsgiWrapper {

    // Objects
    /** logger */
    private Logger logger = Log.getLogger(getClass().getName());

    /** Bundle Context for OSGi interactions */
    private BundleContext bundleContext;

    /** Reference to the Duet Module service manager */
    private NlpDuetModuleManager duetModuleManager;

    /**
     * One listener instance is kept so that stop removes the same object that start added.
     */
    private DeviceServiceListener deviceServiceListener;


    /**
     * Constructor.
     * 
     * @param duetModuleManager Duet module manager
     */
    public NlpDuetModuleManagerOsgiWrapper(final NlpDuetModuleManager duetModuleManager) {

        this.duetModuleManager = duetModuleManager;
        deviceServiceListener = new DeviceServiceListener();
    }

    /**
     * The listener is added first, then existing Duet modules are handed to the manager, so no
     * module registered in between is missed.
     */
    public void start(final BundleContext bundleContext) throws Exception {
        if (logger.isDebugEnabled()) {
            logger.info("<STARTING...>");
        }
        this.bundleContext = bundleContext;

        //Add DeviceServiceListener to the bundle context to know when new (or removed) Device services have been registered (or unregistered)
        bundleContext.addServiceListener(deviceServiceListener,OSGiUtil.getFilter(Device.class));
        
        //Get the Duet modules already registered into the OSGi registry
        List duetModules = DuetUtil.getDuetModules(bundleContext);
        // An empty list adds nothing; modules registered later still arrive through the listener.
        for (Iterator i = duetModules.iterator(); i.hasNext();) {
            Object duetModule = i.next();
            
            //Add each Duet module to the NlpDuetModuleManager
            //TODO: Will it ever happen that this Duet module service has been calledback and it has been added to the NlpDuetModuleManager?
            //TODO: What would happen in that case?
            duetModuleManager.addDuetModule(duetModule);
        }

        
        if (logger.isInfoEnabled()) {
            logger.info("<STARTED>");
        }
    }


    /**
     * The listener is removed before the manager is emptied, so no event re-adds a module after
     * removeAllDuetModules.
     */
    public void stop(final BundleContext bundleContext) throws Exception {

        if (logger.isInfoEnabled()) {
            logger.info("<STOPPING...>");
        }

        //Remove the DeviceServiceListener from the bundle context
        bundleContext.removeServiceListener(deviceServiceListener);
        // Cleared only after the listener is removed, since serviceChanged calls getService on
        // this field.
        this.bundleContext = null;

        //Remove all Duet modules from the NlpDuetModuleManager
        duetModuleManager.removeAllDuetModules();

        if (logger.isInfoEnabled()) {
            logger.info("<STOPPED>");
        }
    }

    /**
     * DeviceServiceListener listens to Device service events and passes Duet modules on to the manager
     */
    private class DeviceServiceListener implements ServiceListener {

        /**
         * The filter passes only Device services, and of those only Duet 1 or Duet 2 modules are
         * acted on. Only REGISTERED adds and only UNREGISTERING removes; other event types are
         * ignored.
         */
        public void serviceChanged(ServiceEvent serviceEvent) {
            
            //Get the service reference that fired the service event
            ServiceReference serviceReference = serviceEvent.getServiceReference();
            
            //Get the service for serviceReference
            Object service = bundleContext.getService(serviceReference);
            
            boolean added = false;
            //Only act on Duet modules (whose Device service implements the Duet Device interface)
            if(DuetUtil.isDuet1Module(service) || DuetUtil.isDuet2Module(service)) {
                if(serviceEvent.getType() == ServiceEvent.REGISTERED) {
                    duetModuleManager.addDuetModule(service);
                    added = true;
                }
                else if(serviceEvent.getType() == ServiceEvent.UNREGISTERING) {
                    duetModuleManager.removeDuetModule(service);
                }
            }
            if(!added) {
                bundleContext.ungetService(serviceReference);
            }
        }
    }
}
