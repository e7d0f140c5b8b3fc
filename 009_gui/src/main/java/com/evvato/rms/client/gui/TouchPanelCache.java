package com.evvato.rms.client.gui;

import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.util.Validator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The TouchPanelCache is responsible for housing the TouchPanel resources within the RMS Client,
 * indexed by base dps, rms pages dps, client key and location id.
 */
public class TouchPanelCache {

    /** The logger associated to this class */
    private Logger logger;

    /** The DPS to TouchPanel Object Cache using the base dps */
    private Map touchPanelBaseDpsMap = Collections.synchronizedMap(new HashMap());

    /** The DPS to TouchPanel Object Cache using the rms pages dps */
    private Map touchPanelRmsDpsMap = Collections.synchronizedMap(new HashMap());

    /** The Client Key to TouchPanel Object Cache */
    private Map touchPanelClientKeyMap = Collections.synchronizedMap(new HashMap());

    /** The LocationId to TouchPanel Object Cache */
    private Map touchPanelLocationMap = Collections.synchronizedMap(new HashMap());

    /**
     * Constructor for the TouchPanelCache
     */
    public TouchPanelCache() {

        logger = Log.getLogger(getClass().getName());
    }

    /**
     * Retrieve the TouchPanel based on the DPS
     *
     * @param dps (DPS) of the panel
     * @return TouchPanel if found or null.
     */
    public TouchPanel getTouchPanel(String dps) {

        // Attempt to retrieve it using the base dps
        TouchPanel touchPanel = (TouchPanel) touchPanelBaseDpsMap.get(dps);

        // The base dps is checked first, so if one panel's base dps equals another panel's rms
        // pages dps, the base dps match wins.
        if (touchPanel == null) {

            // Otherwise attempt to retrieve it using the rms pages dps
            touchPanel = (TouchPanel) touchPanelRmsDpsMap.get(dps);
        }

        return touchPanel;
    }

    /**
     * Retrieve the TouchPanel based on the Client Key
     *
     * @param clientKey of the panel
     * @return TouchPanel if found or null.
     */
    public TouchPanel getTouchPanelByClientKey(String clientKey) {

        return (TouchPanel) touchPanelClientKeyMap.get(clientKey);
    }

    /**
     * Retrieve all the TouchPanels in the cache.
     *
     * @return List of TouchPanel(s), it will be empty if the cache holds no panels
     */
    public List getTouchPanels() {

        // A new list is returned, so callers can change it without touching the cache. Its order
        // follows the HashMap and is not stable.
        List touchPanels = new ArrayList();

        Collection foundTouchPanels = touchPanelBaseDpsMap.values();

        if (foundTouchPanels != null) {

            touchPanels.addAll(foundTouchPanels);
        }

        return touchPanels;
    }

    /**
     * Retrieve all the TouchPanels in the cache for the given location.
     *
     * @return List of TouchPanel(s), it will be empty if the cache holds no panels for the given location
     */
    public List getTouchPanels(Long locationId) {

        List touchPanels = new ArrayList();

        // Lookup is by Long equals, so a null location id finds the panels that were added with a
        // null location id.
        List foundTouchPanels = (List) touchPanelLocationMap.get(locationId);

        if (foundTouchPanels != null) {

            touchPanels.addAll(foundTouchPanels);
        }

        return touchPanels;
    }

    /**
     * Adds the specified TouchPanel to each of the caches, unless a TouchPanel with the same
     * base dps is already cached. This action does not create the TouchPanel.
     *
     * @param touchPanel the TouchPanel to be added
     */
    public synchronized void addTouchPanel(TouchPanel touchPanel) {

        Validator.assertObjectNotNull(touchPanel, "TouchPanel touchPanel");

        // A panel whose base dps is already cached is skipped silently, and none of the other maps
        // are touched. The check and the puts all run while the cache's lock is held.
        if (touchPanelBaseDpsMap.get(touchPanel.getBaseDps()) == null) {

            touchPanelBaseDpsMap.put(touchPanel.getBaseDps(), touchPanel);
            // A different panel with the same rms pages dps or client key is overwritten in those
            // maps.
            touchPanelRmsDpsMap.put(touchPanel.getRmsDps(), touchPanel);
            touchPanelClientKeyMap.put(touchPanel.getAssetClientKey(), touchPanel);

            List touchPanels = (List) touchPanelLocationMap.get(touchPanel.getLocationId());

            if (touchPanels == null) {

                // Location lists are created on first use and synchronized, because add and remove
                // change them in place.
                touchPanels = Collections.synchronizedList(new ArrayList());

                touchPanelLocationMap.put(touchPanel.getLocationId(), touchPanels);
            }

            touchPanels.add(touchPanel);
        }
    }

    /**
     * Removes the specified TouchPanel from each of the caches. This action does not dispose the
     * TouchPanel.
     *
     * @param touchPanel the TouchPanel to be removed
     */
    public void removeTouchPanel(TouchPanel touchPanel) {

        Validator.assertObjectNotNull(touchPanel, "TouchPanel touchPanel");

        // Entries are removed by this panel's current keys, even when another panel holds them, so
        // the keys must not change while the panel is cached.
        touchPanelBaseDpsMap.remove(touchPanel.getBaseDps());
        touchPanelRmsDpsMap.remove(touchPanel.getRmsDps());
        touchPanelClientKeyMap.remove(touchPanel.getAssetClientKey());

        List touchPanels = (List) touchPanelLocationMap.get(touchPanel.getLocationId());

        if (touchPanels != null) {

            // The location's list stays in the map even when it becomes empty.
            touchPanels.remove(touchPanel);
        }
     }

    /**
     * Removes the TouchPanel with the specified dps from each of the caches. This action does not dispose the
     * TouchPanel.
     *
     * @param dps the base or rms pages dps of the TouchPanel to be removed
     *
     * @return TouchPanel with the removed dps, or null if none was found
     */
    public TouchPanel removeTouchPanel(String dps) {

        Validator.assertStringNotEmpty(dps, "String dps");

        // The dps may be either the base dps or the rms pages dps.
        TouchPanel touchPanel = getTouchPanel(dps);

        if (touchPanel != null) {

            removeTouchPanel(touchPanel);
        }

        return touchPanel;
    }

    /**
     * Removes the specified TouchPanel from each of the caches and then
     * resets the location id and re-adds it
     *
     * @param touchPanel the TouchPanel to be re-indexed
     * @param locationId the location id to be re-indexed
     */
    public void reindexTouchPanel(TouchPanel touchPanel, Long locationId) {

        // The panel must be removed under its old location id before the id changes, or the old
        // list keeps it. Removing it also clears the base dps entry, so addTouchPanel does not
        // skip it.
        removeTouchPanel(touchPanel);
        touchPanel.setLocationId(locationId);
        addTouchPanel(touchPanel);
    }

    /**
     * Method used to display the touch panels in the cache
     */
    public void displayTouchPanels() {

        StringBuffer touchPanelLogs = new StringBuffer();

        for (Iterator i = getTouchPanels().iterator(); i.hasNext();) {

            TouchPanel touchPanel = (TouchPanel) i.next();

            touchPanelLogs.append(touchPanel + "\n");
        }

        // One line is logged per panel, at trace level.
        logger.trace(touchPanelLogs.toString());
    }
}
