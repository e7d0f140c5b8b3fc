package com.evvato.rms.index;

import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.client.ClientGateway;
import com.evvato.rms.model.location.Location;

import org.hibernate.CacheMode;
import org.hibernate.FlushMode;
import org.hibernate.ScrollMode;
import org.hibernate.ScrollableResults;
import org.hibernate.SessionFactory;
import org.hibernate.search.FullTextSession;
import org.hibernate.search.Search;
import org.hibernate.search.SearchFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Hibernate Search Index Tool.
 */
public class IndexTool {

   /**
    * Spring configuration files for the application context.
    */
   public final String[] springFiles = { "/applicationContext-hibernate.xml" };

   /**
    * Batch size used for scrolling and flushing to the index.
    */
   private static final int BATCH_SIZE = 50;

   /**
    * Logger for this class.
    */
   private Logger log = LoggerFactory.getLogger(getClass());

   /**
    * The SpringFramework Application Context started.
    */
   private ClassPathXmlApplicationContext context;

   /**
    * Transaction Template of the local transaction manager.
    */
   private TransactionTemplate tt;

   /**
    * Hibernate Session Factory.
    */
   private SessionFactory sessionFactory;

   /**
    * Directory of the index.
    */
   private String indexDir;

   /**
    * {@link PlatformTransactionManager} that is injected from spring.
    */
   PlatformTransactionManager transactionManager;

   /**
    * Main.
    * 
    * @param args Arguments.
    */
   public static void main(final String[] args) {

      // Exactly one argument is accepted; anything else prints usage. "Done!" is printed on every
      // path, including usage errors.
      if (args.length != 1) {
         usage();
      } else {

         final IndexTool tool = new IndexTool();
         tool.setup();
         // "build" matches in any case but "optimize" only in lower case: "BUILD" builds,
         // "OPTIMIZE" prints usage.
         if ("build".equalsIgnoreCase(args[0])) {
            tool.executeBuild();
         } else if ("optimize".equals(args[0])) {
            tool.executeOptimize();
         } else {
            usage();
         }
         // Closes the context even when an unknown command only printed usage.
         tool.teardown();
      }
      System.out.println("Done!");
   }

   /**
    * Default Constructor.
    */
   public IndexTool() {
      log.trace("IndexTool() constructed");
   }

   /**
    * Initialize the index tool after the dependency injection.
    */
   public void initialize() {
      // Used when the tool is wired by Spring; the command-line path sets tt in setup() from the
      // context bean instead.
      tt = new TransactionTemplate(transactionManager);
      log.trace("IndexTool has been initialized.");
   }

   /**
    * Teardown the index tool application context.
    */
   public void teardown() {
      context.close();
   }

   /**
    * Executes the build operation for Hibernate LUCENE Search Index.
    */
   public void executeBuild() {
      final IndexTool tool = this;
      log.info("Executing IndexTool to build the index ({})", indexDir);
      // Under the template's default REQUIRED propagation, the nested tt.execute calls inside
      // buildIndex join this transaction rather than opening their own.
      tt.execute(new TransactionCallback() {
         @Override
         public Object doInTransaction(final TransactionStatus arg0) {

            tool.buildIndex();
            return null;
         }
      });
      // executeOptimize runs after this, so a build optimizes three times: twice in buildIndex and
      // once more here.
      log.info("IndexTool build complete!");

      // Optimize the index after the build has completed.
      executeOptimize();
   }

   /**
    * Executes the optimize operation for Hibernate LUCENE Search Index.
    */
   public void executeOptimize() {
      final IndexTool tool = this;
      log.info("Executing IndexTool to optimize the index ({})", indexDir);
      tt.execute(new TransactionCallback() {
         @Override
         public Object doInTransaction(final TransactionStatus arg0) {

            tool.optimizeIndex();
            return null;
         }
      });
      log.info("IndexTool optimize complete!");

   }

   /**
    * Rebuild the lucene index.
    */
   public void buildIndex() {

      log.debug("Rebuilding the Lucene index.");
      // Purge first so entities no longer in the database leave no documents behind; each optimize
      // compacts the index after the bulk change before it.
      purgeAll();
      optimizeIndex();
      indexAll();
      optimizeIndex();
      log.debug("Completed the rebuilding operation of the Lucene index.");
   }

   /**
    * Optimize the Lucene Index.
    */
   @SuppressWarnings("deprecation")
   public void optimizeIndex() {

      tt.execute(new TransactionCallback() {
         @Override
         public Object doInTransaction(final TransactionStatus arg0) {
            log.debug("Optimizing all the indexes!");
            final FullTextSession session = Search
                  .getFullTextSession(sessionFactory.getCurrentSession());
            final SearchFactory searchFactory = session.getSearchFactory();
            // optimize() is deprecated in Hibernate Search, hence the suppressed warning.
            searchFactory.optimize();
            log.debug("Completed optimization of all the indexes");
            return null;
         }
      });
   }

   /**
    * Purge all of the entities inside of the index.
    */
   protected void purgeAll() {
      tt.execute(new TransactionCallback() {
         @Override
         public Object doInTransaction(final TransactionStatus arg0) {
            log.debug("Purging all the indexes!");
            final FullTextSession session = Search
                  .getFullTextSession(sessionFactory.getCurrentSession());
            // Each purge is flushed at once instead of waiting for commit. Only Asset,
            // ClientGateway and Location documents are purged; other indexed types stay.
            session.purgeAll(Asset.class);
            session.flushToIndexes();
            session.purgeAll(ClientGateway.class);
            session.flushToIndexes();
            session.purgeAll(Location.class);
            session.flushToIndexes();
            log.debug("All indexes are purged.");
            return null;
         }
      });

   }

   /**
    * Index all of the locations, client gateways, and assets.
    */
   protected void indexAll() {
      // Order covers every asset: those with a location, then those on gateways with no location,
      // then the rest with no location.
      smartIndexLocations();
      smartIndexClients();
      smartIndexAssets();
   }

   /**
    * Index the locations using the smart index method.
    */
   private void smartIndexLocations() {
      tt.execute(new TransactionCallback() {
         @Override
         public Object doInTransaction(final TransactionStatus arg0) {
            final FullTextSession session = Search
                  .getFullTextSession(sessionFactory.getCurrentSession());
            // MANUAL flush keeps Hibernate from writing entity changes to the database during the
            // scroll; IGNORE keeps the scrolled entities out of the second-level cache.
            session.setFlushMode(FlushMode.MANUAL);
            session.setCacheMode(CacheMode.IGNORE);

            indexLocationsAndAssociatedEntities(session);
            return null;
         }
      });
   }

   /**
    * Index unassigned client gateways using the smart index method.
    */
   private void smartIndexClients() {
      tt.execute(new TransactionCallback() {
         @Override
         public Object doInTransaction(final TransactionStatus arg0) {
            final FullTextSession session = Search
                  .getFullTextSession(sessionFactory.getCurrentSession());
            session.setFlushMode(FlushMode.MANUAL);
            session.setCacheMode(CacheMode.IGNORE);

            indexUnassignedClients(session);
            return null;
         }
      });
   }

   /**
    * Index the orphaned assets using the smart index method.
    */
   private void smartIndexAssets() {
      tt.execute(new TransactionCallback() {
         @Override
         public Object doInTransaction(final TransactionStatus arg0) {
            final FullTextSession session = Search
                  .getFullTextSession(sessionFactory.getCurrentSession());
            session.setFlushMode(FlushMode.MANUAL);
            session.setCacheMode(CacheMode.IGNORE);

            indexOrphanedAssets(session);
            return null;
         }
      });
   }

   /**
    * Index assets that are orphaned to the lucene index using small batches.
    * <p>
    * An orphaned asset has no location and either has no client gateway or
    * has a client gateway that is assigned to a location.
    * 
    * @param session Hibernate Search Session.
    */
   private void indexOrphanedAssets(final FullTextSession session) {
      // The left join keeps assets without a gateway; a forward-only scroll with fetch size
      // BATCH_SIZE streams rows instead of loading them all at once.
      final ScrollableResults results = session
            .createQuery(
                  "select a from Asset a left join a.clientGateway cg "
                        + "where a.location is null and ("
                        + "a.clientGateway is null "
                        + "or cg.location is not null)")
            .setFetchSize(BATCH_SIZE).scroll(ScrollMode.FORWARD_ONLY);

      long assetCount = 0L;
      long batchCount = 0L;
      try {
         while (results.next()) {
            Asset asset = (Asset) results.get(0);
            assetCount++;
            session.index(asset);

            // Every 50 assets the work is flushed and the session cleared to free memory. With 120
            // assets, flushes happen at 50 and 100, and the last 20 go in the flush after the
            // loop.
            if ((assetCount % BATCH_SIZE) == 0) {
               batchCount++;
               log.trace("Completed indexing Asset batch {}", batchCount);

               session.flushToIndexes();
               session.clear();
            }
         }
         // Flushes the last partial batch; batchCount counts only full batches.
         session.flushToIndexes();

         session.clear();

         log.debug("Built Index for {} assets.", assetCount);
      } finally {
         if (results != null) {
            results.close();
         }
      }
   }

   /**
    * Index unassigned client gateways to the lucene index using small batches.
    * 
    * @param session The {@link org.hibernate.Session} to create the index.
    */
   private void indexUnassignedClients(final FullTextSession session) {
      // Only gateways with no location; gateways with a location are indexed in the location pass.
      final ScrollableResults results = session.createQuery(
            "from ClientGateway cg where cg.location is null "
                  + "order by cg.name asc").setFetchSize(BATCH_SIZE)
            .scroll(ScrollMode.FORWARD_ONLY);

      long assetCount = 0L;
      long clientCount = 0L;
      long batchCount = 0L;
      try {
         while (results.next()) {
            ClientGateway cg = (ClientGateway) results.get(0);

            // A gateway's assets are indexed before the gateway itself, and batches are counted by
            // gateways only, so one flush can carry far more than 50 entities.
            for (Asset asset : cg.getAssets()) {
               assetCount++;
               session.index(asset);
            }

            clientCount++;
            session.index(cg);

            if ((clientCount % BATCH_SIZE) == 0) {
               batchCount++;
               log.trace("Completed indexing Client Gateway batch {}",
                     batchCount);
               session.flushToIndexes();
               session.clear();
            }
         }
         session.flushToIndexes();
         session.clear();
         log.debug("Built Index for {} assets, {} client gateways.", assetCount,
               clientCount);
      } finally {
         if (results != null) {
            results.close();
         }
      }
   }

   /**
    * Index Location and all locations associated entities (Client Gateways &
    * Assets) associated with that Location.
    * 
    * @param session The {@link org.hibernate.Session} to create the index.
    */
   private void indexLocationsAndAssociatedEntities(final FullTextSession session) {
      // Scrolls every Location, unordered, with the same fetch size as the batch.
      final ScrollableResults results = session
            .createCriteria(Location.class).setFetchSize(BATCH_SIZE)
            .scroll(ScrollMode.FORWARD_ONLY);

      long locationCount = 0L;
      long assetCount = 0L;
      long clientCount = 0L;
      long batchCount = 0L;

      try {
         while (results.next()) {
            Location loc = (Location) results.get(0);

            // Gateways are indexed here but not their assets; assets with no location come from
            // the later passes.
            for (Asset asset : loc.getAssets()) {
               assetCount++;
               session.index(asset);
            }

            for (ClientGateway cg : loc.getClientGateways()) {
               clientCount++;
               session.index(cg);
            }

            locationCount++;
            session.index(loc);

            // Batches count locations only, so a batch also holds all assets and gateways of those
            // 50 locations.
            if ((locationCount % BATCH_SIZE) == 0) {
               // Complete the current batch
               batchCount++;
               log.trace("Completed indexing Location batch {}", batchCount);
               session.flushToIndexes();
               // Remove the items from the hibernate session cache so it can be
               // GC'd.
               session.clear();
            }
         }
         // Flushes the remaining locations of the last partial batch.
         session.flushToIndexes();
         session.clear();
         log.debug("Built Index for {} locations, {} assets, {} client gateways.",
               new Object[] { locationCount, assetCount, clientCount });
      } finally {
         if (results != null) {
            results.close();
         }
      }
   }

   /**
    * Setup the application context.
    */
   private void setup() {
      log.info("Setting up IndexTool...");

      // The context must define the beans "rmsSessionFactory" and "transactionManager"; teardown()
      // later closes this context.
      context = new ClassPathXmlApplicationContext(springFiles);
      sessionFactory = (SessionFactory) context.getBean("rmsSessionFactory");
      // Sets tt directly, so initialize() is not needed on the command-line path.
      tt = new TransactionTemplate(
            (PlatformTransactionManager) context.getBean("transactionManager"));
   }

   /**
    * Print usage of the command line.
    */
   private static void usage() {
      System.out.println("Usage:  java com.evvato.rms.index.IndexTool "
            + "( build | optimize )");
   }

   /**
    * @return the sessionFactory
    */
   public SessionFactory getSessionFactory() {
      return sessionFactory;
   }

   /**
    * ONLY USED FOR SPRING.
    * <p>
    * set the session factory for the index tool.
    * 
    * @param sessionFactory the sessionFactory to set
    */
   public void setSessionFactory(final SessionFactory sessionFactory) {
      this.sessionFactory = sessionFactory;
   }

   /**
    * @return the indexDir
    */
   public String getIndexDir() {
      return indexDir;
   }

   /**
    * ONLY USED FOR SPRING.
    * <p>
    * set the index directory.
    * 
    * @param indexDir the indexDir to set
    */
   public void setIndexDir(final String indexDir) {
      this.indexDir = indexDir;
   }

   /**
    * @return the transactionManager
    */
   public PlatformTransactionManager getTransactionManager() {
      return transactionManager;
   }

   /**
    * ONLY USED FOR SPRING.
    * <p>
    * Set the transaction manager for the IndexTool.
    * 
    * @param transactionManager the transactionManager to set
    */
   public void setTransactionManager(
         final PlatformTransactionManager transactionManager) {
      this.transactionManager = transactionManager;
   }

}
