package com.evvato.rms.client.event;

import java.util.Date;

/**
 * HotlistCountEvent is used to notify registered
 * listeners of the hotlist count event occurrence.
 */
public class HotlistCountEvent
{
	private long count;
	private long locationId;
	private Date lastUpdated;
	
	/**
	 * Starts false but both constructors always set it, so the initializer never decides the
	 * value.
	 */
	private boolean defaultClientLocation = false;
	
	/**
	 * constructor;
	 * @param locationId occurrence location
	 * @param count hotlist count
	 * @param defaultClientLocation true if the location is the default client location; false otherwise
	 */
	public HotlistCountEvent(long locationId, long count, boolean defaultClientLocation)
	{
		this.locationId = locationId;
		this.count = count;
		// With no date given, the event is stamped with the time it was built, not when the count
		// changed on the server.
		this.lastUpdated = new Date();
		this.defaultClientLocation = defaultClientLocation;
	}//end of constructor()
	
	/**
	 * constructor;
	 * @param locationId occurrence location
	 * @param count hotlist count
	 * @param lastUpdated date when the update occurred
	 * @param defaultClientLocation true if the location is the default client location; false otherwise
	 */
	public HotlistCountEvent(long locationId, long count, Date lastUpdated, boolean defaultClientLocation)
	{
		// The delegated constructor stamps the current time first and the next line overwrites it,
		// so a null lastUpdated stays null.
		this(locationId, count, defaultClientLocation);
		this.lastUpdated = lastUpdated;
	}//end of constructor() 
	
	/**
	 * getter;
	 * @return the hotlistCount occurrence location
	 */
	public long getLocationId()
	{
		return locationId;
	}//end of getLocationId()
	
	/**
	 * getter;
	 * @return the hotlistCount count
	 */
	public long getCount()
	{
		return count;
	}//end of getCount();
	
	/**
	 * getter;
	 * @return the lastUpdated date relative to when the hotlistCount occurred
	 */
	public Date getLastUpdated()
	{
		// Returns the same Date instance the event holds, not a copy.
		return lastUpdated;
	}//end of getLastUpdated()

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
	 * @return diagnostic content
	 */
	public String toString()
	{
		return "HotlistCountEvent [count=" + count + ", locationId=" + locationId + ", lastUpdated=" + lastUpdated
				+ ", defaultClientLocation=" + defaultClientLocation + "]";
	}//end of toString()
	
}//end of class HotlistCountEvent
