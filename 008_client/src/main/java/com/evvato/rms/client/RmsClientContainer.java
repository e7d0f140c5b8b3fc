/*
 * Builds and links the client's whole component graph in one constructor, then hands out the
 * shared instances through getters. One server client is created first and passed to every service
 * client. Managers, services, engines and the state machine are then created with no arguments,
 * and setter calls link them in a second phase. Many links are cyclic, with the communications
 * manager holding references to most managers while each of them points back to it, so every
 * object must exist before any setter runs.
 */
package com.evvato.rms.client;

import com.evvato.rms.client.command.CommandProcessor;
import com.evvato.rms.client.engine.ClientEngine;
import com.evvato.rms.client.engine.LocationEngine;
import com.evvato.rms.client.engine.SchedulingEngine;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.management.impl.RmsAssetManagerImpl;
import com.evvato.rms.client.management.impl.RmsClientManagerImpl;
import com.evvato.rms.client.management.impl.RmsCommunicationsManagerImpl;
import com.evvato.rms.client.management.impl.RmsConfigurationManagerImpl;
import com.evvato.rms.client.management.impl.RmsHotlistManagerImpl;
import com.evvato.rms.client.management.impl.RmsLocationManagerImpl;
import com.evvato.rms.client.management.impl.RmsMessagingManagerImpl;
import com.evvato.rms.client.management.impl.RmsRfidManagerImpl;
import com.evvato.rms.client.management.impl.RmsSchedulingManagerImpl;
import com.evvato.rms.client.management.impl.RmsServiceProviderManagerImpl;
import com.evvato.rms.client.server.RmsAssetServiceClient;
import com.evvato.rms.client.server.RmsClientGatewayServiceClient;
import com.evvato.rms.client.server.RmsEmailServiceClient;
import com.evvato.rms.client.server.RmsHotlistServiceClient;
import com.evvato.rms.client.server.RmsLocationServiceClient;
import com.evvato.rms.client.server.RmsServerClient;
import com.evvato.rms.client.server.RmsServerServiceClient;
import com.evvato.rms.client.server.RmsServiceProviderServiceClient;
import com.evvato.rms.client.service.impl.RmsAssetManagementServiceImpl;
import com.evvato.rms.client.service.impl.RmsClientServiceImpl;
import com.evvato.rms.client.service.impl.RmsConfigurationServiceImpl;
import com.evvato.rms.client.service.impl.RmsHotlistServiceImpl;
import com.evvato.rms.client.service.impl.RmsLocationServiceImpl;
import com.evvato.rms.client.service.impl.RmsMessagingServiceImpl;
import com.evvato.rms.client.service.impl.RmsRfidManagementServiceImpl;
import com.evvato.rms.client.service.impl.RmsSchedulingServiceImpl;
import com.evvato.rms.client.service.impl.RmsServiceProviderServiceImpl;

/**
 * Each instance owns its own graph, so two containers would hold two separate server clients and
 * two sets of managers that never see each other.
 */
public class RmsClientContainer {
	
	/**
	 * Named after the runtime class, so a subclass logs under its own name; the field initializer
	 * runs before the constructor body, so the debug calls below can use it.
	 */
	private Logger logger = Log.getLogger(this.getClass().getName());
	
	/**
	 * The one command processor is handed to the communications manager, location and scheduling
	 * managers, location and scheduling services, and all three engines.
	 */
	private CommandProcessor commandProcessor;
	
	/**
	 * The same serverClient is passed to each of the service clients below and also set directly
	 * on the communications, asset and rfid managers.
	 */
	private RmsServerClient serverClient;
	private RmsServerServiceClient serverServiceClient;
	private RmsLocationServiceClient locationServiceClient;
	private RmsAssetServiceClient assetServiceClient;
	private RmsHotlistServiceClient hotlistServiceClient;
	private RmsServiceProviderServiceClient serviceProviderServiceClient;
    private RmsClientGatewayServiceClient clientGatewayServiceClient;
    private RmsEmailServiceClient emailServiceClient;
	
	/**
	 * Held as concrete Impl types, the same types that the setter calls below act on and that the
	 * getters return.
	 */
	private RmsAssetManagerImpl assetManager;
	private RmsClientManagerImpl clientManager;
	private RmsCommunicationsManagerImpl communicationsManager;
	private RmsConfigurationManagerImpl configurationManager;
	private RmsHotlistManagerImpl hotlistManager;
	private RmsLocationManagerImpl locationManager;
	private RmsMessagingManagerImpl messagingManager;
	private RmsRfidManagerImpl rfidManager;
	private RmsSchedulingManagerImpl schedulingManager;
	private RmsServiceProviderManagerImpl serviceProviderManager;
	
	/**
	 * Each service is given one manager; the location and scheduling services also get the command
	 * processor.
	 */
	private RmsAssetManagementServiceImpl assetManagementService;
	private RmsClientServiceImpl clientService;
	private RmsConfigurationServiceImpl configurationService;
	private RmsHotlistServiceImpl hotlistService;
	private RmsLocationServiceImpl locationService;
	private RmsMessagingServiceImpl messagingService;
	private RmsRfidManagementServiceImpl rfidManagementService;
	private RmsSchedulingServiceImpl schedulingService;
	private RmsServiceProviderServiceImpl serviceProviderService;
	
	/**
	 * The engines and the state machine are linked only to managers and the command processor,
	 * never to a service.
	 */
	private ClientEngine clientEngine;
	private LocationEngine locationEngine;
	private SchedulingEngine schedulingEngine;
	private ClientStateMachine stateMachine;
	
	
	/**
	 * Runs in two phases: every object is created first, and only then are references set.
	 * Swapping a setter block above a creation line would pass a null field.
	 */
	public RmsClientContainer() {
		if(logger.isDebugEnabled()) {
			logger.debug("Wiring up components...");
		}
		
		commandProcessor = new CommandProcessor();
		
		// The service clients take serverClient through their constructors, so this line must come
		// before them or they would receive null.
		serverClient = new RmsServerClient();
		serverServiceClient = new RmsServerServiceClient(serverClient);
		locationServiceClient = new RmsLocationServiceClient(serverClient);
		assetServiceClient = new RmsAssetServiceClient(serverClient);
		hotlistServiceClient = new RmsHotlistServiceClient(serverClient);
		serviceProviderServiceClient = new RmsServiceProviderServiceClient(serverClient);
		clientGatewayServiceClient = new RmsClientGatewayServiceClient(serverClient);
		emailServiceClient = new RmsEmailServiceClient(serverClient);
		
		// Managers are created without arguments because they refer to each other in cycles. For
		// example, communicationsManager needs configurationManager and configurationManager needs
		// communicationsManager. Constructor injection cannot express these cycles, so the setter
		// phase closes them.
		assetManager = new RmsAssetManagerImpl();
		clientManager = new RmsClientManagerImpl();
		communicationsManager = new RmsCommunicationsManagerImpl();
		configurationManager = new RmsConfigurationManagerImpl();
		hotlistManager = new RmsHotlistManagerImpl();
		locationManager = new RmsLocationManagerImpl();
		messagingManager = new RmsMessagingManagerImpl();
		rfidManager = new RmsRfidManagerImpl();
		schedulingManager = new RmsSchedulingManagerImpl();
		serviceProviderManager = new RmsServiceProviderManagerImpl();
		
		assetManagementService = new RmsAssetManagementServiceImpl();
		clientService = new RmsClientServiceImpl();
		configurationService = new RmsConfigurationServiceImpl();
		hotlistService = new RmsHotlistServiceImpl();
		locationService = new RmsLocationServiceImpl();
		messagingService = new RmsMessagingServiceImpl();
		rfidManagementService = new RmsRfidManagementServiceImpl();
		schedulingService = new RmsSchedulingServiceImpl();
		serviceProviderService = new RmsServiceProviderServiceImpl();
		
		clientEngine = new ClientEngine();
		locationEngine = new LocationEngine();
		schedulingEngine = new SchedulingEngine();
		stateMachine = new ClientStateMachine();
		
		// communicationsManager receives fourteen references: six managers, two service clients,
		// the server client, the command processor, all three engines and the state machine. It is
		// not given the client, rfid or service-provider managers.
		communicationsManager.setConfigurationManager(configurationManager);
		communicationsManager.setLocationManager(locationManager);
		communicationsManager.setMessagingManager(messagingManager);
		communicationsManager.setServerClient(serverClient);
		communicationsManager.setServerServiceClient(serverServiceClient);
		communicationsManager.setClientGatewayServiceClient(clientGatewayServiceClient);
		communicationsManager.setSchedulingManager(schedulingManager);
		communicationsManager.setCommandProcessor(commandProcessor);
		communicationsManager.setAssetManager(assetManager);
		communicationsManager.setHotlistManager(hotlistManager);
		communicationsManager.setClientEngine(clientEngine);
		communicationsManager.setLocationEngine(locationEngine);
		communicationsManager.setSchedulingEngine(schedulingEngine);
		communicationsManager.setClientStateMachine(stateMachine);
		
		// assetManager gets both the raw serverClient and assetServiceClient, which wraps that
		// same serverClient.
		assetManager.setServerClient(serverClient);
		assetManager.setAssetServiceClient(assetServiceClient);
		assetManager.setCommunicationsManager(communicationsManager);
		assetManager.setConfigurationManager(configurationManager);
		assetManager.setLocationManager(locationManager);
		
		// The service layer is wired to its manager only, with no direct link to the
		// communications manager.
		assetManagementService.setAssetManager(assetManager);
		
		clientManager.setCommunicationsManager(communicationsManager);
		
		clientService.setClientManager(clientManager);
		
		// The configuration manager's only link is back to communicationsManager, which closes the
		// cycle opened at the first setter call above.
		configurationManager.setCommunicationsManager(communicationsManager);
		
		configurationService.setConfigurationManager(configurationManager);
		
		// The hotlist manager reaches the server only through its own service client;
		// communicationsManager also holds it, making another cycle.
		hotlistManager.setHotlistServiceClient(hotlistServiceClient);
		hotlistManager.setCommunicationsManager(communicationsManager);
		hotlistManager.setLocationManager(locationManager);
		
		hotlistService.setHotlistManager(hotlistManager);
		
		// locationManager and schedulingManager are set on each other here and in the scheduling
		// block below, so neither is complete until both blocks have run.
		locationManager.setCommandProcessor(commandProcessor);
		locationManager.setLocationServiceClient(locationServiceClient);
		locationManager.setSchedulingManager(schedulingManager);
		locationManager.setCommunicationsManager(communicationsManager);
		locationManager.setConfigurationManager(configurationManager);
		
		// The location service is given commandProcessor as well as its manager.
		locationService.setCommandProcessor(commandProcessor);
		locationService.setLocationManager(locationManager);
		
		// The email service client goes only to the messaging manager, and the container has no
		// getter for it.
		messagingManager.setCommunicationsManager(communicationsManager);
		messagingManager.setEmailServiceClient(emailServiceClient);
		
		messagingService.setMessagingManager(messagingManager);
		
		// schedulingManager shares locationServiceClient with locationManager rather than having a
		// client of its own.
		schedulingManager.setCommunicationsManager(communicationsManager);
		schedulingManager.setLocationManager(locationManager);
		schedulingManager.setLocationServiceClient(locationServiceClient);
		schedulingManager.setConfigurationManager(configurationManager);
		schedulingManager.setCommandProcessor(commandProcessor);

		// The scheduling service, like the location service, is given commandProcessor as well as
		// its manager.
		schedulingService.setCommandProcessor(commandProcessor);
		schedulingService.setSchedulingManager(schedulingManager);
		
		// serviceProviderManager points to communicationsManager, but communicationsManager is
		// never given it, so this link runs one way.
		serviceProviderManager.setServiceProviderServiceClient(serviceProviderServiceClient);
		serviceProviderManager.setCommunicationsManager(communicationsManager);
		serviceProviderManager.setLocationManager(locationManager);
		
		serviceProviderService.setServiceProviderManager(serviceProviderManager);
		
		// The rfid manager has no dedicated service client and is given serverClient directly.
		rfidManager.setServerClient(serverClient);
		rfidManager.setCommunicationsManager(communicationsManager);
		
		rfidManagementService.setRfidManager(rfidManager);
		
		// clientEngine needs only the command processor and the communications manager.
		clientEngine.setCommandProcessor(commandProcessor);
		clientEngine.setCommunicationsManager(communicationsManager);
		
		// locationEngine gets the location, configuration and communications managers along with
		// the command processor.
		locationEngine.setCommandProcessor(commandProcessor);
		locationEngine.setLocationManager(locationManager);
		locationEngine.setConfigurationManager(configurationManager);
		locationEngine.setCommunicationsManager(communicationsManager);
		
		// schedulingEngine gets the same set as locationEngine plus the scheduling manager.
		schedulingEngine.setCommandProcessor(commandProcessor);
		schedulingEngine.setCommunicationsManager(communicationsManager);
		schedulingEngine.setConfigurationManager(configurationManager);
		schedulingEngine.setLocationManager(locationManager);
		schedulingEngine.setSchedulingManager(schedulingManager);
		
		// The state machine's links add another cycle, since communicationsManager was already
		// given stateMachine earlier.
		stateMachine.setCommunicationsManager(communicationsManager);
		stateMachine.setConfigurationManager(configurationManager);
		stateMachine.setHotlistManager(hotlistManager);
		stateMachine.setLocationManager(locationManager);
		
		// This is logged only after every setter returns. If one throws, the message is skipped
		// and the exception leaves the constructor, so no container is produced.
		if(logger.isDebugEnabled()) {
			logger.debug("Component wiring complete.");
		}
		
	}
	
	/**
	 * Getters return the shared instances held in the fields, so any state a caller changes is
	 * seen by every component wired to that instance.
	 */
	public CommandProcessor getCommandProcessor() {
		return commandProcessor;
	}

	public RmsServerClient getServerClient() {
		return serverClient;
	}

	public RmsLocationServiceClient getLocationServiceClient() {
		return locationServiceClient;
	}

	public RmsAssetServiceClient getAssetServiceClient() {
		return assetServiceClient;
	}

	public RmsAssetManagerImpl getAssetManager() {
		return assetManager;
	}

	public RmsClientManagerImpl getClientManager() {
		return clientManager;
	}

	public RmsCommunicationsManagerImpl getCommunicationsManager() {
		return communicationsManager;
	}

	public RmsConfigurationManagerImpl getConfigurationManager() {
		return configurationManager;
	}

	public RmsHotlistManagerImpl getHotlistManager() {
		return hotlistManager;
	}
	
	public RmsLocationManagerImpl getLocationManager() {
		return locationManager;
	}

	public RmsMessagingManagerImpl getMessagingManager() {
		return messagingManager;
	}

	public RmsRfidManagerImpl getRfidManager() {
		return rfidManager;
	}

	public RmsSchedulingManagerImpl getSchedulingManager() {
		return schedulingManager;
	}

	public RmsServiceProviderManagerImpl getServiceProviderManager() {
		return serviceProviderManager;
	}

	public RmsAssetManagementServiceImpl getAssetManagementService() {
		return assetManagementService;
	}

	public RmsClientServiceImpl getClientService() {
		return clientService;
	}

	public RmsConfigurationServiceImpl getConfigurationService() {
		return configurationService;
	}

	public RmsHotlistServiceImpl getHotlistService() {
		return hotlistService;
	}

	public RmsLocationServiceImpl getLocationService() {
		return locationService;
	}

	public RmsMessagingServiceImpl getMessagingService() {
		return messagingService;
	}

	public RmsRfidManagementServiceImpl getRfidManagementService() {
		return rfidManagementService;
	}

	public RmsSchedulingServiceImpl getSchedulingService() {
		return schedulingService;
	}

	public RmsServiceProviderServiceImpl getServiceProviderService() {
		return serviceProviderService;
	}

	/**
	 * Returns the container's own logger, named after the runtime class.
	 */
	public Logger getLogger() {
		return logger;
	}

	public RmsServerServiceClient getServerServiceClient() {
		return serverServiceClient;
	}

	public RmsHotlistServiceClient getHotlistServiceClient() {
		return hotlistServiceClient;
	}

	public RmsServiceProviderServiceClient getServiceProviderServiceClient() {
		return serviceProviderServiceClient;
	}

	public RmsClientGatewayServiceClient getClientGatewayServiceClient() {
		return clientGatewayServiceClient;
	}

	/**
	 * The engines and state machine are returned already linked to their managers.
	 */
	public ClientEngine getClientEngine() {
		return clientEngine;
	}

	public LocationEngine getLocationEngine() {
		return locationEngine;
	}
	
	public SchedulingEngine getSchedulingEngine() {
		return schedulingEngine;
	}

	public ClientStateMachine getStateMachine() {
		return stateMachine;
	}
	
}
