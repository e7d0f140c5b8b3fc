package com.evvato.rms.client.management;

import com.evvato.rms.client.event.RmsLocationEventListener;
import com.evvato.rms.client.model.RmsLocation;

import java.util.List;
import java.util.Set;

/**
 * Tracks the default client location and the client-associated locations. Location IDs are boxed
 * Long values throughout, and the list and set are raw types.
 */
public interface RmsLocationManager extends ObservableManager {

    //--------------------------------------------------------------------------
    //    GENERAL METHODS
    //--------------------------------------------------------------------------

    /** Gets location. */
    RmsLocation getLocation(Long locationId);


    //--------------------------------------------------------------------------
    //    DEFAULT CLIENT LOCATION METHODS
    //--------------------------------------------------------------------------

    void updateDefaultClientLocation();
    
    
    /**
     * Returns the cached default client location object. Call updateDefaultClientLocation to
     * refresh it.
     */
    RmsLocation getDefaultClientLocation();
    
    
    /** Gets default client location ID. */
    Long getDefaultClientLocationId();


    //--------------------------------------------------------------------------
    //    CLIENT-ASSOCIATED LOCATION METHODS
    //--------------------------------------------------------------------------
    
    /** Updates single client-associated location.
     * 
     * @param locationId  ID of client-associated location.
     */
    void updateClientAssociatedLocation(Long locationId);

    /** Updates client-associated locations. */
    void updateClientAssociatedLocations();

    /**
     * The boolean chooses whether scheduling is refreshed along with the locations. The
     * no-argument overload takes no such flag.
     */
    void updateClientAssociatedLocations(boolean refreshScheduling);
    

    /** Gets client-associated location. */
    RmsLocation getClientAssociatedLocation(Long locationId);
    
    
    /** Gets client-associated locations. */
    List getClientAssociatedLocations();
    
    /** Gets client-associated location IDs. */
    Set getClientAssociatedLocationIds();


    //--------------------------------------------------------------------------
    //    OTHER METHODS
    //--------------------------------------------------------------------------
    /** Updates all client-relevant locations. */
    void update();
    
    
    //--------------------------------------------------------------------------
    //    OBSERVABLE MANAGER METHODS
    //--------------------------------------------------------------------------

    /**
     * Adds location event listener.
     */    
    public void addListener(RmsLocationEventListener listener);
        
    /**
     * Removes location event listener.
     */
    public void removeListener(RmsLocationEventListener listener);
}
