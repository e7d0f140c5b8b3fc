/*
 * Wraps an array of bookings under the eventBookings XML root and gives it back as an array or a
 * List, with a test for whether any bookings are present.
 */
package com.evvato.rms.client.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;

public class RmsEventBookings extends XmlSerializedObject {
    
	public static final String XML_ROOT_ELEMENT_NAME = "eventBookings";
	
    private RmsEventBooking[] eventBooking;
    
    public RmsEventBookings()
    {
        super(XML_ROOT_ELEMENT_NAME);
    }
    
    public void setEventBookings(RmsEventBooking[] eventBookings)
    {
        this.eventBooking = eventBookings;
    }

    public RmsEventBooking[] getEventBookings()
    {
        return this.eventBooking;
    }
    
    /**
     * A non-empty array comes back as Arrays.asList, a fixed-size view that writes through to the
     * array and rejects add or remove; a null or empty array gives a fresh, growable ArrayList.
     */
    public List getEventBookingsAsList()
    {
    	if (hasEventBookings())
    	{
    		return Arrays.asList(this.eventBooking);
    	}
    	else
    	{
    		return new ArrayList();
    	}
    }
    
    public boolean hasEventBookings()
    {
        return (this.eventBooking != null) && (ArrayUtils.isNotEmpty(this.eventBooking));
    }
    
	@Override
	public String toString() {
		return "RmsEventBookings [eventBooking="
				+ (eventBooking != null ? Arrays.asList(eventBooking) : null)
				+ "]";
	}
    
}
