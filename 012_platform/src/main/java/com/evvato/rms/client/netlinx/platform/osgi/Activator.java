/*
 * Starts and stops the NetLinx platform bundle. On start it builds an NlPlatformRmsClient and
 * publishes the services of its RMS client container and its platform container through an
 * OSGiServiceWrapperRegistrar. It then starts a wrapper that feeds Duet modules from the OSGi
 * registry into the container's Duet module manager. The registrar keeps every service it
 * published, so stop can withdraw them all in one call before stopping the Duet wrapper and
 * shutting the client down. Stop uses the objects start stored in the fields, so it expects start
 * to have completed.
 */
package com.evvato.rms.client.netlinx.platform.osgi;

import com.evvato.rms.client.RmsClientConstants;
import com.evvato.rms.client.RmsClientContainer;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.netlinx.platform.NlPlatformContainer;
import com.evvato.rms.client.netlinx.platform.NlPlatformRmsClient;
import com.evvato.rms.client.netlinx.platform.asset.template.AssetTemplateFileDeployer;
import com.evvato.rms.client.netlinx.platform.service.NlpAssetManagementService;
import com.evvato.rms.client.netlinx.platform.service.NlpConfigurationService;
import com.evvato.rms.client.netlinx.platform.service.NlpPlatformService;
import com.evvato.rms.client.netlinx.platform.service.NlpSystemAssetManagementService;
import com.evvato.rms.client.netlinx.platform.service.impl.NlpPlatformServiceImpl;
import com.evvato.rms.client.osgi.OSGiServiceWrapperRegistrar;
import com.evvato.rms.client.osgi.util.BundleInfo;
import com.evvato.rms.client.service.RmsAssetManagementService;
import com.evvato.rms.client.service.RmsClientService;
import com.evvato.rms.client.service.RmsConfigurationService;
import com.evvato.rms.client.service.RmsHotlistService;
import com.evvato.rms.client.service.RmsLocationService;
import com.evvato.rms.client.service.RmsMessagingService;
import com.evvato.rms.client.service.RmsRfidManagementService;
import com.evvato.rms.client.service.RmsSchedulingService;
import com.evvato.rms.client.service.RmsServiceProviderService;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class Activator implements BundleActivator {

    // Objects
    /** logger */
    private Logger logger = Log.getLogger(getClass().getName());

    /**
     * Kept from start so the registrar and bundle info created there share the same context.
     */
    private BundleContext bundleContext;

    private NlPlatformRmsClient nlpRmsClient;

    private OSGiServiceWrapperRegistrar osgiServiceWrapperRegistrar;

    /**
     * Created in start and stopped in stop; it holds the Device service listener and the Duet
     * modules it handed to the manager.
     */
    private NlpDuetModuleManagerOsgiWrapper nlpAssetManagerOSGiWrapper;



    /* (non-Javadoc)
     * @see org.osgi.framework.BundleActivator#start(org.osgi.framework.BundleContext)
     */
    public void start(BundleContext bundleContext) throws Exception {

        if (logger.isTraceEnabled()) {
            logger.trace("RMS NetLinx Platform Activator starting...");
        }

        this.bundleContext = bundleContext;

        //Helper that manages the gathering, registering, and unregistering of OSGi service wrappers
        osgiServiceWrapperRegistrar = new OSGiServiceWrapperRegistrar(this.bundleContext);

        //Bundle Info
        BundleInfo bundleInfo = new BundleInfo(this.bundleContext);
        // The client version comes from this bundle's version and is set before the RMS client is
        // created below.
        RmsClientConstants.setClientVersion(bundleInfo.getBundleVersion());

        //Deploy template files
        AssetTemplateFileDeployer.deploy(bundleContext);

        //create rms client
        nlpRmsClient = new NlPlatformRmsClient();

        //register rms service providers in OSGi

        // register RmsClientContainer services
        RmsClientContainer clientContainer = nlpRmsClient.getNlpContainer().getRmsClient().getClientContainer();
        // Each RMS client service is published under its interface type so other bundles can look
        // it up by that type; the registrar records each one for unregisterAllServices in stop.
        osgiServiceWrapperRegistrar.registerService(RmsAssetManagementService.class, clientContainer.getAssetManagementService());
        osgiServiceWrapperRegistrar.registerService(RmsClientService.class, clientContainer.getClientService());
        osgiServiceWrapperRegistrar.registerService(RmsConfigurationService.class, clientContainer.getConfigurationService());
        osgiServiceWrapperRegistrar.registerService(RmsHotlistService.class, clientContainer.getHotlistService());
        osgiServiceWrapperRegistrar.registerService(RmsLocationService.class, clientContainer.getLocationService());
        osgiServiceWrapperRegistrar.registerService(RmsMessagingService.class, clientContainer.getMessagingService());
        osgiServiceWrapperRegistrar.registerService(RmsRfidManagementService.class, clientContainer.getRfidManagementService());
        osgiServiceWrapperRegistrar.registerService(RmsSchedulingService.class, clientContainer.getSchedulingService());
        osgiServiceWrapperRegistrar.registerService(RmsServiceProviderService.class, clientContainer.getServiceProviderService());

        //AssetManager
        nlpRmsClient.getNlpContainer().getNlpAssetManager().setBundleContext(bundleContext);

        //wrapped client services
        NlpPlatformService nlpPlatformService = new NlpPlatformServiceImpl(nlpRmsClient);

        //register NLPlatform services
        NlPlatformContainer nlPlatformContainer = nlpRmsClient.getNlpContainer();
        // Platform container services are published only after the asset manager has received the
        // bundle context, and the NlpPlatformService wrapper is published alongside them.
        osgiServiceWrapperRegistrar.registerService(NlpConfigurationService.class, nlPlatformContainer.getNlpConfigurationService());
        osgiServiceWrapperRegistrar.registerService(NlpSystemAssetManagementService.class, nlPlatformContainer.getNlpSystemAssetManagementService());
        osgiServiceWrapperRegistrar.registerService(NlpAssetManagementService.class, nlPlatformContainer.getNlpAssetManagementService());
        osgiServiceWrapperRegistrar.registerService(NlpPlatformService.class, nlpPlatformService);

        // Initialize the Duet module manager wrapper
        nlpAssetManagerOSGiWrapper = new NlpDuetModuleManagerOsgiWrapper(nlPlatformContainer.getNlpDuetModuleManager());
        // Started last, once every service above is published; it adds its Device listener and
        // then hands the already registered Duet modules to the manager.
        nlpAssetManagerOSGiWrapper.start(bundleContext);

        if (logger.isTraceEnabled()) {
            logger.trace("RMS NetLinx Platform Activator started.");
        }
    }

    /* (non-Javadoc)
     * @see org.osgi.framework.BundleActivator#stop(org.osgi.framework.BundleContext)
     */
    public void stop(BundleContext bundleContext) throws Exception {

        if (logger.isTraceEnabled()) {
            logger.trace("RMS Client stopping...");
        }

        // Services are withdrawn first, so no other bundle reaches them while the Duet wrapper
        // removes its listener and all modules and the client shuts down.
        osgiServiceWrapperRegistrar.unregisterAllServices();

        nlpAssetManagerOSGiWrapper.stop(bundleContext);
        // The client is shut down only after the wrapper has removed every Duet module from the
        // manager.
        nlpRmsClient.shutdown();

        if (logger.isTraceEnabled()) {
            logger.trace("RMS Client stopped.");
        }
    }
}
