/*
 * Connects the OSGi service registry to an RmsCommunicationsManagerImpl. Services registered under
 * five event-listener interfaces are added to the manager as its event listeners, and a
 * PlatformConfigurationService is handed to it as its configuration. start must run before any
 * registry events can reach the inner listeners, because it stores the BundleContext that each of
 * them reads. For each interface, start first attaches a ServiceListener for later changes and
 * then takes a one-off ServiceTracker snapshot of the services already present. stop detaches all
 * six ServiceListeners, clears the context and empties the manager's five listener lists.
 */
package com.evvato.rms.client.osgi.manager;

import com.evvato.rms.client.event.RmsConnectionEventListener;
import com.evvato.rms.client.event.RmsHotlistEventListener;
import com.evvato.rms.client.event.RmsServerInfoEventListener;
import com.evvato.rms.client.event.RmsTimeSyncEventListener;
import com.evvato.rms.client.event.RmsVersionEventListener;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.management.impl.RmsCommunicationsManagerImpl;
import com.evvato.rms.client.osgi.OSGiUtil;
import com.evvato.rms.client.service.PlatformConfigurationService;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceEvent;
import org.osgi.framework.ServiceListener;
import org.osgi.framework.ServiceReference;
import org.osgi.util.tracker.ServiceTracker;

public class RmsCommunicationsManagerOSGiWrapper {
	
	private Logger logger = Log.getLogger(getClass().getName());
	/**
	 * Set by start and cleared by stop; the inner listeners dereference this field on every event,
	 * so they rely on being attached only between those two calls.
	 */
	private BundleContext bundleContext;
	/**
	 * Receives every addition and removal the registry events produce; supplied once by the
	 * constructor and never replaced.
	 */
	private RmsCommunicationsManagerImpl communicationsManager;
	
	/**
	 * One instance per interface, kept in fields so that stop passes removeServiceListener the
	 * very same object that start passed to addServiceListener.
	 */
	private RmsConnectionEventListenerServiceListener connectionEventListenerServiceListener;
	private RmsServerInfoEventListenerServiceListener serverInfoEventListenerServiceListener;
	private RmsTimeSyncEventListenerServiceListener timeSyncEventListenerServiceListener;
	private RmsHotlistEventListenerServiceListener hotlistEventListenerServiceListener;
	private RmsVersionEventListenerServiceListener versionEventListenerServiceListener;
	private PlatformConfigurationServiceServiceListener platformConfigurationServiceServiceListener; 
	
	/**
	 * Only stores the manager and builds the listener objects; nothing touches the registry until
	 * start is called.
	 */
	public RmsCommunicationsManagerOSGiWrapper(RmsCommunicationsManagerImpl communicationsManager) {
		this.communicationsManager = communicationsManager;
		connectionEventListenerServiceListener = new RmsConnectionEventListenerServiceListener();
		serverInfoEventListenerServiceListener = new RmsServerInfoEventListenerServiceListener();
		timeSyncEventListenerServiceListener = new RmsTimeSyncEventListenerServiceListener();
		hotlistEventListenerServiceListener = new RmsHotlistEventListenerServiceListener();
		versionEventListenerServiceListener = new RmsVersionEventListenerServiceListener();
		platformConfigurationServiceServiceListener = new PlatformConfigurationServiceServiceListener();
	}

	/**
	 * The context is stored before any setup call because the setup methods and the listeners read
	 * the field, not this parameter. Each setup finishes attaching and seeding its own interface
	 * before the next one begins.
	 */
	public void start(BundleContext bundleContext) throws Exception {
		logger.debug("<STARTING...>");
		this.bundleContext = bundleContext;
		setupConnectionEventListenerServiceListener();
		setupServerInfoEventListenerServiceListener();
		setupTimeSyncEventListenerServiceListener();
		setupHotlistEventListenerServiceListener();
		setupVersionEventListenerServiceListener();
		setupPlatformConfigurationServiceServiceListener();
		logger.debug("<STARTED>");
	}
	
	/**
	 * An exception from the filter or a registry call here propagates out of start, and the setup
	 * calls that follow it are then not run.
	 */
	private void setupConnectionEventListenerServiceListener() throws Exception {
		
		// This is added before the snapshot because a ServiceListener only hears about later
		// events, not services registered before it was added.
		bundleContext.addServiceListener(connectionEventListenerServiceListener, OSGiUtil.getFilter(RmsConnectionEventListener.class));

		// The tracker is used only for a snapshot; with a null customizer it tracks every service
		// registered under the interface name.
		ServiceTracker connectionEventListenerServiceTracker = new ServiceTracker(bundleContext, RmsConnectionEventListener.class.getName(), null);
		connectionEventListenerServiceTracker.open();

		// getServiceReferences returns null rather than an empty array when nothing is tracked;
		// for example, with no connection listener registered, the loop is skipped and the manager
		// starts with none.
		ServiceReference[] serviceReferences = connectionEventListenerServiceTracker.getServiceReferences();
		if(serviceReferences != null) {
			for(int i = 0; i < serviceReferences.length; i++) {
				ServiceReference serviceReference = serviceReferences[i];
				// The use taken here stays held while the instance is in the manager; the
				// listener's UNREGISTERING branch is what releases it.
				RmsConnectionEventListener eventListener = (RmsConnectionEventListener) bundleContext.getService(serviceReference);
				communicationsManager.addConnectionEventListener(eventListener);
			}
		}
		
		// Closing the tracker drops only the tracker's own uses, so the instances obtained through
		// bundleContext.getService above stay valid in the manager.
		connectionEventListenerServiceTracker.close();
	}
	
	/**
	 * Same listen-then-snapshot pattern as the connection listeners, for server info listeners.
	 */
	private void setupServerInfoEventListenerServiceListener() throws Exception {
		
		bundleContext.addServiceListener(serverInfoEventListenerServiceListener, OSGiUtil.getFilter(RmsServerInfoEventListener.class));

		ServiceTracker serverInfoEventListenerServiceTracker = new ServiceTracker(bundleContext, RmsServerInfoEventListener.class.getName(), null);
		serverInfoEventListenerServiceTracker.open();

		ServiceReference[] serviceReferences = serverInfoEventListenerServiceTracker.getServiceReferences();
		if(serviceReferences != null) {
			for(int i = 0; i < serviceReferences.length; i++) {
				ServiceReference serviceReference = serviceReferences[i];
				RmsServerInfoEventListener eventListener = (RmsServerInfoEventListener) bundleContext.getService(serviceReference);
				communicationsManager.addServerInfoEventListener(eventListener);
			}
		}
		
		serverInfoEventListenerServiceTracker.close();
	}
	
	/**
	 * Same listen-then-snapshot steps, feeding time sync listeners to addTimeSyncEventListener.
	 */
	private void setupTimeSyncEventListenerServiceListener() throws Exception {
		
		bundleContext.addServiceListener(timeSyncEventListenerServiceListener, OSGiUtil.getFilter(RmsTimeSyncEventListener.class));

		ServiceTracker timeSyncEventListenerServiceTracker = new ServiceTracker(bundleContext, RmsTimeSyncEventListener.class.getName(), null);
		timeSyncEventListenerServiceTracker.open();

		ServiceReference[] serviceReferences = timeSyncEventListenerServiceTracker.getServiceReferences();
		if(serviceReferences != null) {
			for(int i = 0; i < serviceReferences.length; i++) {
				ServiceReference serviceReference = serviceReferences[i];
				RmsTimeSyncEventListener eventListener = (RmsTimeSyncEventListener) bundleContext.getService(serviceReference);
				communicationsManager.addTimeSyncEventListener(eventListener);
			}
		}
		
		timeSyncEventListenerServiceTracker.close();
	}
	
	/**
	 * Same listen-then-snapshot steps for hotlist listeners.
	 */
	private void setupHotlistEventListenerServiceListener() throws Exception {
		
		bundleContext.addServiceListener(hotlistEventListenerServiceListener, OSGiUtil.getFilter(RmsHotlistEventListener.class));

		ServiceTracker hotlistEventListenerServiceTracker = new ServiceTracker(bundleContext, RmsHotlistEventListener.class.getName(), null);
		hotlistEventListenerServiceTracker.open();

		ServiceReference[] serviceReferences = hotlistEventListenerServiceTracker.getServiceReferences();
		if(serviceReferences != null) {
			for(int i = 0; i < serviceReferences.length; i++) {
				ServiceReference serviceReference = serviceReferences[i];
				RmsHotlistEventListener eventListener = (RmsHotlistEventListener) bundleContext.getService(serviceReference);
				communicationsManager.addHotlistEventListener(eventListener);
			}
		}
		
		hotlistEventListenerServiceTracker.close();
	}
	
	/**
	 * Same listen-then-snapshot steps for version listeners.
	 */
	private void setupVersionEventListenerServiceListener() throws Exception {
		
		bundleContext.addServiceListener(versionEventListenerServiceListener, OSGiUtil.getFilter(RmsVersionEventListener.class));

		ServiceTracker versionEventListenerServiceTracker = new ServiceTracker(bundleContext, RmsVersionEventListener.class.getName(), null);
		versionEventListenerServiceTracker.open();

		ServiceReference[] serviceReferences = versionEventListenerServiceTracker.getServiceReferences();
		if(serviceReferences != null) {
			for(int i = 0; i < serviceReferences.length; i++) {
				ServiceReference serviceReference = serviceReferences[i];
				RmsVersionEventListener eventListener = (RmsVersionEventListener) bundleContext.getService(serviceReference);
				communicationsManager.addVersionEventListener(eventListener);
			}
		}
		
		versionEventListenerServiceTracker.close();
	}
	
	/**
	 * Unlike the listener setups, this hands the manager a single service:
	 * ServiceTracker.getService returns one tracked service, or null when none is registered, and
	 * that value goes straight to setPlatformConfigurationService.
	 */
	private void setupPlatformConfigurationServiceServiceListener() throws Exception {
		
		bundleContext.addServiceListener(platformConfigurationServiceServiceListener, OSGiUtil.getFilter(PlatformConfigurationService.class));

		ServiceTracker platformConfigServiceTracker = new ServiceTracker(bundleContext, PlatformConfigurationService.class.getName(), null);
		platformConfigServiceTracker.open();
		
		PlatformConfigurationService platformConfigurationService = (PlatformConfigurationService) platformConfigServiceTracker.getService();
		communicationsManager.setPlatformConfigurationService(platformConfigurationService);
	}

	
	/**
	 * The ServiceListeners are detached before bundleContext is cleared; a callback arriving after
	 * the field is null would fail on its first getService call.
	 */
	public void stop(BundleContext bundleContext) throws Exception  {
		logger.debug("Stopping...");
		
		bundleContext.removeServiceListener(connectionEventListenerServiceListener);
		bundleContext.removeServiceListener(serverInfoEventListenerServiceListener);
		bundleContext.removeServiceListener(timeSyncEventListenerServiceListener);
		bundleContext.removeServiceListener(hotlistEventListenerServiceListener);
		bundleContext.removeServiceListener(versionEventListenerServiceListener);
		bundleContext.removeServiceListener(platformConfigurationServiceServiceListener);
		
		this.bundleContext = null;
		
		// This empties all five listener lists, including the entries seeded by start; the
		// platform configuration service set on the manager is not touched here.
		communicationsManager.removeAllConnectionEventListeners();
		communicationsManager.removeAllHotlistEventListeners();
		communicationsManager.removeAllServerInfoEventListeners();
		communicationsManager.removeAllTimeSyncEventListeners();
		communicationsManager.removeAllVersionEventListeners();
		
		logger.debug("Stopped");
	}
	
	/**
	 * Only REGISTERED and UNREGISTERING change the manager; MODIFIED and other event types are
	 * ignored. getService runs for every event type and is released again unless the listener was
	 * just added; UNREGISTERING also releases the use taken when it was added. UNREGISTERING is
	 * delivered while the service is still registered, so getService still yields the instance
	 * to remove.
	 */
	private class RmsConnectionEventListenerServiceListener implements ServiceListener {
		@Override
		public void serviceChanged(ServiceEvent event) {
			ServiceReference serviceReference = event.getServiceReference();
			RmsConnectionEventListener eventListener = (RmsConnectionEventListener) bundleContext.getService(serviceReference);
			// Per event, the net uses are: REGISTERED keeps one; UNREGISTERING releases two (this
			// event's and the one kept since REGISTERED or the startup snapshot); MODIFIED
			// releases the one just taken.
			if(event.getType() == ServiceEvent.REGISTERED) {
				communicationsManager.addConnectionEventListener(eventListener);
			} else if(event.getType() == ServiceEvent.UNREGISTERING) {
				communicationsManager.removeConnectionEventListener(eventListener);
				bundleContext.ungetService(serviceReference);
			}
			if(event.getType() != ServiceEvent.REGISTERED) {
				bundleContext.ungetService(serviceReference);
			}
		}
	}
	
	/**
	 * Same bookkeeping as the connection listener, applied to server info listeners.
	 */
	private class RmsServerInfoEventListenerServiceListener implements ServiceListener {
		@Override
		public void serviceChanged(ServiceEvent event) {
			ServiceReference serviceReference = event.getServiceReference();
			RmsServerInfoEventListener eventListener = (RmsServerInfoEventListener) bundleContext.getService(serviceReference);
			if(event.getType() == ServiceEvent.REGISTERED) {
				communicationsManager.addServerInfoEventListener(eventListener);
			} else if(event.getType() == ServiceEvent.UNREGISTERING) {
				communicationsManager.removeServerInfoEventListener(eventListener);
				bundleContext.ungetService(serviceReference);
			}
			if(event.getType() != ServiceEvent.REGISTERED) {
				bundleContext.ungetService(serviceReference);
			}
		}
	}
	
	/**
	 * Same bookkeeping as the connection listener, applied to time sync listeners.
	 */
	private class RmsTimeSyncEventListenerServiceListener implements ServiceListener {
		@Override
		public void serviceChanged(ServiceEvent event) {
			ServiceReference serviceReference = event.getServiceReference();
			RmsTimeSyncEventListener eventListener = (RmsTimeSyncEventListener) bundleContext.getService(serviceReference);
			if(event.getType() == ServiceEvent.REGISTERED) {
				communicationsManager.addTimeSyncEventListener(eventListener);
			} else if(event.getType() == ServiceEvent.UNREGISTERING) {
				communicationsManager.removeTimeSyncEventListener(eventListener);
				bundleContext.ungetService(serviceReference);
			}
			if(event.getType() != ServiceEvent.REGISTERED) {
				bundleContext.ungetService(serviceReference);
			}
		}
	}
	
	/**
	 * Same bookkeeping as the connection listener, applied to hotlist listeners.
	 */
	private class RmsHotlistEventListenerServiceListener implements ServiceListener {
		@Override
		public void serviceChanged(ServiceEvent event) {
			ServiceReference serviceReference = event.getServiceReference();
			RmsHotlistEventListener eventListener = (RmsHotlistEventListener) bundleContext.getService(serviceReference);
			if(event.getType() == ServiceEvent.REGISTERED) {
				communicationsManager.addHotlistEventListener(eventListener);
			} else if(event.getType() == ServiceEvent.UNREGISTERING) {
				communicationsManager.removeHotlistEventListener(eventListener);
				bundleContext.ungetService(serviceReference);
			}
			if(event.getType() != ServiceEvent.REGISTERED) {
				bundleContext.ungetService(serviceReference);
			}
		}
	}
	
	/**
	 * Same bookkeeping as the connection listener, applied to version listeners.
	 */
	private class RmsVersionEventListenerServiceListener implements ServiceListener {
		@Override
		public void serviceChanged(ServiceEvent event) {
			ServiceReference serviceReference = event.getServiceReference();
			RmsVersionEventListener eventListener = (RmsVersionEventListener) bundleContext.getService(serviceReference);
			if(event.getType() == ServiceEvent.REGISTERED) {
				communicationsManager.addVersionEventListener(eventListener);
			} else if(event.getType() == ServiceEvent.UNREGISTERING) {
				communicationsManager.removeVersionEventListener(eventListener);
				bundleContext.ungetService(serviceReference);
			}
			if(event.getType() != ServiceEvent.REGISTERED) {
				bundleContext.ungetService(serviceReference);
			}
		}
	}
	
	/**
	 * Every event other than UNREGISTERING, including MODIFIED, is treated as a configuration
	 * service to install. If two such services exist, the manager holds whichever raised the
	 * latest event, and unregistering either one clears it.
	 */
	private class PlatformConfigurationServiceServiceListener implements ServiceListener {
		@Override
		public void serviceChanged(ServiceEvent event) {
			
			if(event.getType() == ServiceEvent.UNREGISTERING) {
				logger.info("Activator removing platform configuration service");
				// The manager then has no configuration service until another REGISTERED or
				// MODIFIED event arrives.
				communicationsManager.setPlatformConfigurationService(null);
				return;
			}
			
			logger.info("Activator adding platform configuration service");
			ServiceReference serviceReference = event.getServiceReference();
			PlatformConfigurationService service = (PlatformConfigurationService) bundleContext.getService(serviceReference);
			communicationsManager.setPlatformConfigurationService(service);
		}
	}
}
