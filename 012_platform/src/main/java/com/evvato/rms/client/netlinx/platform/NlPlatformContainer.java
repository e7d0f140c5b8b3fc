/*
 * Builds and wires the platform-side objects in one constructor: it creates an RmsClient, the NLP
 * managers and services, and the listeners, then injects the client container's services into them
 * and registers the listeners on the client and asset management services. Because wiring is
 * eager, each getter returns an already connected instance, but the constructor calls no start
 * method; NlPlatformRmsClient starts the client and web manager. One asset manager instance is
 * shared by the connection, asset-management and Duet-module listeners and by the exposed asset
 * management service, and one configuration service is shared by the web manager, asset manager
 * and system asset service.
 */
package com.evvato.rms.client.netlinx.platform;

import com.evvato.rms.client.RmsClient;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.netlinx.platform.manager.NlpDuetModuleManager;
import com.evvato.rms.client.netlinx.platform.manager.impl.NlpAssetManagerImpl;
import com.evvato.rms.client.netlinx.platform.manager.impl.NlpDuetModuleManagerImpl;
import com.evvato.rms.client.netlinx.platform.manager.impl.NlpTimeSyncManager;
import com.evvato.rms.client.netlinx.platform.manager.impl.NlpWebConfigurationManager;
import com.evvato.rms.client.netlinx.platform.manager.listeners.ConnectionEventListener;
import com.evvato.rms.client.netlinx.platform.manager.listeners.NlpAssetManagementEventListener;
import com.evvato.rms.client.netlinx.platform.manager.listeners.NlpDuetModuleManagerEventListenerImpl;
import com.evvato.rms.client.netlinx.platform.manager.listeners.NlpTimeSyncEventListener;
import com.evvato.rms.client.netlinx.platform.service.impl.NlpAssetManagementServiceImpl;
import com.evvato.rms.client.netlinx.platform.service.impl.NlpConfigurationServiceImpl;
import com.evvato.rms.client.netlinx.platform.service.impl.NlpSystemAssetManagementServiceImpl;

public class NlPlatformContainer {

    private Logger logger = Log.getLogger(getClass().getName());

    private RmsClient rmsClient;
    /**
     * Declared by interface type while the other managers use concrete classes, so its getter
     * exposes only the interface.
     */
    private NlpDuetModuleManager nlpDuetModuleManager;
    private NlpWebConfigurationManager nlpWebConfigurationManager;
    private NlpTimeSyncManager nlpTimeSyncManager;
    private NlpAssetManagerImpl nlpAssetManager;

    private NlpConfigurationServiceImpl nlpConfigurationService;
    private NlpSystemAssetManagementServiceImpl nlpSystemAssetManagementService;
    private NlpAssetManagementServiceImpl nlpAssetManagementService;

    /**
     * The listeners are kept as fields only to hold the instances registered in the constructor;
     * no getter exposes them.
     */
    private ConnectionEventListener connectionEventListener;
    private NlpTimeSyncEventListener timeSyncEventListener;
    private NlpAssetManagementEventListener assetManagementEventListener;
    private NlpDuetModuleManagerEventListenerImpl duetModuleManagerEventListener;

    public NlPlatformContainer() {

        if (logger.isDebugEnabled()) {
            logger.debug("Wiring up components...");
        }
        // The RmsClient has to exist before the wiring below, since its client container supplies
        // the client, configuration and asset management services injected into the other
        // components.
        rmsClient                       = new RmsClient();
        nlpDuetModuleManager            = new NlpDuetModuleManagerImpl();
        nlpWebConfigurationManager      = new NlpWebConfigurationManager();
        nlpTimeSyncManager              = new NlpTimeSyncManager();
        nlpAssetManager                 = new NlpAssetManagerImpl();
        nlpConfigurationService         = new NlpConfigurationServiceImpl();
        nlpSystemAssetManagementService = new NlpSystemAssetManagementServiceImpl();
        nlpAssetManagementService       = new NlpAssetManagementServiceImpl();
        // Each listener gets its dependency through its constructor except the Duet-module
        // listener, which receives the asset manager through the setter on the next line.
        connectionEventListener         = new ConnectionEventListener(nlpAssetManager);
        timeSyncEventListener           = new NlpTimeSyncEventListener(nlpTimeSyncManager);
        assetManagementEventListener    = new NlpAssetManagementEventListener(nlpAssetManager);
        duetModuleManagerEventListener  = new NlpDuetModuleManagerEventListenerImpl();
        duetModuleManagerEventListener.setNlpAssetManager(nlpAssetManager);

        //   Web configuration manager
        nlpWebConfigurationManager.setRmsClientService(rmsClient.getClientContainer().getClientService());
        nlpWebConfigurationManager.setRmsConfigurationService(rmsClient.getClientContainer().getConfigurationService());
        nlpWebConfigurationManager.setNLPConfigurationService(nlpConfigurationService);

        // The asset manager combines the client's asset management service, the shared
        // configuration service and the Duet module manager created above.
        nlpAssetManager.setAssetManagementService(rmsClient.getClientContainer().getAssetManagementService());
        nlpAssetManager.setConfigurationService(nlpConfigurationService);
        nlpAssetManager.setDuetModuleManager(nlpDuetModuleManager);

        //   Duet module manager
        nlpDuetModuleManager.addListener(duetModuleManagerEventListener);

        //   Configuration service
        nlpConfigurationService.setRmsConfigurationService(rmsClient.getClientContainer().getConfigurationService());

        //   Internal system asset management service
        nlpSystemAssetManagementService.setAssetManagementService(rmsClient.getClientContainer().getAssetManagementService());
        nlpSystemAssetManagementService.setConfigurationService(nlpConfigurationService);
        // The system asset service both calls into the client's asset management service and
        // listens to it, so it is registered as a listener on the same instance it was given.
        rmsClient.getClientContainer().getAssetManagementService().addListener(nlpSystemAssetManagementService);

        //   Exposed asset management service
        nlpAssetManagementService.setNlpAssetManager(nlpAssetManager);

        //   RMS Client service event listener
        rmsClient.getClientContainer().getClientService().addListener(connectionEventListener);

        //   RMS Client service event listener
        rmsClient.getClientContainer().getClientService().addListener(timeSyncEventListener);

        //   RMS asset management service event listener
        rmsClient.getClientContainer().getAssetManagementService().addListener(assetManagementEventListener);

        if (logger.isDebugEnabled()) {
            logger.debug("Component wiring complete.");
        }
    }

    public RmsClient getRmsClient() {
        return rmsClient;
    }

    public NlpWebConfigurationManager getNlpWebConfigurationManager() {
        return nlpWebConfigurationManager;
    }

    public NlpTimeSyncManager getNlpTimeSyncManager() {
        return nlpTimeSyncManager;
    }

    public NlpAssetManagerImpl getNlpAssetManager() {
        return nlpAssetManager;
    }

    public NlpConfigurationServiceImpl getNlpConfigurationService() {
        return nlpConfigurationService;
    }

    public NlpSystemAssetManagementServiceImpl getNlpSystemAssetManagementService() {
        return nlpSystemAssetManagementService;
    }

    public NlpAssetManagementServiceImpl getNlpAssetManagementService() {
        return nlpAssetManagementService;
    }

    public NlpDuetModuleManager getNlpDuetModuleManager() {
        return nlpDuetModuleManager;
    }
}
