/*
 * Publishes the RMS client configuration servlet at a fixed alias once an HttpService, an
 * RmsConfigurationService and an RmsClientService are all registered, and withdraws it when any of
 * them leaves. One ServiceTracker, with an OR filter over the three class names, calls
 * registerServlet for each added service. On each removal it unregisters the servlet and then
 * retries registration while skipping the departing reference, so another instance of that class
 * can take over. The httpService field marks whether the servlet is registered. Both register and
 * unregister are synchronized on the Activator.
 */
package com.evvato.rms.client.netlinx.web.osgi;

import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.netlinx.web.ConfigurationHttpContext;
import com.evvato.rms.client.netlinx.web.ConfigurationHttpServlet;
import com.evvato.rms.client.service.RmsClientService;
import com.evvato.rms.client.service.RmsConfigurationService;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;
import org.osgi.service.http.HttpService;
import org.osgi.util.tracker.ServiceTracker;

public class Activator implements BundleActivator {
   /**
    * The servlet's alias; ConfigurationHttpServlet redirects to its index page under it.
    */
   public static final String ALIAS = "/web/module/RMS/client";

   private Logger logger;
   private BundleContext bundleContext;
   private ServiceTracker serviceTracker;
   /**
    * The HttpService the servlet is currently registered with. Null means not registered, and both
    * registerServlet and unregisterServlet test it.
    */
   private HttpService httpService;
   /**
    * Non-null only inside removedService, under the Activator's lock. It makes getService skip the
    * reference being removed while a replacement is sought.
    */
   private ServiceReference departingReference;

   public Activator() {
      super();
   }

   @Override
   public void start(BundleContext bundleContext) throws Exception {
      logger = Log.getLogger(getClass().getName());

      logger.trace("RMS Client NetLinx Web Module Activator starting...");

      this.bundleContext = bundleContext;

      // The configuration page is registered once the HTTP service and the client's
      // configuration and client services are all there, and removed when one of them leaves.
      String filter = "(|(objectClass=" + HttpService.class.getName() + ")(objectClass="
            + RmsConfigurationService.class.getName() + ")(objectClass=" + RmsClientService.class.getName() + "))";
      serviceTracker = new ServiceTracker(bundleContext, bundleContext.createFilter(filter), null) {
         @Override
         public Object addingService(ServiceReference reference) {
            // The superclass call runs first so the tracker holds the service. Returning that
            // service keeps it tracked.
            Object service = super.addingService(reference);
            registerServlet();
            return service;
         }

         @Override
         public void removedService(ServiceReference reference, Object service) {
            unregisterServlet();
            super.removedService(reference, service);
            // This takes the same monitor as the synchronized registerServlet, and Java monitors
            // are reentrant. No other thread can register while the departing reference is set.
            synchronized (Activator.this) {
               departingReference = reference;
               registerServlet();
               departingReference = null;
            }
         }
      };
      serviceTracker.open();

      logger.trace("RMS Client NetLinx Web Module Activator started.");
   }

   private synchronized void registerServlet() {
      // This makes later tracker events harmless once the servlet is registered.
      if (httpService != null) {
         return;
      }
      HttpService http = (HttpService) getService(HttpService.class.getName());
      RmsConfigurationService configurationService = (RmsConfigurationService) getService(RmsConfigurationService.class.getName());
      RmsClientService clientService = (RmsClientService) getService(RmsClientService.class.getName());
      // If any service is missing, nothing is registered here. The next addingService tries again.
      if (http == null || configurationService == null || clientService == null) {
         return;
      }
      try {
         ConfigurationHttpContext context = new ConfigurationHttpContext();
         context.setAlias(ALIAS);
         http.registerServlet(ALIAS, new ConfigurationHttpServlet(configurationService, clientService, context), null, context);
         // This is set only after registration succeeds, so a failed attempt leaves the field null
         // and a later event retries.
         httpService = http;
         logger.trace("RMS Client NetLinx Web configuration page registered at " + ALIAS);
      } catch (Exception e) {
         logger.error("Unable to register the RMS client web configuration page", e);
      }
   }

   private synchronized void unregisterServlet() {
      if (httpService != null) {
         try {
            httpService.unregister(ALIAS);
         } catch (IllegalArgumentException e) {
            // the HTTP service already dropped it
         }
         // The field is cleared even when unregister threw, so the next registerServlet is not
         // blocked.
         httpService = null;
      }
   }

   private Object getService(String className) {
      ServiceReference reference = null;
      try {
         ServiceReference[] references = bundleContext.getServiceReferences(className, null);
         for (int i = 0; references != null && i < references.length; i++) {
            // Keeps the best-ranked match. In OSGi, compareTo is positive when this reference has
            // a higher service ranking, or an equal ranking and a lower service id. For example,
            // with rankings 0 and 10, the reference with 10 is chosen.
            if (!references[i].equals(departingReference) && (reference == null || references[i].compareTo(reference) > 0)) {
               reference = references[i];
            }
         }
      } catch (InvalidSyntaxException e) {
         // A lookup failure counts as the service being absent.
         return null;
      }
      if (reference == null) {
         return null;
      }
      // The tracker holds its own use of every tracked service, so this lookup does not keep one.
      Object service = bundleContext.getService(reference);
      bundleContext.ungetService(reference);
      return service;
   }

   @Override
   public void stop(BundleContext context) {
      logger.trace("RMS Client NetLinx Web Module stopping...");

      // Closing the tracker reports each tracked service as removed. removedService may then
      // register the page again from references still in the framework, which is why the servlet
      // is unregistered once more afterwards.
      serviceTracker.close();
      unregisterServlet();

      logger.trace("RMS Client NetLinx Web Module stopped.");
   }
}
