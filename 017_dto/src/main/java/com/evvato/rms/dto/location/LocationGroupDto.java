/*
 * Models a location group as a tree node. It holds child groups in children, its own locations in
 * childLocations, and a parentGroup id. Under NONE access, JAXB writes the name, description,
 * parentGroup, children, savedReportIndicator and childLocations. Jackson uses "locationGroup" as
 * the root name. flattened() walks the child-group tree depth first, and addChildLocation grows
 * the location list on demand.
 */
package com.evvato.rms.dto.location;

import com.evvato.rms.dto.BaseDto;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.stream.Stream;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@JsonRootName(value = "locationGroup")
@XmlRootElement(name = "locationGroup")
@XmlAccessorType(XmlAccessType.NONE) 
public class LocationGroupDto extends BaseDto
{
	private static final long serialVersionUID = -7382219862508095240L;
	
	/**
	 * Indicator values used for aceIndicator and notificationIndicator. Only this class defines
	 * CHILD.
	 */
	public static final int NONE  = 0;
	public static final int CHILD = 2;
	public static final int SELF  = 1;
	
	@XmlElement
	private String name;
	@XmlElement
	private String description;
	@XmlElement
	private Long parentGroup;
	private Long transporter;
	
    /**
     * The children are written inside one locationGroups element, with each child group as its own
     * locationGroup element.
     */
    @XmlElementWrapper(name="locationGroups")
    @XmlElement(name="locationGroup")
    private List<LocationGroupDto> children;
	
	private int aceIndicator = NONE;
	private int notificationIndicator = NONE;
	@XmlElement
	private Integer savedReportIndicator;
	@XmlElement
	private List<LocationDto> childLocations;
	
	public LocationGroupDto()
	{
	}
	
	public LocationGroupDto(String name, String description, Long parentGroup)
	{
		super();
		
		this.name        = name;
		this.description = description;
		this.parentGroup = parentGroup;
	}
	
	/**
	 * Passes id and version to the base class. The other constructors leave those to the base
	 * class's defaults.
	 */
	public LocationGroupDto(long id, long version, String name, String description, Long parentGroup) 
	{
		super(id, version);
		
        this.name        = name;
		this.description = description;
		this.parentGroup = parentGroup;
	}
	
	public String getName() 
	{
		return name;
	}
	
	public void setName(String name) 
	{
		this.name = name;
	}
	
	public String getDescription() 
	{
		return description;
	}
	
	public void setDescription(String description) 
	{
		this.description = description;
	}
	
	public Long getParentGroup() 
	{
		return parentGroup;
	}
	
	public void setParentGroup(Long parentGroup) 
	{
		this.parentGroup = parentGroup;
	}
	
	public List<LocationGroupDto> getChildren() 
	{
		return children;
	}

	/**
	 * Stores the list reference as given. flattened() reads whatever this list holds when it runs.
	 */
	public void setChildren(List<LocationGroupDto> childLocationGroups)
	{
		this.children = childLocationGroups;
	}
	
	public int getAceIndicator() 
	{
		return aceIndicator;
	}
	
	public void setAceIndicator(int aceIndicator) 
	{
		this.aceIndicator = aceIndicator;
	}
	
	public void setNotificationIndicator(int notificationIndicator) 
	{
		this.notificationIndicator = notificationIndicator;
	}
	
	public int getNotificationIndicator() 
	{
		return notificationIndicator;
	}

	public void setChildLocations(List<LocationDto> locations)
	{
		this.childLocations = locations;
	}
	
	/**
	 * Creates the list on first use. Until setChildLocations or this method is called,
	 * getChildLocations returns null.
	 */
	public void addChildLocation(LocationDto location) 
	{
		if (childLocations == null) 
		{
			childLocations = new ArrayList<LocationDto>(0);
		}

		childLocations.add(location);
	}
	
    public List<LocationDto> getChildLocations()
    {
        return childLocations;
    }
    
	public Integer getSavedReportIndicator() 
	{
		return savedReportIndicator;
	}
	
	public void setSavedReportIndicator(Integer savedReportIndicator) 
	{
		this.savedReportIndicator = savedReportIndicator;
	}

	public Long getTransporter() 
	{
		return transporter;
	}
	
	public void setTransporter(Long transporter) 
	{
		this.transporter = transporter;
	}
	
	/**
	 * Walks this group, then each child's subtree, depth first. Example: A with children B
	 * (holding C) and D yields A, B, C, D. A node whose children list is null counts as a leaf.
	 */
	public Stream<LocationGroupDto> flattened()
	{
		// The group tree must have no cycles. A group that appears inside its own subtree would
		// make the recursion run without end. Child locations are not part of the stream.
		return Stream.concat(Stream.of(this), 
							 Stream.ofNullable(children).flatMap(List::stream)
								     .flatMap(LocationGroupDto::flattened));
	}
	
	@Override
	public String toString() 
	{
		try (Formatter f = new Formatter(new StringBuilder(500))) 
		{
			f.format( "LocationGroupDto.toString()\n" );
			
			f.format( super.toString() );
			
			f.format( "%20s = %s\n", "Name",             this.getName() );
			f.format( "%20s = %s\n", "Description",      this.getDescription() );
			// Long ids print through %d as a number, or as "null" when unset. Children and child
			// locations are not printed.
			f.format( "%20s = %d\n", "parent ID",	  	 this.getParentGroup() );
			f.format( "%20s = %d\n", "ACE Indicator",	 this.getAceIndicator() );
			f.format( "%20s = %d\n", "Transporter ID",	 this.getTransporter() );
			
			return f.toString();
		}
	}

}
