/*
 * Tracks nine RMS service interfaces in the OSGi service registry and hands out whichever
 * implementation each tracker currently holds. The constructor builds one ServiceTracker per
 * interface, keyed by the interface's fully qualified name, then opens them all; each getter casts
 * its tracker's current service. Interface classes are resolved through loadClass and cached in
 * static fields that later instances reuse. A getter may return null, because a service can be
 * missing or unregistered at any time.
 */
package com.evvato.rms.client.util;

import com.evvato.rms.client.service.RmsAssetManagementService;
import com.evvato.rms.client.service.RmsClientService;
import com.evvato.rms.client.service.RmsConfigurationService;
import com.evvato.rms.client.service.RmsHotlistService;
import com.evvato.rms.client.service.RmsLocationService;
import com.evvato.rms.client.service.RmsMessagingService;
import com.evvato.rms.client.service.RmsRfidManagementService;
import com.evvato.rms.client.service.RmsSchedulingService;
import com.evvato.rms.client.service.RmsServiceProviderService;

import org.osgi.framework.BundleContext;
import org.osgi.util.tracker.ServiceTracker;

public class RmsServiceTracker {

    ServiceTracker configurationServiceTracker;
    ServiceTracker clientServiceTracker;
    ServiceTracker hotlistServiceTracker;
    ServiceTracker serviceProviderServiceTracker;
    ServiceTracker rfidManagementServiceTracker;
    ServiceTracker messagingServiceTracker;
    ServiceTracker assetManagementServiceTracker;
    ServiceTracker schedulingServiceTracker;
    ServiceTracker locationServiceTracker;

    /**
     * All nine trackers are created before any is opened, so an interface that cannot be loaded
     * aborts construction with a NoClassDefFoundError while no tracker is listening yet. The null
     * third argument means no customizer, so each tracker holds the service objects themselves.
     */
    public RmsServiceTracker(BundleContext context) {
        // The conditional loads the interface only while its static field is still null and stores
        // the result. getName() then returns the same fully qualified name that was passed in, and
        // the tracker matches services by that name.
        configurationServiceTracker = new ServiceTracker(context,
                ((rmsConfigurationServiceClass == null) ? (rmsConfigurationServiceClass = loadClass("com.evvato.rms.client.service.RmsConfigurationService")) : rmsConfigurationServiceClass)
                        .getName(),
                null);
        clientServiceTracker = new ServiceTracker(context,
                ((rmsClientServiceClass == null) ? (rmsClientServiceClass = loadClass("com.evvato.rms.client.service.RmsClientService")) : rmsClientServiceClass).getName(),
                null);
        hotlistServiceTracker = new ServiceTracker(context,
                ((rmsHotlistServiceClass == null) ? (rmsHotlistServiceClass = loadClass("com.evvato.rms.client.service.RmsHotlistService")) : rmsHotlistServiceClass).getName(),
                null);
        serviceProviderServiceTracker = new ServiceTracker(context,
                ((rmsServiceProviderServiceClass == null) ? (rmsServiceProviderServiceClass = loadClass("com.evvato.rms.client.service.RmsServiceProviderService"))
                        : rmsServiceProviderServiceClass).getName(),
                null);
        rfidManagementServiceTracker = new ServiceTracker(context,
                ((rmsRfidManagementServiceClass == null) ? (rmsRfidManagementServiceClass = loadClass("com.evvato.rms.client.service.RmsRfidManagementService"))
                        : rmsRfidManagementServiceClass).getName(),
                null);
        messagingServiceTracker = new ServiceTracker(context,
                ((rmsMessagingServiceClass == null) ? (rmsMessagingServiceClass = loadClass("com.evvato.rms.client.service.RmsMessagingService"))
                        : rmsMessagingServiceClass).getName(),
                null);
        assetManagementServiceTracker = new ServiceTracker(context,
                ((rmsAssetManagementServiceClass == null) ? (rmsAssetManagementServiceClass = loadClass("com.evvato.rms.client.service.RmsAssetManagementService"))
                        : rmsAssetManagementServiceClass).getName(),
                null);
        schedulingServiceTracker = new ServiceTracker(context,
                ((rmsSchedulingServiceClass == null) ? (rmsSchedulingServiceClass = loadClass("com.evvato.rms.client.service.RmsSchedulingService"))
                        : rmsSchedulingServiceClass).getName(),
                null);
        locationServiceTracker = new ServiceTracker(context,
                ((rmsLocationServiceClass == null) ? (rmsLocationServiceClass = loadClass("com.evvato.rms.client.service.RmsLocationService")) : rmsLocationServiceClass).getName(),
                null);

        // Open service trackers
        configurationServiceTracker.open();
        // Each open() first picks up matching services that are already registered and then
        // follows later registrations and unregistrations. Until a tracker is opened, its
        // getService returns null.
        clientServiceTracker.open();
        hotlistServiceTracker.open();
        serviceProviderServiceTracker.open();
        rfidManagementServiceTracker.open();
        messagingServiceTracker.open();
        assetManagementServiceTracker.open();
        schedulingServiceTracker.open();
        locationServiceTracker.open();
    }

    /**
     * getService returns null when no matching service is tracked. When several services match, it
     * picks the one with the highest service ranking, and ties go to the lowest service id. The
     * cast holds because the tracker matched on this interface's name.
     */
    public RmsConfigurationService getConfigurationService() {
        return (RmsConfigurationService) configurationServiceTracker.getService();
    }

    public RmsClientService getClientService() {
        return (RmsClientService) clientServiceTracker.getService();
    }

    public RmsHotlistService getHotlistService() {
        return (RmsHotlistService) hotlistServiceTracker.getService();
    }

    public RmsServiceProviderService getServiceProviderService() {
        return (RmsServiceProviderService) serviceProviderServiceTracker.getService();
    }

    public RmsRfidManagementService getRFIDManagementService() {
        return (RmsRfidManagementService) rfidManagementServiceTracker.getService();
    }

    public RmsMessagingService getMessagingService() {
        return (RmsMessagingService) messagingServiceTracker.getService();
    }

    public RmsAssetManagementService getAssetManagementService() {
        return (RmsAssetManagementService) assetManagementServiceTracker.getService();
    }

    public RmsSchedulingService getSchedulingService() {
        return (RmsSchedulingService) schedulingServiceTracker.getService();
    }

    public RmsLocationService getLocationService() {
        return (RmsLocationService) locationServiceTracker.getService();
    }

    /**
     * Class caches shared by all instances. A constructor writes each one the first time it finds
     * the field null and only reads it afterwards.
     */
    static Class rmsConfigurationServiceClass;
    static Class rmsClientServiceClass;
    static Class rmsHotlistServiceClass;
    static Class rmsServiceProviderServiceClass;
    static Class rmsRfidManagementServiceClass;
    static Class rmsMessagingServiceClass;
    static Class rmsAssetManagementServiceClass;
    static Class rmsSchedulingServiceClass;
    static Class rmsLocationServiceClass;

    /**
     * Class.forName resolves the name with this class's own loader, so the interface must be
     * visible to this bundle. A ClassNotFoundException is rethrown as an unchecked
     * NoClassDefFoundError carrying it as the cause, so the constructor declares no checked
     * exceptions.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
