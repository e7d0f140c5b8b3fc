/*
 * Answers RMS query commands that inspect the OSGi framework hosting the adapter, plus one query
 * that lists device services recognized as RMS asset Duet modules. handleQueryCommandEvent matches
 * the parsed command header, checks that the command carries no parameters, and dispatches to a
 * listing routine. Each routine reads the framework through the BundleContext held since
 * construction. Most results go to standard output as bannered text, and only the framework
 * version query sends a reply string back through sendResponse. createCommandDescriptions
 * registers the same six headers that the query handler recognizes, and instruction commands are
 * never claimed.
 */
package com.evvato.rms.client.netlinx.adapter.command;

import com.evvato.duet.devicesdk.base.Module;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.netlinx.adapter.util.NetLinxDeviceEx;
import com.evvato.rms.client.netlinx.adapter.util.SendCommandParser;
import com.evvato.rms.client.netlinx.adapter.util.SendStringBuilder;
import com.evvato.rms.client.netlinx.platform.asset.duet.NlpDuet1AssetContainer;
import com.evvato.rms.client.netlinx.platform.util.NlpServiceTracker;
import com.evvato.rms.client.osgi.util.RmsServiceTracker;

import java.util.Dictionary;
import java.util.HashMap;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;

public class FrameworkCommandHandler extends RmsCommandHandlerBase {

   //  BundleContext
   private BundleContext bundleContext;

   /**
    * Per-class logger used by the bundle and Duet-module listings; the service listing and the
    * syntax-error paths get their own logger by a fixed name instead.
    */
   private Logger logger;
   // Constructor
   public FrameworkCommandHandler(BundleContext context, RmsServiceTracker rmsServiceTracker, NlpServiceTracker nlpServiceTracker, NetLinxDeviceEx virtualDevice) {
      // The base class receives the trackers and virtual device; sendResponse, used for the
      // version reply, is inherited from there.
      super(rmsServiceTracker, nlpServiceTracker, virtualDevice);
      this.bundleContext = context;
      this.logger = Log.getLogger(getClass().getName());
   }

   @Override
   public boolean handleInstructionCommandEvent(SendCommandParser command) throws Exception {
      // No instruction commands belong to this handler, so it always reports them unhandled and
      // leaves them to other handlers.
      return false;
   }

   @Override
   public boolean handleQueryCommandEvent(SendCommandParser command) throws Exception {
      // Stays false unless one of the recognized headers matches; the return value tells the
      // caller whether this handler consumed the command.
      boolean handled = false;

      // listing the Duet modules marks the command as handled
      if (command.isHeader("?RMS.DUET.MODULES")) {
         // The query takes no arguments, and the count is checked before the listing starts.
         command.validateParameterCount(0);
         handled = true;
         enumerateRMSDuetModules();
      }
      
      // The Duet module header does not start with this prefix, so it falls through this block.
      if (command.headerStartsWith("?FRAMEWORK.")) {

         // The headers inside this block are tested in an else-if chain, so at most one framework
         // action runs per command.
         if (command.isHeader("?FRAMEWORK.SERVICES")) {
            command.validateParameterCount(0);
            handled = true;
            enumerateOSGiServices();
         } else if (command.isHeader("?FRAMEWORK.SERVICES.DETAIL")) {
            command.validateParameterCount(0);
            handled = true;
            enumerateOSGiServices(true);
         } else if (command.isHeader("?FRAMEWORK.BUNDLES")) {
            command.validateParameterCount(0);
            handled = true;
            enumerateOSGiBundles();
         } else if (command.isHeader("?FRAMEWORK.VERSION")) {
            command.validateParameterCount(0);
            handled = true;
            // Only this query replies to the caller: the framework's org.osgi.framework.version
            // property becomes the reply value under the header without its leading question mark.
            sendResponse(
                  new SendStringBuilder("FRAMEWORK.VERSION", bundleContext.getProperty("org.osgi.framework.version"))
                        .toString());
         } else if (command.isHeader("?FRAMEWORK.INFO")) {
            command.validateParameterCount(0);
            handled = true;
            // Prints the vendor, OS and processor properties alongside the version, but only to
            // the console; no reply is sent for this query.
            System.out.println("**************************************************");
            System.out.println(" LISTING FRAMEWORK INFORMATION");
            System.out.println("**************************************************");
            System.out.println("  FRAMEWORK VERSION         : " + bundleContext.getProperty("org.osgi.framework.version"));
            System.out.println("  FRAMEWORK VENDOR          : " + bundleContext.getProperty("org.osgi.framework.vendor"));
            System.out.println("  OPERATION SYSTEM NAME     : " + bundleContext.getProperty("org.osgi.framework.os.name"));
            System.out.println("  OPERATION SYSTEM VERSION  : " + bundleContext.getProperty("org.osgi.framework.os.version"));
            System.out.println("  SYSTEM PROCESSOR          : " + bundleContext.getProperty("org.osgi.framework.processor"));
         }
      }

      return handled;
   }

   /**
    * Plain listing without properties, the same as calling the detail variant with showProperties
    * false.
    */
   private void enumerateOSGiServices() {
      enumerateOSGiServices(false);
   }

   /**
    * Lists every registered service reference, numbered from 1. With showProperties true, each
    * reference is followed by one line per property key and its value read from that reference.
    */
   private void enumerateOSGiServices(boolean showProperties) {
      System.out.println("**************************************************");
      System.out.println(" LISTING SERVICES FOUND IN OSGi REGISTRY");
      System.out.println("**************************************************");

      try {
         // A null class name and a null filter ask for every service in the registry, whatever
         // interface it is registered under.
         ServiceReference[] serviceReferences = bundleContext.getAllServiceReferences(null, null);
         for (int i = 0; i < serviceReferences.length; i++) {
            ServiceReference serviceRefereince = serviceReferences[i];
            if (serviceRefereince != null) {
               // The number is the array position plus one, so the third reference prints as " 3)
               // " followed by the reference's toString.
               System.out.println(" " + (i + 1) + ") " + serviceRefereince.toString());
               if (showProperties) {
                  String[] propertyKeys = serviceRefereince.getPropertyKeys();
                  for (int prop = 0; prop < propertyKeys.length; prop++) {
                     System.out.println("      (PROPERTY) " + propertyKeys[prop] + " = "
                           + serviceRefereince.getProperty(propertyKeys[prop]));
                  }
               }
            } else {
               System.out.println(" " + (i + 1) + ") " + "INVALID SERVICE; NULL REFERENCE");
            }
         }
      } catch (InvalidSyntaxException ex) {
         // Logs through a logger obtained by a fixed name rather than through the logger field.
         Logger logger = Log.getLogger("FrameworkCommandHandler");
         logger.error("exception in enumerateOSGiServices()", ex);
      }
      // The closing rule prints even after a logged exception, so the console block always ends.
      System.out.println("**************************************************");
   }

   /**
    * Prints one numbered block per installed bundle, showing its descriptive manifest headers and
    * its lifecycle state.
    */
   private void enumerateOSGiBundles() {
      System.out.println("**************************************************");
      System.out.println(" LISTING BUNDLES FOUND IN OSGi REGISTRY");
      System.out.println("**************************************************");

      try {
         Bundle[] bundles = bundleContext.getBundles();
         for (int i = 0; i < bundles.length; i++) {
            Bundle bundle = bundles[i];
            // The headers come from the bundle manifest. Each one is printed only when present, so
            // an absent optional header such as Device-Make leaves no empty line.
            Dictionary bundleHeaders = bundle.getHeaders();

            if (bundle != null) {
               System.out.println(" " + (i + 1) + ")");
               if (bundleHeaders.get("Bundle-Name") != null)
                  System.out.println("    NAME            : " + bundleHeaders.get("Bundle-Name"));
               if (bundleHeaders.get("Bundle-Description") != null)
                  System.out.println("    DESCRIPTION     : " + bundleHeaders.get("Bundle-Description"));
               if (bundleHeaders.get("Bundle-Version") != null)
                  System.out.println("    VERSION         : " + bundleHeaders.get("Bundle-Version"));
               if (bundleHeaders.get("Bundle-Vendor") != null)
                  System.out.println("    VENDOR          : " + bundleHeaders.get("Bundle-Vendor"));
               if (bundleHeaders.get("Device-Make") != null)
                  System.out.println("    DEVICE MAKE     : " + bundleHeaders.get("Device-Make"));
               if (bundleHeaders.get("Device-Model") != null)
                  System.out.println("    DEVICE MODEL    : " + bundleHeaders.get("Device-Model"));
               if (bundleHeaders.get("Device-Revision") != null)
                  System.out.println("    DEVICE REVISION : " + bundleHeaders.get("Device-Revision"));

               int state = bundle.getState();
               String stateDescription = "UNKNOWN";

               // Maps the framework's state constant to a name, and any value outside these six
               // cases keeps "UNKNOWN". For example, a bundle whose getState returns Bundle.ACTIVE
               // prints "STATE : ACTIVE".
               switch (state) {

               case Bundle.INSTALLED:
                  stateDescription = "INSTALLED";
                  break;
               case Bundle.RESOLVED:
                  stateDescription = "RESOLVED";
                  break;
               case Bundle.STARTING:
                  stateDescription = "STARTING";
                  break;
               case Bundle.STOPPING:
                  stateDescription = "STOPPING";
                  break;
               case Bundle.ACTIVE:
                  stateDescription = "ACTIVE";
                  break;
               case Bundle.UNINSTALLED:
                  stateDescription = "UNINSTALLED";
                  break;
               }
               System.out.println("    STATE           : " + stateDescription);
            } else {
               System.out.println(" " + (i + 1) + ") " + "INVALID BUNDLE; NULL REFERENCE");
            }
         }
      } catch (Exception e) {
        // Any failure stops the rest of the listing and is logged, and the closing rule below
        // still prints.
        this.logger.error(e);
      }
      System.out.println("**************************************************");
   }

   /**
    * Looks up services registered under the org.osgi.service.device.Device interface. It prints
    * DPS and SDK details only for those that NlpDuet1AssetContainer accepts as RMS asset Duet
    * modules.
    */
   private void enumerateRMSDuetModules() {
      System.out.println("******************************************************************");
      System.out.println(" LISTING RMS AWARE DUET MODULES");
      System.out.println("******************************************************************");

      try {
         ServiceReference[] serviceReferences = bundleContext.getServiceReferences("org.osgi.service.device.Device", null);
         // no references are returned when no device service is registered
         if (serviceReferences != null) {
            for (int i = 0; i < serviceReferences.length; i++) {
               ServiceReference serviceRefereince = serviceReferences[i];
               if (serviceRefereince != null) {
                  // getService acquires the service object on behalf of this bundle, and the
                  // ungetService call below releases it.
                  Object service = bundleContext.getService(serviceRefereince);

                  // Only services that pass this check are cast to Module and printed; the others
                  // are released without output.
                  if (NlpDuet1AssetContainer.isRmsAssetDuetModule(service)){
                     // The inner catch keeps one failing module from stopping the loop and lets
                     // ungetService below still run for it.
                     try{
                        Module module = (Module) service;
       
                        // Header
                        System.out.println("   SERVICE               : " + serviceRefereince.toString());
       
                        // General Info
                        System.out.println("   BUNDLE VERSION        : " + module.getProperty("Bundle-Version"));
                        System.out.println("   DEVICE CATEGORY       : " + module.getProperty("Device-Category"));
                        System.out.println("   DEVICE MAKE           : " + module.getProperty("Device-Make"));
                        System.out.println("   DEVICE MODEL          : " + module.getProperty("Device-Model"));
                        System.out.println("   DEVICE REVISION       : " + module.getProperty("Device-Revision"));
                        System.out.println("   PHYSICAL DEVICE (DPS) : " + module.getProperty("Physical-Device"));
                        System.out.println("   DUET DEVICE     (DPS) : " + module.getProperty("Duet-Device"));
                        System.out.println("   DUET MODULE           : " + module.getProperty("Duet-Module"));
                        System.out.println("   DUET SDK CLASS        : " + module.getProperty("Device-SDKClass"));
       
                        // Footer
                        System.out.println(" ");
                        System.out.println("******************************************************************");
                     }catch(Exception e ){
                       this.logger.error(e);
                     }

                  }
                  // Runs for every non-null reference, whether it matched or not, and balances the
                  // getService call above so the listing does not leave services held.
                  bundleContext.ungetService(serviceRefereince);
                  
               }
            }
         }
      } catch (InvalidSyntaxException ex) {
         Logger logger = Log.getLogger("FrameworkCommandHandler");
         logger.error("exception in enumerateOSGiServices()", ex);
      }

      System.out.println("**************************************************");
   }

   @Override
   public void createCommandDescriptions() {
      // Replaces any earlier map, so calling this again rebuilds the descriptions rather than
      // adding to them.
      this.commandDescriptions = new HashMap<String, CommandDescription>();

      // Each key is the exact header text that handleQueryCommandEvent compares against, so a new
      // query needs an entry here and a branch there.
      this.commandDescriptions.put("?RMS.DUET.MODULES", (new CommandDescription.Creator("?RMS.DUET.MODULES")).create());

      // FRAMEWORK.
      this.commandDescriptions.put("?FRAMEWORK.SERVICES", (new CommandDescription.Creator("?FRAMEWORK.SERVICES")).create());
      this.commandDescriptions.put("?FRAMEWORK.SERVICES.DETAIL", (new CommandDescription.Creator("?FRAMEWORK.SERVICES.DETAIL")).create());
      this.commandDescriptions.put("?FRAMEWORK.BUNDLES", (new CommandDescription.Creator("?FRAMEWORK.BUNDLES")).create());
      this.commandDescriptions.put("?FRAMEWORK.VERSION", (new CommandDescription.Creator("?FRAMEWORK.VERSION")).create());
      this.commandDescriptions.put("?FRAMEWORK.INFO", (new CommandDescription.Creator("?FRAMEWORK.INFO")).create());
   }
}
