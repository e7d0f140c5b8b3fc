/*
 * Holds a list of location groups, which Jackson writes under the root name "locationGroups". The
 * getter creates an empty list on first read, so it never returns null.
 */
package com.evvato.rms.dto.location;

import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;

@JsonRootName(value = "locationGroups")
public class LocationGroupsDto implements Serializable
{
	private static final long serialVersionUID = -1971287233279316352L;
	
	private List<LocationGroupDto> locationGroups;
	
	public LocationGroupsDto()
	{
		
	}
	
	/**
	 * Each list entry is written as a locationGroup element. Calling this getter on an empty
	 * wrapper also stores a new empty list.
	 */
	@XmlElement(name="locationGroup")
	public List<LocationGroupDto> getLocationGroups() 
	{
		if (locationGroups == null) 
		{
			locationGroups = new ArrayList<LocationGroupDto>();
		}

		return locationGroups;
	}
	
	public void setLocationGroups(List<LocationGroupDto> listLocationGroup) 
	{
		this.locationGroups = listLocationGroup;
	}
	
}
