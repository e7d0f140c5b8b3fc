package com.evvato.rms.client.netlinx.web.osgi;

import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class Activator implements BundleActivator {
   private Logger logger;
   private BundleContext bundleContext;

   public Activator() {
      super();
   }

   @Override
   public void start(BundleContext bundleContext) throws Exception {
      // The logger is created here, so stop depends on start having run first.
      logger = Log.getLogger(getClass().getName());

      logger.trace("RMS Client NetLinx Web Module Activator starting...");

      // Kept for the bundle's lifetime; stop does not clear it.
      this.bundleContext = bundleContext;

      logger.trace("RMS Client NetLinx Web Module Activator started.");
   }

   @Override
   public void stop(BundleContext context) {
      logger.trace("RMS Client NetLinx Web Module stopping...");

      logger.trace("RMS Client NetLinx Web Module stopped.");
   }
}
