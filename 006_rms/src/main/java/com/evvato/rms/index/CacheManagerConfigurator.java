package com.evvato.rms.index;

import java.util.Properties;

import org.infinispan.config.GlobalConfiguration;
import org.infinispan.manager.EmbeddedCacheManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Starts the Embedded Infinispan Cache Manager at the start of the application
 * context.
 */
public class CacheManagerConfigurator {

   /**
    * Logger for this class.
    */
   private Logger log = LoggerFactory.getLogger(getClass());

   /**
    * Embedded Cache Manager that is injected with spring.
    */
   private EmbeddedCacheManager embeddedCacheManager;

   /**
    * The name of the cluster.
    */
   private String clusterName;

   /**
    * Constructor.
    */
   public CacheManagerConfigurator(){
       log.trace("CacheManagerConfigurator() constructed");
   }

   /**
    * Called by Spring to start the cache manager and configure which cluster
    * name that the cache manager should use.
    */
   public void start(){

      // clusterName must be set on the global configuration before start() below, so the manager
      // starts with that name.
      final GlobalConfiguration gconf = embeddedCacheManager
            .getGlobalConfiguration();
      gconf.setClusterName(clusterName);

        // The dump of cache names and transport properties runs only at trace level, so the loops
        // are skipped otherwise.
        if (log.isTraceEnabled()) {
            for (String name : embeddedCacheManager.getCacheNames()) {
                log.trace("Cache:  {}", name);
      }

            log.trace("Infinispan Transport properties");
      Properties props = gconf.getTransportProperties();
      for(Object key: props.keySet()){
                log.trace("{} = {}", key, props.get(key));
      }
      }

      log.debug("Starting the EmbeddedCacheManager.");
      // embeddedCacheManager and clusterName must both be injected before Spring calls this.
      embeddedCacheManager.start();
      log.debug("The EmbeddedCacheManager is now started.");

   }

   /**
    * Called by Spring just before the bean is unloaded from the application
    * context.
    */
   public void stop(){

      log.debug("Stopping the EmbeddedCacheManager.");
      // Spring calls this when the bean is removed; it stops the manager started in start().
      embeddedCacheManager.stop();
      log.debug("The EmbeddedCacheManager is now stopped.");

   }

   /**
    * @return the embeddedCacheManager
    */
   public EmbeddedCacheManager getEmbeddedCacheManager() {
      return embeddedCacheManager;
   }

   /**
    * @param embeddedCacheManager the embeddedCacheManager to set
    */
   public void setEmbeddedCacheManager(
         final EmbeddedCacheManager embeddedCacheManager) {
      this.embeddedCacheManager = embeddedCacheManager;
   }

   /**
    * @return the clusterName
    */
   public String getClusterName() {
      return clusterName;
   }

   /**
    * @param clusterName the clusterName to set
    */
   public void setClusterName(final String clusterName) {
      this.clusterName = clusterName;
   }
}
