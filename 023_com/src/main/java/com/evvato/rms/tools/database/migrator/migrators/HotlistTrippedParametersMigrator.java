/*
 * Turns each row from HotlistTrippedParameters into a Hotlist, bracketed by start and stop
 * progress messages. Rows named as help or maintenance requests are linked to a service provider
 * request found by the asset's location, which is reopened if fulfilled; other rows are linked to
 * the migrated asset parameter. Each saved hotlist gets the row's status type and last-update
 * time. Rows whose device or parameter has no objectMap entry are logged and skipped, and
 * cleanupCache runs after every row.
 */
package com.evvato.rms.tools.database.migrator.migrators;

import com.evvato.rms.dao.asset.AssetDao;
import com.evvato.rms.dao.asset.AssetParameterDao;
import com.evvato.rms.dao.hotlist.HotlistDao;
import com.evvato.rms.dao.misc.StatusTypeDao;
import com.evvato.rms.dao.serviceprovider.ServiceProviderItemDao;
import com.evvato.rms.dao.serviceprovider.ServiceProviderRequestDao;
import com.evvato.rms.enumeration.hotlist.HotlistType;
import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.asset.AssetParameter;
import com.evvato.rms.model.hotlist.Hotlist;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.misc.StatusType;
import com.evvato.rms.model.serviceprovider.ServiceProviderItem;
import com.evvato.rms.model.serviceprovider.ServiceProviderRequest;
import com.evvato.rms.tools.commons.util.ProgressMonitor;
import com.evvato.rms.tools.database.migrator.engine.ObjectMap;
import com.evvato.rms.tools.database.migrator.entries.HotlistTrippedParamtersEntry;
import com.evvato.rms.tools.database.migrator.procs.HotlistTrippedParameters;

import java.sql.Connection;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HotlistTrippedParametersMigrator extends BaseMigrator {
	
	/**
	 * Parameter names are compared case-insensitively; the last two differ by one letter and both
	 * select the maintenance item.
	 */
	private static final String HELP_REQUEST = "Help Request";
	private static final String MAINTENANCE_REQUEST = "Maintenance Request";
	private static final String MAINTENENCE_REQUEST = "Maintenence Request";
	
	private AssetParameterDao assetParameterDao = null;
	private AssetDao assetDao = null;
	private HotlistDao hotlistDao = null;
	
	private StatusTypeDao statusTypeDao = null;
	
	private ServiceProviderRequestDao serviceProviderRequestDao = null;
	private ServiceProviderItemDao serviceProviderItemDao = null;
	
	private Logger log = LoggerFactory.getLogger(getClass());
	
	public HotlistTrippedParametersMigrator(Connection connection, ObjectMap objectMap, ProgressMonitor statusMonitor, AssetParameterDao assetParameterDao,
									AssetDao assetDao, StatusTypeDao statusTypeDao,
									ServiceProviderItemDao serviceProviderItemDao,
									ServiceProviderRequestDao serviceProviderRequestDao,
									HotlistDao hotlistDao) {
		
		super(connection, objectMap, statusMonitor);
		
		this.assetParameterDao = assetParameterDao;
		this.assetDao = assetDao;
		this.statusTypeDao = statusTypeDao;
		
		this.serviceProviderItemDao = serviceProviderItemDao;
		this.serviceProviderRequestDao = serviceProviderRequestDao;
		
		this.hotlistDao = hotlistDao;
	}

	@Override
	public void migrate() {
		
		statusMonitor.updateProgressStart(new Date().toString() + " - Migrating Parameter Hotlist Items... ");
		
		HotlistTrippedParameters hotParameters = new HotlistTrippedParameters(connection);

		HotlistTrippedParamtersEntry hotParametersEntry = hotParameters.getNextEntry();
		
		// Each hot parameter entry becomes its own Hotlist item
		
		ServiceProviderItem helpRequest = serviceProviderItemDao.findHelpRequest();
		// Both items are fetched once before the loop and reused for every row.
		ServiceProviderItem maintenanceRequest = serviceProviderItemDao.findMaintenanceRequest();
		
		while (hotParametersEntry != null) {

			Long assetId = objectMap.get("ASSET_ID_MAP_KEY", hotParametersEntry.getIdDeviceID());
			
			if (assetId != null) {
				
				Hotlist hotlist = null;
				
				// Loaded to reach its location, which keys the service provider request lookup
				// below.
				Asset asset = assetDao.findById(assetId, false);
				Location location = asset.getLocation();

				hotlist = new Hotlist();
				
				String parameterName = hotParametersEntry.getTxtParameterName();

				if(HELP_REQUEST.equalsIgnoreCase(parameterName) || 
						MAINTENANCE_REQUEST.equalsIgnoreCase(parameterName) ||
						MAINTENENCE_REQUEST.equalsIgnoreCase(parameterName)) {
					
					// these requests become service provider items
					
					// check for active service provider request records
					
					ServiceProviderItem spItem = null;
					
					// Help Request selects the help item; either maintenance spelling selects the
					// maintenance item, so a row named "MAINTENANCE request" uses
					// maintenanceRequest.
					if(HELP_REQUEST.equalsIgnoreCase(parameterName))
						spItem = helpRequest;
					else if(MAINTENANCE_REQUEST.equalsIgnoreCase(parameterName) ||
							MAINTENENCE_REQUEST.equalsIgnoreCase(parameterName))
						spItem = maintenanceRequest;
					
					// The request returned for this location and item is attached as-is; no new
					// request is created here.
					ServiceProviderRequest serviceProviderRequest = serviceProviderRequestDao.findLatestByLocationAndItem(location, spItem);
					
					hotlist.setServiceProviderRequest(serviceProviderRequest);
					hotlist.setHotlistType(HotlistType.SERVICE_PROVIDER);
					
					// A fulfilled request is reopened: the flag is cleared, its timestamp removed
					// and the change saved, so it agrees with the hotlist item that refers to it.
					if(serviceProviderRequest.isFulfilled()) {
						serviceProviderRequest.setFulfilled(false);
						serviceProviderRequest.setFulfilledTimestamp(null);
						
						serviceProviderRequestDao.makePersistent(serviceProviderRequest);
					}
				} else {
					
					// Parameter ids go through objectMap like device ids; a missing mapping drops
					// the row.
					Long assetParameterId = objectMap.get(
							"ASSET_PARAMETER_ID_MAP_KEY", hotParametersEntry.getIdParameterID());
					
					if (assetParameterId != null) {

						AssetParameter assetParameter = assetParameterDao
								.findById(assetParameterId, false);

						hotlist.setAssetParameter(assetParameter);
						hotlist.setHotlistType(HotlistType.PARAMETER_TRIP);
					} else {

						log.info("No Asset Parameter found for HotlistTrippedParamtersEntry, skipping migration: "
								+ hotParametersEntry);
						// Nulling the hotlist makes the save step below skip this row, while
						// cleanupCache still counts it.
						hotlist = null;
					}
				}
				
				if (hotlist != null) {
					// Status type ids are used directly, not mapped through objectMap, so they
					// must match in both databases.
					StatusType statusType = statusTypeDao.findById(
							(long) hotParametersEntry.getIdStatusTypeID(), false);
					hotlist.addStatusType(statusType);
					// Creation time comes from the row's last-update time, not the migration time.
					hotlist.setCreated(hotParametersEntry.getUtcLastUpdate());
					
					
					hotlistDao.makePersistent(hotlist);
				}
			} else {

				log.info("No Asset found for HotlistTrippedParamtersEntry, skipping migration: "
						+ hotParametersEntry);
			}

			hotParametersEntry = hotParameters.getNextEntry();
			
			// Counts every row, saved or not, against the static counter shared in BaseMigrator.
			cleanupCache( hotlistDao );
		}

		statusMonitor.updateProgressStop("Done!");
	}
}
