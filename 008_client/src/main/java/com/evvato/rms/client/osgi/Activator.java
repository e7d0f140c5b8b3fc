/*
 * Builds and wires the RMS client when its OSGi bundle starts and tears it down when it stops.
 * start creates the configuration manager and service first, then the server clients, the
 * location, scheduling and communications managers, and the client-facing services. It passes each
 * one its collaborators through setters, registers seven services under their interface names,
 * starts the services and OSGi wrappers, and starts the communications manager last. The managers
 * hold references to each other, so they are all built first and linked afterwards. stop stops the
 * services and wrappers and drops the references.
 */
package com.evvato.rms.client.osgi;

import com.evvato.rms.client.RmsClientConstants;
import com.evvato.rms.client.command.CommandProcessor;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.management.impl.RmsCommunicationsManagerImpl;
import com.evvato.rms.client.management.impl.RmsConfigurationManagerImpl;
import com.evvato.rms.client.management.impl.RmsLocationManagerImpl;
import com.evvato.rms.client.management.impl.RmsSchedulingManagerImpl;
import com.evvato.rms.client.osgi.manager.RmsCommunicationsManagerOSGiWrapper;
import com.evvato.rms.client.osgi.manager.RmsConfigurationManagerOSGiWrapper;
import com.evvato.rms.client.osgi.manager.RmsLocationManagerOSGiWrapper;
import com.evvato.rms.client.osgi.manager.RmsSchedulingManagerOSGiWrapper;
import com.evvato.rms.client.osgi.service.RmsConfigurationServiceOSGiWrapper;
import com.evvato.rms.client.osgi.service.RmsLocationServiceOSGiWrapper;
import com.evvato.rms.client.osgi.service.RmsSchedulingServiceOSGiWrapper;
import com.evvato.rms.client.server.RmsAssetServiceClient;
import com.evvato.rms.client.server.RmsLocationServiceClient;
import com.evvato.rms.client.server.RmsServerClient;
import com.evvato.rms.client.service.PlatformConfigurationService;
import com.evvato.rms.client.service.impl.RmsAssetManagementServiceImpl;
import com.evvato.rms.client.service.impl.RmsClientServiceImpl;
import com.evvato.rms.client.service.impl.RmsConfigurationServiceImpl;
import com.evvato.rms.client.service.impl.RmsHotlistServiceImpl;
import com.evvato.rms.client.service.impl.RmsLocationServiceImpl;
import com.evvato.rms.client.service.impl.RmsMessagingServiceImpl;
import com.evvato.rms.client.service.impl.RmsRfidManagementServiceImpl;
import com.evvato.rms.client.service.impl.RmsSchedulingServiceImpl;
import com.evvato.rms.client.service.impl.RmsServiceProviderServiceImpl;
import com.evvato.rms.client.util.BundleInfo;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class Activator implements BundleActivator {

    private Logger logger = Log.getLogger(this.getClass().getName());

    /** The OSGi bundle context */
    private BundleContext bundleContext;

    /* The main command processor */
    private CommandProcessor commandProcessor;

    /* Server client */
    RmsServerClient rmsServerClient;
    /* Location service client */
    RmsLocationServiceClient rmsLocationServiceClient;
    /* Asset service client */
    RmsAssetServiceClient rmsAssetServiceClient;
    
    /* Configuration manager */
    private RmsConfigurationManagerImpl rmsConfigurationManager;
    /* Location manager */
    private RmsLocationManagerImpl rmsLocationManager;
    /* Scheduling manager */
    private RmsSchedulingManagerImpl rmsSchedulingManager;
    /* RMS Configuration Service Implementation */
    private RmsConfigurationServiceImpl rmsConfigurationService;
    /* RMS Service Provider Service Implementation */
    private RmsServiceProviderServiceImpl serviceProviderService;
    /* RMS Hotlist Service Implementation */
    private RmsHotlistServiceImpl hotlistService;
    /* RMS Server RFID Management Service Implementation */
    private RmsRfidManagementServiceImpl rfidManagementService;
    /** Manage the Communications Service functionalities */
    private RmsCommunicationsManagerImpl communicationsManager;
    /* RMS Client Service Implementation */
    private RmsClientServiceImpl clientService;
    /* RMS Server Messaging Service Implementation */
    private RmsMessagingServiceImpl rmsMessagingService;
    /* RMS Server Asset Management Service Implementation */
    private RmsAssetManagementServiceImpl assetManagementService;
    /* RMS Client Location Service Implementation */
    private RmsLocationServiceImpl rmsLocationService;
    /* RMS Client Scheduling Service Implementation */
    private RmsSchedulingServiceImpl rmsSchedulingService;

    //OSGi Wrappers
    private RmsConfigurationManagerOSGiWrapper rmsConfigurationManagerOSGiWrapper;
    /**
     * Each wrapper takes one manager or service in its constructor and is given the bundle context
     * in start and stop.
     */
    private RmsConfigurationServiceOSGiWrapper rmsConfigurationServiceOSGiWrapper;
    private RmsCommunicationsManagerOSGiWrapper rmsCommunicationsManagerOSGiWrapper;
    private RmsLocationManagerOSGiWrapper rmsLocationManagerOSGiWrapper;
    private RmsLocationServiceOSGiWrapper rmsLocationServiceOSGiWrapper;
    private RmsSchedulingManagerOSGiWrapper rmsSchedulingManagerOSGiWrapper;
    private RmsSchedulingServiceOSGiWrapper rmsSchedulingServiceOSGiWrapper;
    
    private PlatformConfigurationService platformConfigurationService;


    /**
     * The steps run in a fixed order: configuration is wired and started before the log level is
     * read, every setter runs before anything is started, and communicationsManager.start() comes
     * only after all services and wrappers are registered and started.
     */
    public void start(BundleContext context) throws Exception
    {
        // Store the bundle context
        this.bundleContext = context;
        
        // The bundle's version is stored in RmsClientConstants, so later code and the trace
        // messages report it.
        BundleInfo bundleInfo = new BundleInfo(context);
        RmsClientConstants.setClientVersion(bundleInfo.getBundleVersion());
        if(logger.isTraceEnabled())
        {
            logger.trace("RMS Client <STARTING...> ( VERSION:"+RmsClientConstants.getClientVersion()+")" );
        }
        
        //Instantiate the Main Configuration Manager here
        rmsConfigurationManager = new RmsConfigurationManagerImpl();
        //Instantiate the Configuration Service Here passing it the Configuration Manager
        rmsConfigurationService = new RmsConfigurationServiceImpl();
        // The manager is attached here, before the service is wrapped, started and asked for
        // getDefaultLogLevel further down.
        rmsConfigurationService.setRmsConfigurationManager(rmsConfigurationManager);
        //Start the Wrapper
        rmsConfigurationManagerOSGiWrapper = new RmsConfigurationManagerOSGiWrapper(rmsConfigurationManager);
        rmsConfigurationServiceOSGiWrapper = new RmsConfigurationServiceOSGiWrapper(rmsConfigurationService);
        // Both configuration wrappers are started ahead of everything else, so they are the only
        // wrappers running while the rest of the client is assembled.
        rmsConfigurationManagerOSGiWrapper.start(context);
        rmsConfigurationServiceOSGiWrapper.start(context);
        //End Configuration Service

        //Instantiate the commandProcessor
        commandProcessor = new CommandProcessor();

        //Set Log Level to the configured Default Log Level
        Log.setLogLevel(rmsConfigurationService.getDefaultLogLevel());

        //Instantiate the server clients
        rmsServerClient = new RmsServerClient();
        // Both service clients share the one RmsServerClient created just above.
        rmsLocationServiceClient = new RmsLocationServiceClient(rmsServerClient);
        rmsAssetServiceClient = new RmsAssetServiceClient(rmsServerClient);

        //Setup Communications Manager
        communicationsManager = new RmsCommunicationsManagerImpl();
        //Create the Messaging Service before CM gets started
        rmsMessagingService = new RmsMessagingServiceImpl(context);

        //Location Manager
        rmsLocationManager = new RmsLocationManagerImpl();

         //Scheduling Manager
        rmsSchedulingManager = new RmsSchedulingManagerImpl();

        //Pass Managers any related Managers
        rmsLocationManager.setRmsLocationServiceClient(rmsLocationServiceClient);
        // The location, scheduling and communications managers each hold references to the others,
        // so the cycle is closed with setters once all three exist.
        rmsLocationManager.setRmsSchedulingManager(rmsSchedulingManager);
        rmsLocationManager.setRmsCommunicationsManager(communicationsManager);
        rmsLocationManager.setRmsConfigurationManager(rmsConfigurationManager);
        rmsLocationManager.setCommandProcessor(commandProcessor);

        //Pass Managers any related Managers
        rmsMessagingService.setCommunicationManager(communicationsManager);

        //Pass Managers any related Managers
        communicationsManager.setRmsConfigurationManager(rmsConfigurationManager);
        // The communications manager also receives the messaging service created above and,
        // further down, the asset management service.
        communicationsManager.setRmsLocationManager(rmsLocationManager);
        communicationsManager.setRmsMessagingService(rmsMessagingService);
        // The communications manager is handed the RmsServerClient itself, while the location and
        // scheduling managers get only the location service client built on top of it.
        communicationsManager.setRmsServerClient(rmsServerClient);
        communicationsManager.setRmsSchedulingManager(rmsSchedulingManager);
        communicationsManager.setCommandProcessor(commandProcessor);

        //Pass Managers any related Managers
        rmsSchedulingManager.setRmsCommunicationsManager(communicationsManager);
        rmsSchedulingManager.setRmsLocationManager(rmsLocationManager);
        rmsSchedulingManager.setRmsLocationServiceClient(rmsLocationServiceClient);
        rmsSchedulingManager.setRmsConfigurationManager(rmsConfigurationManager);
        // The command processor is one shared instance, also handed to the location manager and to
        // the location and scheduling services.
        rmsSchedulingManager.setCommandProcessor(commandProcessor);


        //Create the Client Service
        clientService = new RmsClientServiceImpl(context, communicationsManager);
        //Create the Service Provider Service
        serviceProviderService = new RmsServiceProviderServiceImpl(context, communicationsManager);
        //Create the Hotlist Management Service
        hotlistService = new RmsHotlistServiceImpl(context, communicationsManager);
        //Create the RFID Management Service
        rfidManagementService = new RmsRfidManagementServiceImpl(context, communicationsManager);
        //Create the Asset Management Service
        assetManagementService = new RmsAssetManagementServiceImpl(context, communicationsManager);
        
        // Unlike the other four services built just above, the asset management service also gets
        // the configuration and location managers and the asset service client.
        assetManagementService.setRmsConfigurationManager(rmsConfigurationManager);
        assetManagementService.setRmsLocationManager(rmsLocationManager);
        // rmsAssetServiceClient is built on the same RmsServerClient that the communications
        // manager holds.
        assetManagementService.setRmsAssetServiceClient(rmsAssetServiceClient);
        
        //Pass the Asset Management Service to the Communications Manager
        communicationsManager.setAssetManagementService(assetManagementService);
        
        
        //LocationService
        rmsLocationService = new RmsLocationServiceImpl();
        // The location and scheduling services are not passed to registerService below; their
        // wrappers are started with the context instead.
        rmsLocationService.setCommandProcessor(commandProcessor);
        rmsLocationService.setRmsLocationManager(rmsLocationManager);

        //Scheduling Service
        rmsSchedulingService = new RmsSchedulingServiceImpl();
        rmsSchedulingService.setCommandProcessor(commandProcessor);
        rmsSchedulingService.setRmsSchedulingManager(rmsSchedulingManager);

        //Managers as OSGi Wrappers
        rmsCommunicationsManagerOSGiWrapper = new RmsCommunicationsManagerOSGiWrapper(communicationsManager);
        // The wrappers are only constructed here; each one is started further down, after the
        // services have been registered.
        rmsLocationManagerOSGiWrapper = new RmsLocationManagerOSGiWrapper(rmsLocationManager);
        rmsLocationServiceOSGiWrapper = new RmsLocationServiceOSGiWrapper(rmsLocationService);
        rmsSchedulingManagerOSGiWrapper = new RmsSchedulingManagerOSGiWrapper(rmsSchedulingManager);
        rmsSchedulingServiceOSGiWrapper = new RmsSchedulingServiceOSGiWrapper(rmsSchedulingService);

        //Register the services that need to be OSGi services
        context.registerService((rmsConfigurationServiceClass ==
		   null
		           ? (rmsConfigurationServiceClass = Activator.classForName("com.evvato.rms.client.service.RmsConfigurationService")) 
		           : rmsConfigurationServiceClass)
				   .getName(),rmsConfigurationService,null); 

        // Each registration resolves the interface by name through classForName the first time and
        // caches the Class in a static field, so later starts in the same class loader skip the
        // lookup. The service is published under that class name with no properties.
        context.registerService((rmsClientServiceClass ==
		   null
		           ? (rmsClientServiceClass = Activator.classForName("com.evvato.rms.client.service.RmsClientService")) 
		           : rmsClientServiceClass)
				   .getName(),clientService,null);

        // If an interface cannot be loaded, the NoClassDefFoundError from classForName propagates
        // out of start before any service or wrapper below is started.
        context.registerService((rmsMessagingServiceClass ==
		   null
		           ? (rmsMessagingServiceClass = Activator.classForName("com.evvato.rms.client.service.RmsMessagingService")) 
		           : rmsMessagingServiceClass)
				   .getName(),rmsMessagingService,null);

        context.registerService((rmsHotlistServiceClass ==
		   null
		           ? (rmsHotlistServiceClass = Activator.classForName("com.evvato.rms.client.service.RmsHotlistService")) 
		           : rmsHotlistServiceClass)
				   .getName(),hotlistService,null);

        context.registerService((rmsServiceProviderServiceClass ==
		   null
		           ? (rmsServiceProviderServiceClass = Activator.classForName("com.evvato.rms.client.service.RmsServiceProviderService")) 
		           : rmsServiceProviderServiceClass)
				   .getName(),serviceProviderService,null);

        context.registerService((rmsRfidManagementServiceClass ==
		   null
		           ? (rmsRfidManagementServiceClass = Activator.classForName("com.evvato.rms.client.service.RmsRfidManagementService")) 
		           : rmsRfidManagementServiceClass)
				   .getName(),rfidManagementService,null);
				   
        context.registerService((rmsAssetManagementServiceClass ==
		   null
		           ? (rmsAssetManagementServiceClass = Activator.classForName("com.evvato.rms.client.service.RmsAssetManagementService")) 
		           : rmsAssetManagementServiceClass)
				   .getName(),assetManagementService,null);

        //Start each of the components here
        clientService.start(context);
        // Every service is registered before any of them is started.
        rmsMessagingService.start(context);
        serviceProviderService.start(context);
        hotlistService.start(context);
        rfidManagementService.start(context);
        assetManagementService.start(context);

        //Start Each of the Wrappers
        rmsLocationManagerOSGiWrapper.start(context);
        rmsLocationServiceOSGiWrapper.start(context);
        rmsSchedulingManagerOSGiWrapper.start(context);
        rmsSchedulingServiceOSGiWrapper.start(context);
        rmsCommunicationsManagerOSGiWrapper.start(context);
        
        //Finally call the actual Start on the CM
        communicationsManager.start();
        
    	if (logger.isTraceEnabled())
    	{
    		logger.trace("RMS Client <STARTED> ( VERSION:" + RmsClientConstants.getClientVersion() + ")");
    	}
    }

    /**
     * Services stop first, then the wrappers. The communications manager itself is not stopped
     * here.
     */
    public void stop(BundleContext context)
    {
    	if (logger.isTraceEnabled())
    	{
    		logger.trace("RMS Client <STOPPING...>");
    	}
        //Stop each of the components here
        serviceProviderService.stop(context);
        hotlistService.stop(context);
        rmsMessagingService.stop(context);
        rfidManagementService.stop(context);
        assetManagementService.stop(context);

        // clientService is stopped last of the services; in start it was started first.
        clientService.stop(context);
        
        // A failing wrapper stop is logged and skips the wrappers after it, but the service fields
        // are still cleared.
        try
        {
            //Stop Each of the Wrappers
            rmsConfigurationManagerOSGiWrapper.stop(context);
            rmsConfigurationServiceOSGiWrapper.stop(context);
            rmsLocationManagerOSGiWrapper.stop(context);
            rmsLocationServiceOSGiWrapper.stop(context);
            rmsSchedulingServiceOSGiWrapper.stop(context);
            rmsSchedulingManagerOSGiWrapper.stop(context);
            rmsCommunicationsManagerOSGiWrapper.stop(context);
        }
        catch(Exception e)
        {
        	logger.error("An error occurred while trying to stop RMS OSGi services", e);
        }
        // This drops the activator's references to the stopped services and the communications
        // manager; the other managers, clients and wrappers stay referenced.
        rmsMessagingService = null;
        serviceProviderService = null;
        hotlistService = null;
        rfidManagementService = null;
        assetManagementService = null;
        clientService = null;
        communicationsManager = null;
        
    	if (logger.isTraceEnabled())
    	{
    		logger.trace("RMS Client <STOPPED>");
    	}
    
    }
	/**
	 * Loads a class by name with Class.forName. A ClassNotFoundException is turned into a
	 * NoClassDefFoundError with the original exception as its cause, and rethrow then throws that,
	 * or any other Throwable, without it being declared.
	 */
	static Class classForName(String className) {
        try {
            try {
                return Class.forName(className);
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError().initCause(ex);
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * The unchecked cast is erased, so the original Throwable is thrown whatever its type. It
     * never returns, and the RuntimeException return type lets callers write throw rethrow(t).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T { throw (T)t; }
	/**
	 * Class caches for the registration calls in start. Each is null until its first lookup and is
	 * then shared by every Activator in the same class loader.
	 */
	static Class rmsConfigurationServiceClass;
	static Class rmsClientServiceClass;
	static Class rmsMessagingServiceClass;
	static Class rmsHotlistServiceClass;
	static Class rmsServiceProviderServiceClass;
	static Class rmsRfidManagementServiceClass;
	static Class rmsAssetManagementServiceClass;
}
