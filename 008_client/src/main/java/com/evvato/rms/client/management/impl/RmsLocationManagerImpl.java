package com.evvato.rms.client.management.impl;

import com.evvato.rms.client.command.Command;
import com.evvato.rms.client.command.CommandProcessor;
import com.evvato.rms.client.event.LocationChangeEvent;
import com.evvato.rms.client.event.RmsLocationEventListener;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.management.RmsCommunicationsManager;
import com.evvato.rms.client.management.RmsConfigurationManager;
import com.evvato.rms.client.management.RmsLocationManager;
import com.evvato.rms.client.management.RmsSchedulingManager;
import com.evvato.rms.client.model.RmsLocation;
import com.evvato.rms.client.model.RmsLocations;
import com.evvato.rms.client.model.RmsTimeZone;
import com.evvato.rms.client.server.RmsLocationServiceClient;
import com.evvato.rms.client.util.Validator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * RMS location manager implementation.
 */
public class RmsLocationManagerImpl
        implements
            RmsLocationManager
{
    private Logger logger;
    private CommandProcessor commandProcessor;
    private RmsLocationServiceClient locationServiceClient;
    private RmsSchedulingManager schedulingManager;
    private RmsCommunicationsManager communicationsManager;
    private RmsConfigurationManager configurationManager;
    /**
     * Holds the client locations and the default location. Reads of all locations or ids return
     * copies.
     */
    private LocationCache locationCache;
    private Set locationEventListeners = Collections.synchronizedSet( new HashSet() );

    /**
     * constructs the object
     */
    public RmsLocationManagerImpl()
    {
        super();

        this.logger = Log.getLogger( this.getClass().getName() );
        this.locationCache = new LocationCache();
    }

    /**
     * gets the location by id
     * @see RmsLocationManager#getLocation
     */
    public RmsLocation getLocation( Long locationId )
    {
        //
        // validate that the parameter is not null
        //
        Validator.assertLocationIdNotNull( locationId );

        if ( logger.isDebugEnabled() ) { logger.debug( "Retrieving client location DTO for location " + locationId ); }

        //
        // attempt to retrieve the cached client location
        //
        RmsLocation location = getClientAssociatedLocation( locationId );

        //
        // cached location not found, retrieve from the server
        //
        if ( location == null )
        {
            //
            // retrieve client location
            //
            location = this.locationServiceClient.getLocation( locationId );

            // A location fetched on a cache miss gets its time zone refreshed but is not added to
            // the cache. Every miss therefore costs two server calls.
            if ( location != null )
               updateLocationTimeZone( location );
        }

        return( location );
    }

    /**
     * updates the default client location and issues a notification if changed
     * @see RmsLocationManager#updateDefaultClientLocation
     */
    public void updateDefaultClientLocation()
    {
        if ( logger.isDebugEnabled() ) { logger.debug( "Updating default client location DTO" ); }

        //
        // capture the cached location
        //
        RmsLocation currentLocation = this.locationCache.getDefaultLocation();

        //
        // retrieve updated default location from the server
        //
        RmsLocation updatedLocation = this.locationServiceClient.getDefaultClientLocation();
        // currentLocation was read before the cache update below, because addOrUpdateLocation with
        // force set replaces the cached default.
        LocationChangeEvent changeEvent;

        //
        // if not null update value
        //
        if ( updatedLocation != null )
        {
            updateLocationTimeZone( updatedLocation );
            // Forcing makes the fetched location the default and also puts it in the location map.
            this.locationCache.addOrUpdateLocation( updatedLocation, true );
        }
        //
        // else if there is a cached value previously remove from cache
        //
        else if ( currentLocation != null )
        {
            // Removing it also clears the cached default, since the ids match.
            this.locationCache.removeLocation( currentLocation );
        }

        // Submitted as a command. Bookings are cleared if the resource profile changed for the
        // same id, or refreshed for a default with no earlier snapshot.
        updateLocationSchedule( currentLocation, updatedLocation );

        //
        // if previous value was set and current value is not, then user has been removed
        // from the default location, or the default location is no longer in the set
        // of client locations.
        //
        if ( ( currentLocation != null ) && ( updatedLocation == null ) )
        {
            //
            // build the location change event
            //
            changeEvent = new LocationChangeEvent( currentLocation, false, LocationChangeEvent.LOCATION_UPDATED );

            //
            // send the location change event
            //
            sendLocationChangeEvent( changeEvent );
        }

        //
        // else if previous value was not set and current value is set, then default location
        // was set for the user.
        //
        else if ( ( currentLocation == null ) && ( updatedLocation != null ) )
        {
            //
            // build the location change event
            //
            changeEvent = new LocationChangeEvent( updatedLocation, true, LocationChangeEvent.LOCATION_UPDATED );

            //
            // send the location change event
            //
            sendLocationChangeEvent( changeEvent );
        }

        //
        // else if both values were set, notify the update and, if the location
        // differs, that the previous default location was removed
        //
        else if ( ( currentLocation != null ) && ( updatedLocation != null ) )
        {
            // A different id means the default moved. The old location is reported with the
            // default flag false before the new one is reported with it true. With the same id an
            // event is still sent, even if nothing changed.
            if ( !Objects.equals( currentLocation.getId(), updatedLocation.getId() ) )
            {
                //
                // build the location change event for the current location
                //
                changeEvent = new LocationChangeEvent( currentLocation, false, LocationChangeEvent.LOCATION_UPDATED );

                //
                // send the location change event
                //
                sendLocationChangeEvent( changeEvent );
            }

            //
            // build the location change event for the update location
            //
            changeEvent = new LocationChangeEvent( updatedLocation, true, LocationChangeEvent.LOCATION_UPDATED );

            //
            // send the location change event
            //
            sendLocationChangeEvent( changeEvent );
        }
    }

    /**
     * gets the default client location
     * @see RmsLocationManager#getDefaultClientLocation
     */
    public RmsLocation getDefaultClientLocation()
    {
        return( this.locationCache.getDefaultLocation() );
    }

    /**
     * gets the default client location id
     * @see RmsLocationManager#getDefaultClientLocationId
     */
    public Long getDefaultClientLocationId()
    {
        // Assumes a default location is cached, since getDefaultClientLocation() returns null when
        // none is.
        return( getDefaultClientLocation().getId() );
    }

    /**
     * updates the client associated location and notifies listeners if it has changed.
     * @see RmsLocationManager#updateClientAssociatedLocation
     */
    public void updateClientAssociatedLocation( Long locationId )
    {
        //
        // validate that the parameter is not null
        //
        Validator.assertLocationIdNotNull( locationId );

        if ( logger.isDebugEnabled() ) { logger.debug( "Updating client asociated location DTO for location " + locationId ); }

        //
        // capture the cached location
        //
        RmsLocation currentLocation = this.locationCache.getLocation( locationId );

        //
        // retrieve updated location
        //
        RmsLocation updatedLocation = this.locationServiceClient.getLocation( locationId );

        //
        // if not null update value
        //
        if ( updatedLocation != null )
        {
            updateLocationTimeZone( updatedLocation );
            // false keeps the current default. If this id is the default, the cache repoints the
            // default to this new object.
            this.locationCache.addOrUpdateLocation( updatedLocation, false );
        }
        //
        // else remove the location from the cache
        //
        else
        {
            // Removing by id also clears the default when the ids match.
            this.locationCache.removeLocation( locationId );
        }

        // Both calls use the snapshot captured before the fetch. When both snapshots are null, no
        // booking work is done and no event is sent.
        updateLocationSchedule( currentLocation, updatedLocation );

        sendLocationChangeNotification( currentLocation, updatedLocation );
    }

    /**
     * updates the client associated locations, sending notifications if changed
     */
    public void updateClientAssociatedLocations()
    {
        updateClientAssociatedLocations( true );
    }

    /**
     * updates the client associated locas tions, with or withour sending notifications
     * that the locations changed.
     * @see RmsLocationManager#updateClientAssociatedLocations
     */
    public void updateClientAssociatedLocations( boolean sendNotifications )
    {
        if ( logger.isDebugEnabled() ) { logger.debug( "Updating client location DTOs" ); }

        // Copy taken before the cache is cleared, and used below to find removed, added and
        // changed locations. With a null or empty result the cache stays empty, and with
        // notifications on every original location is reported as removed.
        Map originalLocations = this.locationCache.getAllLocations();

        //
        // remove the locations cached in the location manager
        // prior to updating the default location
        //
        this.locationCache.removeAllLocations();

        //
        // retrieve client locations
        //
        RmsLocations locations = this.locationServiceClient.getClientLocations();

        //
        // if locations are not null, update the default location
        // and client locations with the updated values
        //
        if ( ( locations != null ) && ( locations.hasLocations() ) )
        {
            //
            // update the default location
            //
            updateDefaultClientLocation();

            // The cache was cleared before updateDefaultClientLocation ran, so it saw no previous
            // default. A returned default is therefore reported as newly set, and its bookings are
            // refreshed.
            Iterator locationIterator = locations.getLocationsAsList().iterator();
            RmsLocation location;
            RmsLocation originalLocation;

            //
            // iterate over each location in the set, updating the cached
            // value with the updated locations set
            //
            while ( locationIterator.hasNext() )
            {
                //
                // retrieve the location information
                //
                location = (RmsLocation)locationIterator.next();
                updateLocationTimeZone( location );

                //
                // update the location schedule
                //
                originalLocation = (RmsLocation)originalLocations.get( location.getId() );
                // originalLocation is null for ids not cached before the refresh, which refreshes
                // their bookings. A changed resource profile on a known id clears them.
                updateLocationSchedule( originalLocation, location );

                // false leaves the default chosen by updateDefaultClientLocation. When the ids
                // match, the default is repointed to this object.
                this.locationCache.addOrUpdateLocation( location, false );
            }
        }

        //
        // if send notifications is true, send notifications
        // that the locations changed
        //
        if ( sendNotifications == true )
            sendLocationChangeNotifications( originalLocations );
    }

    /**
     * gets the location associated to the specified location id
     * @see RmsLocationManager#getClientAssociatedLocation
     */
    public RmsLocation getClientAssociatedLocation( Long locationId )
    {
        //
        // validate that the parameter is not null
        //
        Validator.assertLocationIdNotNull( locationId );

        //
        // gets the cached location for the client
        //
        if ( logger.isDebugEnabled() ) { logger.debug( "Retrieving client associated location DTO for location " + locationId ); }

        return( this.locationCache.getLocation( locationId ) );
    }

    /**
     * gets all of the client locations
     * @see RmsLocationManager#getClientAssociatedLocations()
     */
    public List getClientAssociatedLocations()
    {
        if ( logger.isDebugEnabled() ) { logger.debug( "Getting client associated location DTOs" ); }

        // Returns a new list, so changes to it do not affect the cache.
        return( new ArrayList( this.locationCache.getAllLocations().values() ) );
    }

    /**
     * gets a set of location ids for the client locations
     * @see RmsLocationManager#getClientAssociatedLocationIds
     */
    public Set getClientAssociatedLocationIds()
    {
        return( this.locationCache.getAllLocationIds() );
    }

    /**
     * updates the location time zone information
     * @see RmsLocationManager#update
     */
    public void update()
    {
        // Events are collected first and sent only after every cached location has its time zone
        // refreshed.
        Set locationNotifications = new HashSet();
        LocationChangeEvent changeEvent;
        RmsLocation location;
        Iterator locationIterator;
        Iterator notificationIterator;
        // The map is a copy, but its values are the cached objects, so the time zone updates below
        // change the cache itself.
        Map locations = this.locationCache.getAllLocations();
        RmsTimeZone curTimeZone;

        //
        // iterate over each location and determine if in DST has changed, in which case
        // notify listeners and client
        //
        locationIterator = locations.values().iterator();

        while ( locationIterator.hasNext() )
        {
            location = (RmsLocation)locationIterator.next();
            // Read before the refresh so the DST flag can be compared afterwards. Only a change in
            // that flag produces an event.
            curTimeZone = location.getRmsTimeZone();

            //
            // update TimeZone information and check if in DST has changed time
            //
            updateLocationTimeZone( location );

            //
            // if in DST property has changed, notify listeners and client
            //
            if ( curTimeZone.isInDST() != location.getRmsTimeZone().isInDST() )
            {
                //
                // build the location change event
                //
                changeEvent = new LocationChangeEvent( location, this.locationCache.isDefaultLocation( location ), LocationChangeEvent.LOCATION_UPDATED );

                locationNotifications.add( changeEvent );
            }
        }

        //
        // issue change event notifications
        //
        notificationIterator = locationNotifications.iterator();

        while ( notificationIterator.hasNext() )
        {
            changeEvent = (LocationChangeEvent)notificationIterator.next();

            //
            // send the location change event
            //
            sendLocationChangeEvent( changeEvent );
        }
    }

    /**
     * updates the location schedule if required, and for the current location and default location
     * when they have changed, or a newly assigned location is made.
     * @param currentLocation the current location object cached on the client
     * @param updatedLocation the updated location object
     */
    private void updateLocationSchedule( final RmsLocation currentLocation, final RmsLocation updatedLocation )
    {
        //
        // create the command to refresh the location event bookings, if the resource profile
        // has changed for the location, or has been assigned where previously a null resource profile
        // was defined.
        //
        Command command = new Command()
        {
            /**
             * runs the command
             */
            public void run()
            {
                // Runs when the command processor executes it. The final parameters hold the two
                // location snapshots passed in at submission.
                try
                {
                    if ( currentLocation != null )
                    {
                        // Clears only when the ids match and the resource profile went from null
                        // to set or changed value. A set profile becoming null also counts, since
                        // equals(null) is false under the equals contract.
                        if ( ( updatedLocation != null ) &&
                             ( currentLocation.getId().equals( updatedLocation.getId() ) ) &&
                             ( ( ( currentLocation.getResourceProfile() == null ) && ( updatedLocation.getResourceProfile() != null ) ) ||
                               ( ( currentLocation.getResourceProfile() != null ) && ( !currentLocation.getResourceProfile().equals( updatedLocation.getResourceProfile() ) ) ) ) )
                        {
                            RmsLocationManagerImpl.this.schedulingManager.clearEventBookings( updatedLocation.getId() );
                            RmsLocationManagerImpl.this.schedulingManager.clearMonthlyBookingSummary( updatedLocation.getId() );
                        }
                    }
                    else if ( updatedLocation != null )
                    {
                        // A location with no earlier snapshot gets its bookings and monthly
                        // summary refreshed.
                        RmsLocationManagerImpl.this.schedulingManager.refreshEventBookings( updatedLocation.getId() );
                        RmsLocationManagerImpl.this.schedulingManager.refreshMonthlyBookingSummary( updatedLocation.getId() );
                    }
                }
                catch ( Exception e )
                {
                    // Errors are only logged. The code that submitted the command never sees them.
                    if ( logger.isErrorEnabled() ) { logger.error( e ); }
                }
            }
        };

        //
        // submit the command for processing
        //
        this.commandProcessor.submitCommand( command );
    }

    /**
     * updates the location time zone information
     * @param location the location to update
     */
    private void updateLocationTimeZone( RmsLocation location )
    {
        // Rejects null before its id is used for the server call. A null time zone from the server
        // keeps the existing one.
        Validator.assertObjectNotNull( location, "RmsLocation location" );

        //
        // retrieve the specified locations time zone data
        //
        RmsTimeZone updatedTimeZone = this.locationServiceClient.getTimeZone( location.getId() );

        //
        // update the location time zone data
        //
        if ( updatedTimeZone != null )
            location.setRmsTimeZone( updatedTimeZone );
    }

    /**
     * sends notifications to client and this robot
     * @param originalLocations the set of locations the robot originally was associated to
     */
    private void sendLocationChangeNotifications( Map originalLocations )
    {
        LocationChangeEvent changeEvent;
        // All events are built into this set first, then delivered in a second pass.
        Set locationNotifications = new HashSet();
        RmsLocation originalLocation;
        RmsLocation updatedLocation;
        Iterator originalIterator;
        Iterator updatedIterator;
        Iterator notificationIterator;

        //
        // iterate over each of the original locations the robot was associated with
        // determining if it is still associated with, if not notification must be
        // sent
        //
        originalIterator = originalLocations.values().iterator();

        // Ids present before the refresh but absent from the cache now are reported with code 30
        // and the default flag false.
        while ( originalIterator.hasNext() )
        {
            //
            // get the original location
            //
            originalLocation = (RmsLocation)originalIterator.next();

            //
            // check if location is no longer in set of updated locations
            // (was removed) and if not issue notification that it was removed
            //
            if ( this.locationCache.hasLocation( originalLocation.getId() ) == false )
            {
                //
                // build the location change event
                //
                changeEvent = new LocationChangeEvent( originalLocation, false, LocationChangeEvent.LOCATION_REMOVED );

                //
                // determine if the notification should be sent
                //
                locationNotifications.add( changeEvent );
            }
        }

        //
        // iterate over the updated set, determining if the data in the set is out of sync
        // with what is in the original set, requiring notification
        //
        updatedIterator = this.locationCache.getAllLocations().values().iterator();

        while ( updatedIterator.hasNext() )
        {
            //
            // get the updated location, and retrieve its corresponding location
            // from the original set.  Notifications are only required if the location
            // was not already part of the original set, or the versions differ
            // between updated and original location
            //
            updatedLocation = (RmsLocation)updatedIterator.next();

            // Null means the id is new to this client and is reported with code 10. Otherwise an
            // event with code 20 is sent only when the version differs.
            originalLocation = (RmsLocation)originalLocations.get( updatedLocation.getId() );

            //
            // if the original location is null, have a newly associated location
            // notification must be sent
            //
            if ( originalLocation == null )
            {
                //
                // build the location change event
                //
                changeEvent = new LocationChangeEvent( updatedLocation, this.locationCache.isDefaultLocation( updatedLocation ), LocationChangeEvent.LOCATION_ADDED );
                locationNotifications.add( changeEvent );

                //
                // location was previously associated with the robot, check if version number
                // has changed, indicating the location properties have been updated
                //
            }
            else
            {
                //
                // has version changed, if indicating location has been updated as version number
                // is incremented each time properties are changed
                //
                if ( updatedLocation.getVersion() != originalLocation.getVersion() )
                {
                    //
                    // build the location change event
                    //
                    changeEvent = new LocationChangeEvent( updatedLocation, this.locationCache.isDefaultLocation( updatedLocation ), LocationChangeEvent.LOCATION_UPDATED );
                    locationNotifications.add( changeEvent );
                }
            }
        }

        //
        // issue change event notifications
        //
        notificationIterator = locationNotifications.iterator();

        while ( notificationIterator.hasNext() )
        {
            changeEvent = (LocationChangeEvent)notificationIterator.next();

            //
            // send the location change event
            //
            sendLocationChangeEvent( changeEvent );
        }
    }

    /**
     * sends location change notifications that a location has been add,
     * updated or removed
     * @param orginalLocation the original location version (or null)
     * @param updatedLocation the updated location version (or null)
     */
    private void sendLocationChangeNotification( RmsLocation orginalLocation, RmsLocation updatedLocation )
    {
        // Stays null when both locations are null or the versions match, and then nothing is sent.
        LocationChangeEvent changeEvent = null;

        //
        // orginal location is set and updated is not, was removed on server
        //
        if ( ( orginalLocation != null ) &&
                ( updatedLocation == null ) )
        {
            //
            // build the location change event
            //
            changeEvent = new LocationChangeEvent( orginalLocation, false, LocationChangeEvent.LOCATION_REMOVED );
        }

        //
        // orginal location is not set and updated is, was added on server
        //
        else if ( ( orginalLocation == null ) &&
                ( updatedLocation != null ) )
        {
            //
            // build the location change event
            //
            changeEvent = new LocationChangeEvent( updatedLocation, this.locationCache.isDefaultLocation( updatedLocation ), LocationChangeEvent.LOCATION_ADDED );
        }

        //
        // both values set, can be added or updated
        //
        else if ( ( orginalLocation != null ) &&
                  ( updatedLocation != null ) )
        {
            //
            // check if the updated location has updated version number (indication of
            // data changed
            //
            if ( orginalLocation.getVersion() != updatedLocation.getVersion() )
            {
                //
                // build the location change event
                //
                changeEvent = new LocationChangeEvent( updatedLocation, this.locationCache.isDefaultLocation( updatedLocation ), LocationChangeEvent.LOCATION_UPDATED );
            }
        }

        //
        // if a change event was created, then send the notification
        //
        if ( changeEvent != null )
        {
            sendLocationChangeEvent( changeEvent );
        }
    }

    /**
     * send a location change event
     * @param locationChangeEvent the location change event
     */
    private void sendLocationChangeEvent( LocationChangeEvent locationChangeEvent )
    {
        //
        // for each event listener, send the location change event
        //
        Iterator listenerIterator = getLocationEventListenersCopy().iterator();
        RmsLocationEventListener eventListener;

        while ( listenerIterator.hasNext() )
        {
            // A listener's exception is logged, and delivery continues to the remaining listeners.
            try
            {
                eventListener = (RmsLocationEventListener)listenerIterator.next();

                eventListener.locationChangeEvent( locationChangeEvent );
            }
            catch ( Exception e )
            {
                this.logger.error( "An error occurred while notifying a listener of a location change", e );
            }
        }
    }

    /**
     * gets the location event listeners as a copy
     * @return a copy of the location event listeners
     */
    private Set getLocationEventListenersCopy()
    {
        HashSet set;

        synchronized( this.locationEventListeners )
        {
            // Copy made under the set's lock so listeners run without holding it and may add or
            // remove listeners from the callback.
            set = new HashSet( this.locationEventListeners );
        }

        return( set );
    }

    /**
     * gets the location service client
     * @return the location service client
     */
    public RmsLocationServiceClient getLocationServiceClient()
    {
        return locationServiceClient;
    }

    /**
     * sets the location service client
     * @param locationServiceClient the location service client
     */
    public void setLocationServiceClient(RmsLocationServiceClient locationServiceClient)
    {
        this.locationServiceClient = locationServiceClient;
    }

    /**
     * gets the scheduling manager
     * @return the scheduling manager
     */
    public RmsSchedulingManager getSchedulingManager()
    {
        return schedulingManager;
    }

    /**
     * sets the scheduling manager
     * @param schedulingManager the scheduling manager
     */
    public void setSchedulingManager(RmsSchedulingManager schedulingManager)
    {
        this.schedulingManager = schedulingManager;
    }

    /**
     * gets the command processor
     * @return the command processor
     */
    public CommandProcessor getCommandProcessor()
    {
        return( this.commandProcessor );
    }

    /**
     * sets the command processor
     * @param commandProcessor the command processor
     */
    public void setCommandProcessor( CommandProcessor commandProcessor )
    {
        this.commandProcessor = commandProcessor;
    }

    /**
     * gets the configuration manager
     * @return the configuration manager
     */
    public RmsConfigurationManager getConfigurationManager()
    {
        return( this.configurationManager );
    }

    /**
     * sets the configuration manager
     * @param configurationManager the configuration manager
     */
    public void setConfigurationManager(RmsConfigurationManager configurationManager)
    {
        this.configurationManager = configurationManager;
    }

    /**
     * gets the communications manager
     * @return the communications manager
     */
    public RmsCommunicationsManager getCommunicationsManager()
    {
        return this.communicationsManager;
    }

    /**
     * sets the communications manager
     * @param communicationsManager the communications manager to set
     */
    public void setCommunicationsManager(RmsCommunicationsManager communicationsManager)
    {
        this.communicationsManager = communicationsManager;
    }

    /**
     * adds a location event listener
     * @param listener the event listener to add
     */
    public void addListener( RmsLocationEventListener listener )
    {
        synchronized( this.locationEventListeners )
        {
            this.locationEventListeners.add( listener );
        }
    }

    /**
     * removes a location event listener
     * @param listener the event listener to remove
     */
    public void removeListener( RmsLocationEventListener listener )
    {
        synchronized( this.locationEventListeners )
        {
            this.locationEventListeners.remove( listener );
        }
    }

    /**
     * lists the event listener types
     * @return a list of event listener types
     */
    public List getListenerTypes()
    {
        List listenerTypes = new ArrayList();

        listenerTypes.add( RmsLocationEventListener.class );

        return( listenerTypes );
    }

    /**
     * adds a listener
     * @param listener the listener to add
     */
    public void addListener( Object listener )
    {
        if( listener instanceof RmsLocationEventListener )
            addListener( (RmsLocationEventListener)listener );
    }

    /**
     * removes a listener
     * @param listener the listener to remove
     */
    public void removeListener( Object listener )
    {
        if( listener instanceof RmsLocationEventListener )
            removeListener( (RmsLocationEventListener)listener );
    }

    /**
     * removes all listeners
     */
    public void removeAllListeners()
    {
        synchronized( this.locationEventListeners )
        {
            this.locationEventListeners.clear();
        }
    }

    /**
     * caches the client locations and the default location
     */
    private class LocationCache
    {
        /**
         * When set, also present in the location map under the same id. addOrUpdateLocation,
         * removeLocation and removeAllLocations keep the two in step.
         */
        private RmsLocation defaultLocation;
        /**
         * Keyed by location id (Long) and wrapped as a synchronized map.
         */
        private Map locations;

        /**
         * constructs the object
         */
        public LocationCache()
        {
            super();

            this.locations = Collections.synchronizedMap( new HashMap() );
        }

        /**
         * gets the default location
         * @return the default location
         */
        public RmsLocation getDefaultLocation()
        {
            return( this.defaultLocation );
        }

        /**
         * determines if the location is the default location
         * @return true if the location is the default location
         */
        public boolean isDefaultLocation( RmsLocation location )
        {
            boolean defaultClientLocation = false;

            // Matched by id, not by reference. location must not be null.
            if ( ( this.defaultLocation != null ) && ( location.getId().equals( this.defaultLocation.getId() ) ) )
                defaultClientLocation = true;

            return( defaultClientLocation );
        }

        /**
         * gets an location by location number
         * @return a location
         */
        public RmsLocation getLocation( Long locationId )
        {
            return( (RmsLocation)this.locations.get( locationId ) );
        }

        /**
         * determines if the location is part of the cache
         * @return true if the location is part of the cache
         */
        public boolean hasLocation( Long locationId )
        {
            return( this.locations.containsKey( locationId ) );
        }

        /**
         * gets all the location numbers in the cache
         * @return the set of location numbers
         */
        public Set getAllLocationIds()
        {
            // A new set, so callers can change it without affecting the cache.
            return( new HashSet( this.locations.keySet() ) );
        }

        /**
         * gets all the locations as a copy of the cached set
         * @return the map of locations
         */
        public Map getAllLocations()
        {
            // Shallow copy: the map is new, but the location objects are shared with the cache.
            return( new HashMap( this.locations ) );
        }

        /**
         * removes the location from the cache
         * @param locationId the location id of the location to remove
         * @return the removed location (or null if location not in cache)
         */
        public RmsLocation removeLocation( Long locationId )
        {
            RmsLocation removedLocation = (RmsLocation)this.locations.remove( locationId );

            //
            // if a location was removed, check if it was the default location
            // and clear it, if so as it is no longer the default location
            //
            if ( ( removedLocation != null ) &&
                 ( this.defaultLocation != null ) &&
            	 ( this.defaultLocation.getId().equals( removedLocation.getId() ) ) )
            {
                // Keeps the default from pointing at a location no longer in the map.
                this.defaultLocation = null;
            }

            return( removedLocation );
        }

        /**
         * removes the location from the cache
         * @param location the location to remove
         * @return the removed location (or null if location not in cache)
         */
        public RmsLocation removeLocation( RmsLocation location )
        {
            // location must not be null. Removal is by id, so any cached object with that id is
            // removed.
            return( removeLocation( location.getId() ) );
        }

        /**
         * removes all locations from the cache
         */
        public void removeAllLocations()
        {
            this.locations.clear();
            this.defaultLocation = null;
        }

        /**
         * updates the location information in the cache.  If the default
         * locaton is set, it will be updated as well.
         * @param location the location to update
         */
        public void addOrUpdateLocation( RmsLocation location, boolean forceDefaultLocation )
        {
            // A null location is ignored.
            if ( location != null )
            {
                // Replaces any existing entry for the id.
                this.locations.put( location.getId(), location );

                //
                // if the default location is the location being added,
                // reset the default location to the new reference
                //
                if ( ( this.defaultLocation != null ) && ( this.defaultLocation.getId().equals( location.getId() ) ) )
                    this.defaultLocation = location;

                //
                // if force default location was set, set the location as
                // the new default location
                //
                if ( forceDefaultLocation == true )
                {
                    // Set after the put, so a forced default is always also in the map.
                    this.defaultLocation = location;
                }
            }
        }
    }
}
