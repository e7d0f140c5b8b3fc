package com.evvato.rms.client.asset;

import com.evvato.rms.client.exception.RmsAssetKeyException;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.management.RmsConfigurationManager;
import com.evvato.rms.client.model.RmsAsset;
import com.evvato.rms.client.model.RmsNetLinxDevice;
import com.evvato.rms.client.platform.PlatformConfiguration;
import com.evvato.rms.client.util.OrderedProperties;
import com.evvato.rms.client.util.StringUtil;
import com.evvato.rms.client.util.TimerUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TimerTask;

/**
 * Provides access to/from the asset registration cache.<br>
 * <br>
 * The AssetCache class serves as the primary accessor to the asset registration cache for the RMS application.  The asset cache provides a light-weight, fast way
 * to detect when the user's program has been modified since the last RMS startup (by comparing the file-size and date-stamp of the program), and provides a quick lookup method to
 * determine whether a particular asset has been registered in the asset management system prior to the last RMS startup.<br>
 * <br>
 * Note: The asset management registration cache persists in the user file-system; the content of the persisted registration cache may be manually edited by the RMS administrator to modify or eliminate
 * entries (which should only be done if the user knows what they are doing!).
 *
 */
public class AssetCache {

	/** 
	 * Delay in milliseconds before pending cache updates are saved to disk.
	 */
	private static final int SAVE_DELAY_INTERVAL = 30000;
	
	/** The name of the RMS asset registration cache file. */
	private static final String RMS_AM_CACHE_FILE_NAME = "asset.properties";
	
	/** Property name to store the expected date and time that the user's program file was last modified. */
	private static final String PROPERTY_USER_PROGRAM_FILE_MODIFIED = "user.program.file.modified";
	
	/** Property name to store the expected size (in bytes) of the user's program file. */
	private static final String PROPERTY_USER_PROGRAM_FILE_SIZE = "user.program.file.size";

	
	/** Property prefix applied to all asset-related properties. */
	private static final String PROPERTY_ASSET = "asset.";
	
	
	/** Properties object used hold all asset registration properties from the asset cache. */
	private OrderedProperties properties = new OrderedProperties();
	
	/** The instance of the logger for the AssetCache class. */
	private Logger logger;
	
	/** Timer task for the delayed save of the cache. */
	private TimerTask timerSave;
	
	/** Lock object for access to the delayed save task. */
	private Object timerSaveLock = new Object();
	
	/** The name of the RMS asset cache file. */
	private String assetCacheFile = RMS_AM_CACHE_FILE_NAME;

	/** Indicates whether the asset registration cache has been initialized. */
	private boolean initialized = false;
	
	
	
	/**
	 * Must be set before initialize(), load(), reset() or save() is called, since each of them
	 * reads the platform configuration through it.
	 */
	private RmsConfigurationManager configurationManager;
	
	/** Constructor; initializes the logger. */
	public AssetCache() {
		logger = Log.getLogger(getClass().getName());
	}

	/** Initializes and loads the RMS asset registration cache from disk. */
	public void initialize() {
   	 	// Only the first call loads the cache; later calls return at once, even if the file on
   	 	// disk has changed since.
   	 	if (this.initialized)
    		return;
   	 
   	 	// Initialize the asset management registration cache.
		load();

		// Perform processing based on information in persisted registration cache
		if (hasUserProgramChanged()) {
			// * If the user's program file has been updated since the last RMS startup, we assume all assets are missing from the server and reset the registration cache; this
			//   may force RMS to update each asset once on this system startup, but ensures proper asset synchronization.
			if (logger.isInfoEnabled()) logger.info("Attention, RMS has detected that the user's program has been modified since the last RMS startup; resetting registration cache now.");
			// The reset writes the current program date-stamp and size and saves at once, so the
			// next startup compares against this program.
			reset();
		} else {
			// Leave the registration cache intact; assets will not be re-added to the server up until their properties change.
			if (logger.isDebugEnabled()) logger.debug("The user's program has not been modified since RMS was last started, asset registration cache will not be reset.");
		}
		
		// Set only after loading and any reset have finished.
		this.initialized = true;
    }

	/** 
	 * Determine whether the user's program has been modified since the last time RMS started.  To make the determination, the date-stamp and file-size
	 * of the user's program is collected and compared to the date-stamp and file size found in the registration cache from the last startup. 
	 * @return True if the user's program file is not loaded, or has been modified/updated since RMS was last started; otherwise false. 
	 */
	private boolean hasUserProgramChanged() {
    	// No milliseconds or zone in the pattern, so the date-stamp is compared to the second in
    	// the default time zone; reset() must keep the same pattern or every startup will look
    	// like a program change.
    	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

		// If user program exists, check the properties; otherwise, user program is missing
		if (configurationManager.getPlatformConfiguration().userProgramExists()) {
    	
			// Retrieve whatever is stored in the asset registration cache
			String fileLastModified = properties.getProperty(PROPERTY_USER_PROGRAM_FILE_MODIFIED);
			String fileSize = properties.getProperty(PROPERTY_USER_PROGRAM_FILE_SIZE);

			// If one or both missing, return true; a value in each property is required
			if (fileLastModified == null) return true;
			if (fileSize == null) return true;
			if (fileLastModified == "") return true;
			if (fileSize == "") return true;
			
			// Collect current user program's date-stamp and file size
			String currentLastModified = formatter.format(configurationManager.getPlatformConfiguration().getUserProgramUpdateDate());
			String currentSize = configurationManager.getPlatformConfiguration().getUserProgramFileSize().toString();
			
    		if (logger.isDebugEnabled()) {
    			if (logger.isDebugEnabled()) logger.debug(PROPERTY_USER_PROGRAM_FILE_MODIFIED + ": (cached)=" + fileLastModified + " / (current)=" + currentLastModified);
    			if (logger.isDebugEnabled()) logger.debug(PROPERTY_USER_PROGRAM_FILE_SIZE + ": (cached)=" + fileSize + " / (current)=" + currentSize);
    		}
    		
    		// Both sides are strings, not dates or numbers; a hand-edited value in any other
    		// format counts as changed.
    		if (!currentLastModified.equalsIgnoreCase(fileLastModified)) return true; else 
    		if (!currentSize.equalsIgnoreCase(fileSize)) return true; else return false;
		} else {
    		if (logger.isWarningEnabled()) logger.warning("RMS did not detect a user program loaded on this system.");
    		// With no user program loaded, every startup resets the cache.
    		return true;
		}
	}


	/** Resets the registration cache; this cause RMS to update each asset entry during RMS startup to ensure an accurate asset entry at the server. */
    public void reset() {
    	if (logger.isInfoEnabled()) logger.info("Resetting asset management registration cache file.");

    	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

    	// Clears every entry, including all asset and reverse-lookup entries, before the two
    	// program entries are written back.
    	properties.clear();
    	properties.setProperty(PROPERTY_USER_PROGRAM_FILE_MODIFIED, formatter.format(configurationManager.getPlatformConfiguration().getUserProgramUpdateDate()));
    	properties.setProperty(PROPERTY_USER_PROGRAM_FILE_SIZE, configurationManager.getPlatformConfiguration().getUserProgramFileSize().toString());
    	
    	// Saved at once rather than through delayedSave(), so the new program stamp reaches disk
    	// before any asset is recorded.
    	save();
    }

	/** Loads the RMS asset registration cache file from the user file system.  */
    public void load() {
    	if (logger.isInfoEnabled()) logger.info("Loading asset management registration cache file.");

		PlatformConfiguration platformConfiguration = configurationManager.getPlatformConfiguration();
		
		try {
			// If no file exists, the properties stay as they were (empty on first load); any other
			// error is only logged.
			FileInputStream fis = platformConfiguration.openFileForInput(assetCacheFile);
			try {
				properties.load(fis);
			} finally {
				fis.close();
			}
		} catch (FileNotFoundException e) {
			// No cache file yet; the cache stays empty
    		if (logger.isWarningEnabled()) logger.warning("RMS did not detect an existing asset registration cache file on this system.");
		} catch (Exception e) {
			logger.error("exception in load()", e);
		}
    }

	/**
	 * Saves the RMS asset registration cache to the user's file system.
	 * Only one thread may save the cache at a time, therefore this method is synchronized.
	 * */
    public synchronized void save() {
    	if (logger.isInfoEnabled()) logger.info("Saving asset management registration cache file.");

    	PlatformConfiguration platformConfiguration = configurationManager.getPlatformConfiguration();

    	try {
            String comments = " *** AMX Resource Management Suite - Asset Registration Cache ***";
            FileOutputStream fos = platformConfiguration.openFileForOutput(assetCacheFile);
            try {
                properties.store(fos, comments);
            } finally {
                fos.close();
            }
    	} catch (Exception e) {
    		logger.error("exception in save()", e);
    	}
    }

	/** Schedules a save of the cache after SAVE_DELAY_INTERVAL milliseconds, replacing any save still pending. */
    private void delayedSave() {
		// Cancel the pending save task, if any
    	synchronized(timerSaveLock) {
	    	
	    	// Start new task to store the cache in the cache file
    		if (timerSave != null) timerSave.cancel();
    		
    		// Each call cancels the pending task and starts the delay again, so a burst of changes
    		// leads to one save. For example, changes at 0 s and 20 s give a single save at 50 s.
    		timerSave = new TimerTask() {
    			public void run() {
    				// Runs on the timer thread without holding timerSaveLock, so a new change
    				// during the save can schedule another task.
    				save();
    				
    	    		// Task is done; clear it so the next change schedules a new one
    	    		synchronized(AssetCache.this.timerSaveLock) {
    	    			if (timerSave == this) {
    	    				timerSave.cancel();
    	    				timerSave = null;
    	    			}
    	    		}
    			}
    		};
    		
    		// Scheduled once, not repeating.
    		TimerUtil.timer.schedule(timerSave, SAVE_DELAY_INTERVAL);
    	}
    }

	/**
	 * Collects the current properties of an asset and, if it has one, of its NetLinx device.
	 * @param asset	The asset whose properties are collected.
	 * @return	New map of property names to values.
	 */
    public Map getAssetProperties(RmsAsset asset) {
		// Create new HashMap instance to build list of netlinx assets and properties
		Map assetProperties = new HashMap();
		
		// Add the asset's own properties
		assetProperties.putAll(asset.getProperties());

		// Add the NetLinx device's properties if the asset has a device
		RmsNetLinxDevice netlinxDevice = asset.getNetlinxDevice();
		if (netlinxDevice != null)
			assetProperties.putAll(netlinxDevice.getProperties());
		
		return assetProperties;
    }
    
	/**
	 * This method checks the asset management registration cache to see whether the specified asset has been registered.  This method performs the following actions:
	 * <ol><li>The global key of the asset is used to look up whether the asset has been registered in the asset cache, or not.</li>
	 * <li>If the asset is found within the asset management registration cache, the asset's ID is set from the cache.</li>
	 * <li>If the ID is found, all properties of the asset are compared against the *last* set of properties persisted in the asset management registration cache;
	 * if the asset and its properties are found in the registration cache AND the properties have not changed, then return true; otherwise return false.</li></ol>
	 * A missing global key or any other error is logged and yields false.
	 * @param 	asset	The asset to look up.
	 * @return 	If the asset has been registered before, and the asset's properties have not changed, return true.
	 */
    public synchronized boolean isAssetRegistered(RmsAsset asset) throws RmsAssetKeyException {
    	try {
    		// If the asset is missing its global key, throw exception for remediation.
    		if (!StringUtil.isNotNullorEmpty(asset.getClientKey())) {
    	   		logger.debug("unable to lookup asset [" + asset.toString() + "] in asset cache; an asset global key is missing");
    			// This exception is caught by the handler below, so the caller gets false and a
    			// logged error, not the exception.
    			throw new RmsAssetKeyException();
    		}

    		// Locate asset in persisted registration cache; if found, the ID is assigned to the asset
    		String assetIdString = getAssetProperty(asset, "id");
    		
    		// If ID was found for the asset using its global key, check to see whether the asset's properties have changed
    		if (StringUtil.isNotNullorEmpty(assetIdString)) {
    			
    			// A hand-edited, non-numeric ID throws here; the handler below logs it and the
    			// method returns false.
    			long assetId = Long.parseLong(assetIdString);
    			// The cached ID is assigned even if a changed property makes the method return
    			// false below.
    			asset.setId(assetId);
    			
        		if (logger.isDebugEnabled()) logger.debug("found existing registered asset [ key=" + asset.getClientKey() + " / id=" + asset.getIdPrimitive());

        		// Collect the asset's current properties
        		Map assetProperties = getAssetProperties(asset);
    			
    			// Walk through all of the asset's properties; if an asset property has been found, but its current value differs from the cached property, return false.
    			Iterator i = assetProperties.keySet().iterator();
    			while (i.hasNext()) {
    				String key = (String)i.next();
    				String value = (String)assetProperties.get(key);
					// Only names present in the current properties are checked; a cached name that
					// the asset no longer has does not count as a change.
					if (isAssetPropertyDifferent(asset, key, value)) {
 		        		if (logger.isDebugEnabled()) logger.debug("asset [" + asset.toString() + "] property '" + key + "' has changed; update asset registration.");
		        		return false; // return false if different value is found
    				} 
    			}
    			
    			return true;
    		}
    	} catch (Exception ex) {
    		logger.error("exception in isAssetRegstered()", ex);
    	}

		if (logger.isDebugEnabled()) logger.debug("asset [" + asset.toString() + "] not found in existing asset cache");
		
		return false;
    }

	/**
	 * This method records the asset's properties in the registration cache to note that this asset has been registered with the server, and schedules a save of the cache.
	 * A missing global key or ID, or any other error, is logged.
	 * @param 	asset	The registered asset.
	 */
    public synchronized void recordRegisteredAsset(RmsAsset asset) throws RmsAssetKeyException {
    	try {
    		// If the asset is missing its global key or its ID, throw exception for remediation.
    		if ((!StringUtil.isNotNullorEmpty(asset.getClientKey())) || (!(asset.getIdPrimitive() > -1))) {
    	   		logger.debug("unable to record asset [" + asset.toString() + "] in asset cache; an asset global key or asset ID is missing");
    			throw new RmsAssetKeyException();
    		}

    		if (logger.isDebugEnabled()) logger.debug("recording registered asset: key=" + asset.getClientKey() + " / id=" + asset.getIdPrimitive());

    		// Save asset's properties to properties object for persistence in the asset registration cache
       		Map assetProperties = getAssetProperties(asset);
			Iterator i = assetProperties.keySet().iterator();
			while (i.hasNext()) {
				String key = (String)i.next();
				String value = (String)assetProperties.get(key);
	    		// A null value is stored as an empty string, which isAssetPropertyDifferent()
	    		// later treats as unchanged for a null current value.
	    		setAssetProperty(asset, key, value);
			}

			// Save asset's clientKey to the reverse-lookup space.
			setAssetIDProperty(asset, "clientKey", asset.getClientKey());
			
	    	// Persist new entry to file in background after SAVE_DELAY_INTERVAL milliseconds
	    	delayedSave();
	    	
    	} catch (Exception ex) {
     		logger.error("exception in recordRegisteredAsset()", ex);
    	}
    }

	/**
	 * This method removes an asset entry, including its reverse-lookup entries, from the RMS asset registration cache.  Any asset that is removed from the cache
	 * is treated as unregistered the next time the asset is discovered by RMS.
	 * @param clientKey Global key of the asset to remove.
	 */
	public synchronized void removeAsset(String clientKey) {
		if (logger.isInfoEnabled()) logger.info("Removing asset [" + clientKey + "] from asset cache");
		
		// Calculate asset's reverse-lookup property name 
		Long assetId = getAssetId(clientKey);
		String assetIdPrefix = null;
		if (assetId != null) {
			assetIdPrefix = PROPERTY_ASSET + "id." + getAssetId(clientKey) + ".";
			if (logger.isDebugEnabled()) logger.debug("Asset ID prefix [" + assetIdPrefix + "] found for asset [" + clientKey + "]");
		} else {
			if (logger.isDebugEnabled()) logger.debug("Asset ID prefix NOT found for asset [" + clientKey + "]");
		}
		
		// With key k1 the prefix is "asset.k1.", so every per-asset entry written by
		// setAssetProperty() for k1 matches.
		String assetClientKeyPrefix = PROPERTY_ASSET + clientKey + ".";
		if (logger.isDebugEnabled()) logger.debug("Asset client key prefix [" + assetClientKeyPrefix + "] found for asset [" + clientKey + "]");
		
		// Scan properties for asset
		Set propertiesKeySetCopy = new HashSet(properties.keySet());
		Iterator i = propertiesKeySetCopy.iterator();
		while (i.hasNext()) {
			String key = (String)i.next();
			if (key.startsWith(assetClientKeyPrefix) || ((assetIdPrefix != null) && (key.startsWith(assetIdPrefix)))) {
				properties.remove(key);
				if (logger.isDebugEnabled()) logger.debug("Asset cache property [" + key + "] removed for asset [" + clientKey + "]");
			}
		}
		
    	// Persist new information to file in background after SAVE_DELAY_INTERVAL milliseconds
    	delayedSave();
	}
	
	
    /**
     * Determines whether an asset property (identified by propertyName) differs from the value in the cache.
     * @param asset Asset whose cached property is compared.
     * @param propertyName Name of the property to compare.
     * @param propertyValue New value to compare; a null value counts as an empty string when the cache holds a value.
     * @return True if the value differs from the cached value; otherwise false.
     */
    public boolean isAssetPropertyDifferent(RmsAsset asset, String propertyName, String propertyValue) {
    	String prop = getAssetProperty(asset, propertyName);
    	
    	// No cached value and no current value count as equal.
    	if ((prop == null) && (propertyValue == null))
    		return false;
    	
    	if ((prop == null) && (propertyValue != null))
    		return true;
    	
    	// A cached value compared with a null current value is compared with the empty string,
    	// which is what setAssetProperty() stores for null.
    	if (propertyValue == null)
    		propertyValue = "";
    	
    	if(prop.equals(propertyValue))
    		return false;
    	else
    		return true;
    }

    /**
     * Reads without taking this instance's lock.
     */
    public String getAssetProperty(RmsAsset asset, String propertyName) {
    	return getAssetProperty(asset.getClientKey(), propertyName);
    }
    
    public String getAssetProperty(String assetClientKey, String propertyName) {
    	// Keys are laid out as "asset.<clientKey>.<propertyName>"; with key k1 and name "id" this
    	// is "asset.k1.id". A null client key gives the literal text "null" in the name.
    	return properties.getProperty(PROPERTY_ASSET + assetClientKey + "." + propertyName);
    }
    
    public synchronized void setAssetProperty(RmsAsset asset, String propertyName, String propertyValue) {
    	setAssetProperty(asset.getClientKey(), propertyName, propertyValue);
    }

    /**
     * Null is stored as the empty string, so a value that was null at recording time reads back as
     * "" rather than null.
     */
    public synchronized void setAssetProperty(String assetClientKey, String propertyName, String propertyValue) {
    	if (propertyValue == null)
    		propertyValue = "";
    	
    	properties.setProperty(PROPERTY_ASSET + assetClientKey + "." + propertyName, propertyValue);
	}
    
    
    private void setAssetIDProperty(RmsAsset asset, String propertyName, String propertyValue) {
    	setAssetIDProperty(asset.getIdPrimitive(), propertyName, propertyValue);
    }

    private void setAssetIDProperty(long assetId, String propertyName, String propertyValue) {
    	if (propertyValue == null)
    		propertyValue = "";
    	
    	// Reverse-lookup space keyed by the numeric ID; it shares the "asset." prefix with the
    	// per-asset entries.
    	properties.setProperty(PROPERTY_ASSET + "id." + assetId + "." + propertyName, propertyValue);
	}

    private String getAssetIDProperty(long assetId, String propertyName) {
    	return properties.getProperty(PROPERTY_ASSET + "id." + assetId + "." + propertyName);
    }

    
    public Long getAssetId(RmsAsset asset) {
    	return getAssetId(asset.getClientKey());
    }
    
    /**
     * Returns null if no ID is cached; a non-numeric cached value throws NumberFormatException.
     */
    public Long getAssetId(String assetClientKey) {
    	String result = getAssetProperty(assetClientKey, "id");
    	if (result != null)
    		return new Long(result);
    	return null;
    }
    
    /**
     * Reverse lookup by ID through the entry written in recordRegisteredAsset(); null if no asset
     * with this ID was recorded.
     */
    public String getAssetClientKey(long assetId) {
    	String result = getAssetIDProperty(assetId, "clientKey");
    	if (result != null)
    		return result;
    	return null;
    }


	/**
     * Get the value of the instance variable configurationManager.
     * @return The configurationManager.
     */
    public RmsConfigurationManager getConfigurationManager() {
        return this.configurationManager;
    }

    /**
     * Set the value of the instance variable configurationManager.
     * @param configurationManager The configurationManager to set.
     */
    public void setConfigurationManager(RmsConfigurationManager configurationManager) {
        this.configurationManager = configurationManager;
    }

}
