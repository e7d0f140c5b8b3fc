/*
 * Wraps a list of hotlist items together with the latest modification time among them and a
 * caller-supplied update string, and stamps an operation code on every item. The two-argument
 * constructor marks all items as creates. The three-argument constructor sorts each item into
 * delete, create or update by comparing it with a given reference time. lastChange comes from the
 * newest item's modified time, or from the given time when the list is empty.
 */
package com.evvato.rms.dto.hotlist;

import com.evvato.rms.dto.Operation;

import java.io.Serializable;
import java.util.Date;
import java.util.Formatter;
import java.util.List;

public class HotlistWrapper implements Serializable
{
	private static final long serialVersionUID = -7899360311458065956L;
	
	private Date lastChange;
	private String lastUpdateString;
	private List<HotlistDto> hotlistItems;
	
	public HotlistWrapper(List<HotlistDto> items, String lastUpdateString)
	{
		// For an empty list the helper returns null, so lastChange stays null and the loop below
		// does nothing.
		this.setLastChange(getLastHotlistModifiedTime(items));
		this.lastUpdateString = lastUpdateString;
		this.hotlistItems     = items;
		
		for (HotlistDto hotlistDto : items) 
		{
			hotlistDto.setOperation(Operation.CREATE.ordinal());
		}
	}
	
	public HotlistWrapper(List<HotlistDto> items, Date lastChange, String lastUpdateString)
	{	
		this.lastUpdateString = lastUpdateString;
		
		// An empty list has no item to take a time from, so the caller's reference time is kept as
		// lastChange.
		if (items.size() > 0) 
		{
			this.setLastChange(getLastHotlistModifiedTime(items));
			this.hotlistItems = items;
			updateHotlistDtoOperations(items,lastChange);
		}
		else
		{
			this.setLastChange(lastChange);
			this.hotlistItems = items;
		}	
	}
	
	/**
	 * The deletion flag takes priority over dates. Otherwise only an item created strictly after
	 * lastChange is a create. Example: with lastChange at 10:00, an item created at 10:05 is
	 * CREATE, and one created at exactly 10:00 is UPDATE.
	 */
	private void updateHotlistDtoOperations(List<HotlistDto> items, Date lastChange) 
	{
		for (HotlistDto hotlistDto : items) 
		{
			if( hotlistDto.isMarkedForDeletion() )
			{
				hotlistDto.setOperation(Operation.DELETE.ordinal());
			}
			else if( hotlistDto.getCreated().after(lastChange) )
			{
				hotlistDto.setOperation(Operation.CREATE.ordinal());
			}
			else
			{
				hotlistDto.setOperation(Operation.UPDATE.ordinal());
			}
		}
	}
	
	/**
	 * Returns the greatest modified date, or null for a null or empty list. Because the loop uses
	 * a strict before, ties keep the earlier item's Date.
	 */
	private Date getLastHotlistModifiedTime(List<HotlistDto> items) 
	{
		if( items != null && items.size() > 0 )
		{
			Date lastModifiedTime = items.get(0).getModified();
			
			for (HotlistDto hotlistDto : items) 
			{
				if( lastModifiedTime.before(hotlistDto.getModified()) )
				{
					lastModifiedTime = hotlistDto.getModified();
				}
			}
			
			return lastModifiedTime;
		}
		else
		{
			return null;
		}
	}
	
	public Date getLastChange() 
	{
		return lastChange;
	}

	public void setLastChange(Date lastChange) 
	{
		this.lastChange = lastChange;
	}

	public List<HotlistDto> getHotlistItems() 
	{
		return hotlistItems;
	}

	public void setHotlistItems(List<HotlistDto> hotlistItems) 
	{
		this.hotlistItems = hotlistItems;
	}
	
	public String getLastUpdateString() 
	{
		return lastUpdateString;
	}

	public void setLastUpdateString(String lastUpdateString) 
	{
		this.lastUpdateString = lastUpdateString;
	}	
	
	@Override
	public String toString() 
	{
		// Writes the two header fields, then appends each item's own toString in list order.
		try (Formatter f = new Formatter(new StringBuilder(5000))) 
		{
			f.format( "HotlistWrapper.toString()\n" );
			
			f.format( "%20s = %s\n", "Last Change",       this.getLastChange() );
			f.format( "%20s = %s\n", "Last Update Str",   this.getLastUpdateString() );
			for(HotlistDto h : this.getHotlistItems())
			{
				f.format("%s", h.toString());
			}
			return f.toString();
		}
	}
	
	
}
