package com.evvato.rms.client.event;

import com.evvato.rms.client.model.RmsLocation;

/**
 * LocationChangeEvent is used to notify registered listeners of the
 * location change event occurrence.
 */
public class LocationChangeEvent 
{
	/**
	 * The constructor does not check the change type, so any int is stored, including values other
	 * than these three.
	 */
	public static final int LOCATION_ADDED = 10;
	public static final int LOCATION_UPDATED = 20;
	public static final int LOCATION_REMOVED = 30;
	
	private RmsLocation location;
	
	/**
	 * Starts false but the constructor always overwrites it.
	 */
	private boolean defaultClientLocation = false;
	
	private int locationChangeType;
	
	/**
	 * constructor;
	 * @param location object
	 * @param defaultClientLocation true if the location is the default client location; false otherwise
	 * @param locationChangeType location change type value
	 */
	public LocationChangeEvent(RmsLocation location, boolean defaultClientLocation, int locationChangeType)
	{
		this.location = location;
		this.defaultClientLocation = defaultClientLocation;
		this.locationChangeType = locationChangeType;
	}//end of constructor()
	
	/**
	 * getter;
	 * @return the location object
	 */
	public RmsLocation getLocation()
	{
		return this.location;
	}//end of getLocation()
	
	/**
	 * getter;
	 * @return true if the location is the default client location; false otherwise
	 */
	public boolean isDefaultClientLocation()
	{
		return defaultClientLocation;
	}//end of isDefaultClientLocation()
	
	/**
	 * getter;
	 * @return the location change type value
	 */
	public int getLocationChangeType()
	{
		return this.locationChangeType;
	}//end of getLocationChangeType();
	
	/**
	 * getter;
	 * @return diagnostic content
	 */
	public String toString()
	{
		// A null location prints as "null" through string concatenation.
		return "LocationChangeEvent [location=" + location + ", defaultClientLocation=" + defaultClientLocation
				+ ", locationChangeType=" + locationChangeType + "]";
	}//end of toString()
	
}//end of class LocationChangeEvent
