/*
 * Holds a list of locations as JAXB XML under the root "locations", with one "location" element
 * per entry. The getter creates an empty list when none is set, so it never returns null.
 */
package com.evvato.rms.dto.location;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "locations")
@XmlAccessorType(XmlAccessType.NONE) 
public class LocationsDto implements Serializable
{
	private static final long serialVersionUID = -7978950877907099101L;
	
	private List<LocationDto> locations;
	
	public LocationsDto()
	{
	}
	
	/**
	 * A setLocations(null) call is undone here on the next read, which replaces the null with a
	 * fresh empty list.
	 */
	@XmlElement(name="location")
	public List<LocationDto> getLocations() 
	{
		if (locations == null) 
		{
			locations = new ArrayList<LocationDto>();
		}

		return locations;
	}
	
	public void setLocations(List<LocationDto> locations) 
	{
		this.locations = locations;
	}
	
	@Override
	public String toString() 
	{
		// Concatenates each location's own multi-line toString after a header line. Because it
		// goes through getLocations, calling it on an empty wrapper creates and keeps an empty
		// list.
		try (Formatter f = new Formatter(new StringBuilder(2000))) 
		{
			f.format( "LocationsDto.toString()\n" );
			
			for (LocationDto l : this.getLocations())
			{
				f.format( "%s", l.toString() );
			}
			
			return f.toString();
		}
	}
}
