/*
 * Wraps an array of locations under the locations XML root, gives it back as an array or a List,
 * and checks whether a given location is present by its primitive id.
 */
package com.evvato.rms.client.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;

public class RmsLocations extends XmlSerializedObject 
{
	private static final String XML_ROOT_ELEMENT_NAME = "locations";

	private RmsLocation[] location;
		
	public RmsLocations()
	{
	    super(XML_ROOT_ELEMENT_NAME);
	}
	
    public RmsLocations(RmsLocation[] locations)
    {
        super(XML_ROOT_ELEMENT_NAME);
        this.location = locations;
    }

    public RmsLocation[] getLocations()
    {
        return this.location;
    }
    
    /**
     * A non-empty array returns a fixed-size Arrays.asList view backed by the array; a null or
     * empty array returns a new, growable ArrayList.
     */
    public List getLocationsAsList()
    {
        List locations = null;
        
        if(hasLocations())
        {
            locations = Arrays.asList(this.location);
        }
        else
        {
            locations = new ArrayList();
        }
        
        return locations;
    }
    
    public boolean hasLocations()
    {
        return ArrayUtils.isNotEmpty(this.location);
    }
    
    /**
     * Scans the array in order, comparing getIdPrimitive() with ==, so membership is decided by id
     * value and not by equals; a null or empty array returns false.
     */
    public boolean hasLocation(RmsLocation location)
    {
        if(hasLocations())
        {
            // Iterate the locations in this collection and return true if the locationIdPrimitives match.
            for(int i = 0; i < this.location.length; i++)
            {
                RmsLocation curLocation = this.location[i];
                if(curLocation.getIdPrimitive() == location.getIdPrimitive())
                {
                    return true;
                }
            }
        }
        
        return false;
    }
    
    @Override
    public String toString()
    {
        return "RmsLocations [location=" + (this.location != null ? Arrays.asList(this.location) : null) + "]";
    }
}
