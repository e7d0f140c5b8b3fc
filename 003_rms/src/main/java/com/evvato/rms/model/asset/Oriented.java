package com.evvato.rms.model.asset;

import com.evvato.rms.model.location.Location;

/**
 * Implemented by objects that can report the location holding them.
 */
public interface Oriented {
    /**
     * 
     * @return the location of this object
     */
    public Location getLocation();

}
