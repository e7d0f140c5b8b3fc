/*
 * Declares hotlist access for a client: fetching hotlist lists overall or for a location ID,
 * reading cached hotlist counts, taking in arrays of location hotlist counts from notifications,
 * resetting those counts, and adding or removing hotlist listeners beside the generic observable
 * methods. Only the two fetch methods declare connection-state and I/O exceptions.
 */
package com.evvato.rms.client.management;

import com.evvato.rms.client.event.RmsHotlistEventListener;
import com.evvato.rms.client.exception.RmsConnectionStateException;
import com.evvato.rms.client.model.RmsLocationHotlistCount;

import java.io.IOException;
import java.util.List;

public interface RmsHotlistManager extends ObservableManager {

    //--------------------------------------------------------------------------
    //    HOTLIST RETRIEVAL METHODS
    //--------------------------------------------------------------------------

    List getHotlist()
            throws
                RmsConnectionStateException, IOException;

	/**
	 * Takes a boxed Long, so callers may pass null; what a null ID selects is left to the
	 * implementation.
	 */
	List getHotlist(Long locationId)
		throws
			RmsConnectionStateException, IOException;

    /**
     * Returns one count object rather than a list like getHotlist, and declares no checked
     * exceptions.
     */
    RmsLocationHotlistCount getCachedHotlistCount();

    RmsLocationHotlistCount getCachedHotlistCount(Long locationId);
    
    //--------------------------------------------------------------------------
    //    MESSAGE PROCESSING METHODS
    //--------------------------------------------------------------------------

    void processLocationHotlistCountNotification(RmsLocationHotlistCount[] hotlistCount) throws RuntimeException;


    //--------------------------------------------------------------------------
    //    OTHER METHODS
    //--------------------------------------------------------------------------

    void resetLocationHotlistCounts();

    
    //--------------------------------------------------------------------------
    //    OBSERVABLE METHODS
    //--------------------------------------------------------------------------

    /**
     * Adds hotlist event listener.
     * 
     * @param listener  Event listener to be added.
     */    
    public void addListener(RmsHotlistEventListener listener);
        
    /**
     * Removes hotlist event listener.
     * 
     * @param listener  Event listener to be removed.
     */
    public void removeListener(RmsHotlistEventListener listener);
}
