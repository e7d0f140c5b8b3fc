/*
 * Publishes one object as an OSGi service and, when that object is an ObservableService, feeds it
 * the listener services found in the registry. start registers the object under its interface
 * name. Then, for each type from getListenerTypes, it adds a ServiceListener filtered on that type
 * and takes a one-off snapshot of the matching services already present. Both paths go through
 * addListenerService, which hands each reference's service to the object once. stop withdraws the
 * registration, detaches the listeners, releases every held service use and drops the context.
 * start must run before stop, because stop iterates lists that only start creates.
 */
package com.evvato.rms.client.osgi;

import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.service.ObservableService;

import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceEvent;
import org.osgi.framework.ServiceListener;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;
import org.osgi.util.tracker.ServiceTracker;

public class BaseOSGiServiceWrapper {
	private Logger logger = Log.getLogger(this.getClass().getName());
	private BundleContext bundleContext;
	/**
	 * Interface whose name the service is registered under; it is null when built with the
	 * one-argument constructor, and then registerService and unregisterService do nothing.
	 */
	private Class serviceInterface;
	private Object service;
	/**
	 * Handle returned by registerService and used by unregisterService to withdraw the service;
	 * null before start and after stop.
	 */
	private ServiceRegistration serviceRegistration;
	/**
	 * One ServiceListener per listener type, kept so removeRegisteredListeners can detach each
	 * one; created in start and nulled in stop.
	 */
	private List listenerServiceListeners;
	/**
	 * References whose services were handed to the observable service and not yet released. The
	 * list is also the lock for every change to it, since framework event threads add and remove
	 * entries while stop may be clearing it.
	 */
	private List listenerServiceReferences;
	
	/**
	 * Initializes a newly created instance.
	 * @param service
	 *  the service
	 */
	public BaseOSGiServiceWrapper(ObservableService service) {
		// Only the service is set, so start performs no OSGi registration, though an observable
		// service is still fed listener services.
		this.service = service;
	}
	
	/**
	 * Initializes a newly created instance with the specified service
	 * interface and instance.
	 * 
	 * @param serviceInterface
	 *            the service interface
	 * 
	 * @param service
	 *            the service instance
	 */
	public BaseOSGiServiceWrapper(Class serviceInterface, Object service) {
		this.service = service;
		this.serviceInterface = serviceInterface;
	}
	
	public void start(BundleContext bundleContext) throws Exception {
		// Fresh lists are created on each start, before addRegisteredListeners adds to them.
		this.listenerServiceListeners = new ArrayList();
		this.listenerServiceReferences = new ArrayList();
		this.bundleContext = bundleContext;
		registerService();
		addRegisteredListeners();
	}
	
	public void stop(BundleContext bundleContext) {
		// The fields are nulled only after removeRegisteredListeners, which still needs the
		// context and both lists.
		unregisterService();
		removeRegisteredListeners();
		this.listenerServiceListeners = null;
		this.listenerServiceReferences = null;
		this.bundleContext = null;
	}
	
	private void registerService() {
		// registers the service with the bundle context
		if (serviceInterface != null && service != null) {
			if (logger.isInfoEnabled()) {
				logger.info("Registering service " + service.getClass().getName() + " for service type " +
						serviceInterface.getName() + " ...");
			}
			Dictionary serviceProperties = new Hashtable();
			// The description property repeats the registration name; for example, an interface
			// a.b.Foo gives service.description=a.b.Foo.
			serviceProperties.put("service.description", serviceInterface.getName());
			this.serviceRegistration = this.bundleContext.registerService(serviceInterface.getName(), service,
					serviceProperties);
			if (logger.isInfoEnabled()) {
				logger.info("Service " + service.getClass().getName() + " for service type " +
						serviceInterface.getName() + " registered.");
			}
		}
	}
	
	private void unregisterService() {
		// unregisters the service from the bundle context
		if (serviceInterface != null && service != null) {
			if (logger.isInfoEnabled()) {
				logger.info("Unregistering service " + service.getClass().getName() + " for service type " +
						serviceInterface.getName() + " ...");
			}
			serviceRegistration.unregister();
			serviceRegistration = null;
			if (logger.isInfoEnabled()) {
				logger.info("Service " + service.getClass().getName() + " for service type " +
						serviceInterface.getName() + " unregistered.");
			}
		}
	}
	
	private void addRegisteredListeners() throws Exception {
		// adds any listeners that may have been registered to a service;
		// then adds dynamic registration/deregistration of listeners to the
		// service
		if (service != null && service instanceof ObservableService) {
			ObservableService observableService = (ObservableService) service;
			if (logger.isInfoEnabled()) {
				logger.info("Adding existing listeners to service " + observableService.getClass().getName() +
						" and registering for listener updates...");
			}
			List listenerTypes = observableService.getListenerTypes();
			Iterator listenerTypesIterator = listenerTypes.iterator();
			while (listenerTypesIterator.hasNext()) {
				Class listenerType = (Class) listenerTypesIterator.next();
				RmsManagerEventListenerServiceListener managerEventListenerServiceListener =
						new RmsManagerEventListenerServiceListener(observableService);
				listenerServiceListeners.add(managerEventListenerServiceListener);
				// The listener goes in before the snapshot below, so a listener service registered
				// between the two is reported by an event rather than missed. One that is reported
				// both ways is handed over once, through the check in addListenerService.
				this.bundleContext.addServiceListener(managerEventListenerServiceListener,
						OSGiUtil.getFilter(listenerType));
				// The tracker has no customizer and is opened only to snapshot the listeners
				// registered right now, then closed. Later arrivals reach the service through the
				// ServiceListener added above.
				ServiceTracker listenerServiceTracker = new ServiceTracker(this.bundleContext, listenerType.getName(),
						null);
				listenerServiceTracker.open();
				// ServiceTracker returns null rather than an empty array when nothing matches,
				// hence the null check.
				ServiceReference[] serviceReferences = listenerServiceTracker.getServiceReferences();
				if (serviceReferences != null) {
					for (int serviceReferenceIndex = 0; serviceReferenceIndex < serviceReferences.length;
						 serviceReferenceIndex++) {
						ServiceReference serviceReference = serviceReferences[serviceReferenceIndex];
						addListenerService(observableService, serviceReference);
					}
				}
				listenerServiceTracker.close();
			}
			if (logger.isInfoEnabled()) {
				logger.info("Finished adding existing listeners to service " + observableService.getClass().getName() +
						" and registering for listener updates.");
			}
		}
	}
	
	private void removeRegisteredListeners() {
		// removes any listeners that may have been registered to a service;
		// then removes dynamic registration/deregistration of listeners to the
		// service
		if (service != null && service instanceof ObservableService) {
			ObservableService observableService = (ObservableService) service;
			if (logger.isInfoEnabled()) {
				logger.info("Removing listeners from service " + observableService.getClass().getName() +
						" and unregistering for listener updates...");
			}
			Iterator i = listenerServiceListeners.iterator();
			while (i.hasNext()) {
				ServiceListener listenerServiceListener = (ServiceListener) i.next();
				// Listeners are detached first, so no REGISTERED event can add a listener service
				// while the existing ones are being released.
				this.bundleContext.removeServiceListener(listenerServiceListener);
			}
			observableService.removeAllListeners();
			synchronized (listenerServiceReferences) {
				Iterator j = listenerServiceReferences.iterator();
				while (j.hasNext()) {
					// Each reference was got once in addListenerService, so one ungetService per
					// entry balances it.
					this.bundleContext.ungetService((ServiceReference) j.next());
				}
				listenerServiceReferences.clear();
			}
			if (logger.isInfoEnabled()) {
				logger.info("Finished removing listeners from service " + observableService.getClass().getName() +
						" and unregistering for listener updates.");
			}
		}
	}
	
	private void addListenerService(ObservableService observableService, ServiceReference serviceReference) {
		// adds each listener service once and keeps its reference so stop can release it
		synchronized (listenerServiceReferences) {
			// Deduplicates by reference: a listener service seen by both the snapshot and a
			// REGISTERED event is got and added only once.
			if (!listenerServiceReferences.contains(serviceReference)) {
				Object eventListener = bundleContext.getService(serviceReference);
				listenerServiceReferences.add(serviceReference);
				observableService.addListener(eventListener);
			}
		}
	}
	
	/**
	 * One instance per listener type, bound to the observable service and sharing the outer
	 * context and reference list.
	 */
	private class RmsManagerEventListenerServiceListener implements ServiceListener {
		private ObservableService observableService;
		
		public RmsManagerEventListenerServiceListener(ObservableService observableService) {
			this.observableService = observableService;
		}
		
		public void serviceChanged(ServiceEvent event) {
			ServiceReference serviceReference = event.getServiceReference();
			// A REGISTERED event adds the new listener service; MODIFIED events are ignored.
			if (event.getType() == ServiceEvent.REGISTERED) {
				addListenerService(this.observableService, serviceReference);
			}
			else if (event.getType() == ServiceEvent.UNREGISTERING) {
				// The listener object is fetched through its reference to find what to pass to
				// removeListener.
				Object eventListener = bundleContext.getService(serviceReference);
				synchronized (listenerServiceReferences) {
					// Removed under the same lock that addListenerService uses, so a later
					// REGISTERED event for this reference passes the contains check again.
					listenerServiceReferences.remove(serviceReference);
				}
				this.observableService.removeListener(eventListener);
			}
		}
	}
}
