package com.evvato.rms.client.management.impl;

import com.evvato.rms.client.event.HotlistCountEvent;
import com.evvato.rms.client.event.RmsHotlistEventListener;
import com.evvato.rms.client.exception.RmsConnectionStateException;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.management.RmsCommunicationsManager;
import com.evvato.rms.client.management.RmsHotlistManager;
import com.evvato.rms.client.model.RmsHotlistItems;
import com.evvato.rms.client.model.RmsLocationHotlistCount;
import com.evvato.rms.client.server.RmsHotlistServiceClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * RMS hotlist manager implementation.
 */
public class RmsHotlistManagerImpl implements RmsHotlistManager
{
    private Logger logger;
    private RmsCommunicationsManager communicationsManager;
    private RmsLocationManagerImpl locationManager;
    private RmsHotlistServiceClient hotlistServiceClient;
    /**
     * Wrapped as a synchronized set. Dispatch iterates a copy taken under its lock, so listeners
     * never run while that lock is held.
     */
    private Set hotlistEventListeners;
    /**
     * Last count reported per location id, both as Long. Only
     * processLocationHotlistCountNotification fills it, and resetLocationHotlistCounts removes the counts it reset.
     */
    private Map lastHotlistCount = Collections.synchronizedMap(new HashMap(2));

    /**
     * constructs the object
     */
    public RmsHotlistManagerImpl()
    {
        super();

        this.logger = Log.getLogger(this.getClass().getName());
        this.hotlistEventListeners = Collections.synchronizedSet(new HashSet());
    }

    /**
     * gets the hotlist
     * @see RmsHotlistManager#getHotlist
     */
    public List getHotlist() throws RmsConnectionStateException, IOException
    {
        // Assumes a default client location is cached, since getDefaultClientLocationId
        // dereferences it.
        Long defaultLocationId = this.locationManager.getDefaultClientLocationId();

        return (getHotlist(defaultLocationId));
    }

    /**
     * gets the hotlist
     * @see RmsHotlistManager#getHotlist
     */
    public List getHotlist(Long locationId)
            throws RmsConnectionStateException, IOException
    {
        //
        // attempt to retrieve the hotlist items
        //
        RmsHotlistItems hotlistItems = getHotlistItems(locationId);
        // A null DTO from the server yields a new empty list here instead of null.
        List hotlist;

        //
        // if hotlist items were retrieved, return the hotlist
        //
        if (hotlistItems != null)
            hotlist = hotlistItems.getHotlistItemsAsList();
        else
            hotlist = new ArrayList();

        return (hotlist);
    }

    /**
     * gets the hotlist items
     * @see RmsHotlistManager#getHotlistItems
     */
    public RmsHotlistItems getHotlistItems() throws RmsConnectionStateException, IOException
    {
        Long defaultLocationId = this.locationManager.getDefaultClientLocationId();

        return (getHotlistItems(defaultLocationId));
    }

    /**
     * gets the hotlist items
     * @see RmsHotlistManager#getHotlistItems
     */
    public RmsHotlistItems getHotlistItems(Long locationId)
            throws RmsConnectionStateException, IOException
    {
        if ( logger.isDebugEnabled() ) { logger.debug( "Retrieving hotlist items DTO for location " + locationId ); }

        // The service client is only called when a communications manager is set and not offline.
        if ((this.communicationsManager != null)
                && (!this.communicationsManager.isOffline()))
        {
            return this.hotlistServiceClient.getHotlistItems(locationId);
        }
        else
        {
            // Reached when offline. The exception carries the manager's current state, and the
            // server is not contacted.
            throw new RmsConnectionStateException(this.communicationsManager.getCurrentState());
        }
    }

    /**
     * gets the last hotlist count results cached from the last query.
     * @see RmsHotlistManager#getCachedHotlistCount(Long)
     */
    public RmsLocationHotlistCount getCachedHotlistCount(Long locationId)
    {
        // Stays null when no count was recorded for the id, so a cached count of 0 can be told
        // apart from no count. Each call builds a new DTO, so callers can change it without
        // touching the cache.
        RmsLocationHotlistCount locationCount = null;

        if (this.lastHotlistCount.containsKey(locationId) && this.lastHotlistCount.containsKey(locationId))
        {
            locationCount = new RmsLocationHotlistCount();

            locationCount.setId(locationId);
            locationCount.setCount((Long) this.lastHotlistCount.get(locationId));
        }

        return (locationCount);
    }

    /**
     * gets the last hotlist count result cached from the most recent query
     * @see RmsHotlistManager#getCachedHotlistCount()
     */
    public RmsLocationHotlistCount getCachedHotlistCount()
    {
        // Requires a cached default location. Its id selects the cache entry, as in
        // getCachedHotlistCount(Long).
        Long locationId = this.locationManager.getDefaultClientLocation().getId();

        RmsLocationHotlistCount locationCount = null;

        if (this.lastHotlistCount.containsKey(locationId) && this.lastHotlistCount.containsKey(locationId))
        {
            locationCount = new RmsLocationHotlistCount();

            locationCount.setId(locationId);
            locationCount.setCount((Long) this.lastHotlistCount.get(locationId));
        }

        return (locationCount);
    }

    /**
     * resets the locations hotlist counts
     * @see RmsHotlistManager#resetLocationHotlistCounts
     */
    public void resetLocationHotlistCounts()
    {
        //
        // for each of the locations that were previously recorded as having hotlist items,
        // send a new hotlist count of 0 items for that location
        //
        Map snapshot;

        synchronized (this.lastHotlistCount)
        {
            snapshot = new HashMap(this.lastHotlistCount);
        }

        Iterator iter = snapshot.entrySet().iterator();

        while (iter.hasNext())
        {
            Map.Entry entry = (Map.Entry) iter.next();
            Long locationId = (Long) entry.getKey();
            Long locationHotlistCount = (Long) entry.getValue();

            // Locations last reported with a zero or null count get no event. The clear below
            // drops them without notice.
            if ((locationHotlistCount != null) && (locationHotlistCount > 0))
            {
                boolean isDefaultLocation = false;

                // Ids are compared with equals, so distinct Long instances holding the same value
                // match.
                if ((this.locationManager.getDefaultClientLocation() != null) && (this.locationManager.getDefaultClientLocationId().equals(locationId)))
                {
                    isDefaultLocation = true;
                }

                if ( logger.isDebugEnabled() ) { logger.debug( "resetting location hotlist count event to listeners: location [ID:" + locationId + "]" ); }

                //
                // for each event listener, send the hotlist count changed event, informing
                // it that this location no longer has hotlist items
                //
                Iterator listenerIterator = getHotlistEventListenersCopy().iterator();

                while (listenerIterator.hasNext())
                {
                    // A failing listener is logged. Delivery continues to the other listeners and
                    // to the remaining locations.
                    try
                    {
                        RmsHotlistEventListener eventListener = (RmsHotlistEventListener) listenerIterator.next();

                        eventListener.hotlistCountEvent(new HotlistCountEvent(locationId.longValue(), 0L, isDefaultLocation));
                    }
                    catch (Exception e)
                    {
                        this.logger.error("exception in resetLocationHotlistCounts() while issuing hotlist count event", e);
                    }
                }
            }
        }

        // The entries reset above are removed after all events, so the next notification for
        // those locations counts as new and fires again, even with the same count.
        synchronized (this.lastHotlistCount)
        {
            this.lastHotlistCount.entrySet().removeAll(snapshot.entrySet());
        }
    }

    /**
     * processes location hotlist count notification and notifies hotlist event listener
     * @see RmsHotlistManager#processLocationHotlistCountNotification
     */
    public void processLocationHotlistCountNotification(RmsLocationHotlistCount[] locations)
    {
        //
        // for each location in the result, determine if it has a different associated
        // hotlist count than previously, and if has changed the issue a hotlist count
        // change event
        //
        for (int index = 0; index < locations.length; index++)
        {
            RmsLocationHotlistCount location = locations[index];

            //
            // get the last hotlist count for the location
            //
            Long locationHotlistLastCount = null;

            if (this.lastHotlistCount.containsKey(location.getId()))
            {
                locationHotlistLastCount = (Long) this.lastHotlistCount.get(location.getId());
            }

            boolean isDefaultLocation = false;

            // Ids are compared by longValue, so boxed Longs with equal values match.
            if ((this.locationManager.getDefaultClientLocation() != null) && (this.locationManager.getDefaultClientLocationId().longValue() == location.getId().longValue()))
            {
                isDefaultLocation = true;
            }

            // An event fires the first time a location is seen, even with count 0, and whenever
            // its count differs. Repeats of the same count are silent. Example: counts 3, 3, 5
            // give events for 3 and 5 only.
            if ((locationHotlistLastCount == null) || (!locationHotlistLastCount.equals(location.getCount())))
            {
                // Stored before listeners run, so a listener calling getCachedHotlistCount already
                // sees the new value.
                this.lastHotlistCount.put(location.getId(), location.getCount());

                if ( logger.isDebugEnabled() ) { logger.debug( "an updated location [ID:" + location.getId() + "] hotlist count has been received [count=" + location.getCount() + "]" ); }

                if ( logger.isDebugEnabled() ) { logger.debug( "send location hotlist count event to listeners: location [ID:" + location.getId() + "] count [" + location.getCount() + "]" ); }

                //
                // for each event listener, send the hotlist count changed event
                //
                Iterator listenerIterator = getHotlistEventListenersCopy().iterator();

                while (listenerIterator.hasNext())
                {
                    try
                    {
                        RmsHotlistEventListener eventListener = (RmsHotlistEventListener) listenerIterator.next();

                        eventListener.hotlistCountEvent(new HotlistCountEvent(location.getId().longValue(), location.getCount().longValue(), isDefaultLocation));
                    }
                    catch (Exception e)
                    {
                        this.logger.error("exception in processLocationHotlistCountNotification() while issuing hotlist count event", e);
                    }
                }
            }
        }
    }

    /**
     * gets the hotlist event listeners as a copy
     * @return a copy of the hotlist event event listenes
     */
    private Set getHotlistEventListenersCopy()
    {
        HashSet set;

        //
        // create a copy of the hotlist event listeners to iterate over
        //
        synchronized (this.hotlistEventListeners)
        {
            // The copy is taken under the set's own lock, as iterating a synchronized set
            // requires.
            set = new HashSet(this.hotlistEventListeners);
        }

        return (set);
    }

    /**
     * gets the communications manager
     * @return the communications manager
     */
    public RmsCommunicationsManager getCommunicationsManager()
    {
        return communicationsManager;
    }

    /**
     * sets the communications manager
     * @param communicationsManager the communications manager
     */
    public void setCommunicationsManager(RmsCommunicationsManager communicationsManager)
    {
        this.communicationsManager = communicationsManager;
    }

    /**
     * gets the location manager
     * @return the location manager
     */
    public RmsLocationManagerImpl getLocationManager()
    {
        return locationManager;
    }

    /**
     * sets the location manager
     * @param locationManager the location manager
     */
    public void setLocationManager(RmsLocationManagerImpl locationManager)
    {
        this.locationManager = locationManager;
    }

    /**
     * gets the hotlist service client
     * @return the hotlist service client
     */
    public RmsHotlistServiceClient getHotlistServiceClient()
    {
        return hotlistServiceClient;
    }

    /**
     * sets the hotlist service client
     * @param hotlistServiceClient the hotlist service client
     */
    public void setHotlistServiceClient(RmsHotlistServiceClient hotlistServiceClient)
    {
        this.hotlistServiceClient = hotlistServiceClient;
    }

    /**
     * adds a listener
     * @param listener the listener to add
     */
    public void addListener(RmsHotlistEventListener listener)
    {
        synchronized (this.hotlistEventListeners)
        {
            this.hotlistEventListeners.add(listener);
        }
    }

    /**
     * removes a listener
     * @param listener the listener to remove
     */
    public void removeListener(RmsHotlistEventListener listener)
    {
        synchronized (this.hotlistEventListeners)
        {
            this.hotlistEventListeners.remove(listener);
        }
    }

    /**
     * lists the event listener types
     * @return a list of event listener types
     */
    public List getListenerTypes()
    {
        List listenerTypes = new ArrayList();

        // The only listener type accepted through addListener(Object).
        listenerTypes.add(RmsHotlistEventListener.class);

        return (listenerTypes);
    }

    /**
     * adds a listener
     * @param listener the listener to add
     */
    public void addListener(Object listener)
    {
        // Objects of any other type are ignored without error.
        if (listener instanceof RmsHotlistEventListener)
            addListener((RmsHotlistEventListener) listener);
    }

    /**
     * removes a listener
     * @param listener the listener to remove
     */
    public void removeListener(Object listener)
    {
        if (listener instanceof RmsHotlistEventListener)
            removeListener((RmsHotlistEventListener) listener);
    }

    /**
     * removes all listeners
     */
    public void removeAllListeners()
    {
        synchronized (this.hotlistEventListeners)
        {
            this.hotlistEventListeners.clear();
        }
    }
}
