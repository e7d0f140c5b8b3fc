/*
 * Describes a location: name, contact and display settings, group and prestige links, locale
 * patterns and several indicator values. With XmlAccessType.NONE, JAXB writes only the fields
 * marked @XmlElement plus the assetLicensed getter. The other fields travel only through getters
 * and setters. Equality and hashing use only name and location group, so two instances that differ
 * in every other field still compare equal. toString writes the base class's text before this
 * class's fields.
 */
package com.evvato.rms.dto.location;

import com.evvato.rms.dto.BaseDto;

import java.util.Formatter;
import java.util.Objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "location")
@XmlAccessorType(XmlAccessType.NONE) 
public class LocationDto extends BaseDto
{
	private static final long serialVersionUID = -6538827294693403735L;
	
	/**
	 * Indicator values. NONE is the starting value of aceIndicator and notificationIndicator.
	 */
	public static final int NONE = 0;
	public static final int SELF = 1;
	
	@XmlElement
	private String name;
	private String description;
	@XmlElement
	private String phoneNumber;
	@XmlElement
	private Integer occupancy;
	private String mapUrl;
	private String webControlUrl;
	@XmlElement
	private String timezone;
	@XmlElement
	private String locale;
	@XmlElement
	private String owner;
	private boolean maintenanceModeEnabled = false;
	private Long locationGroup;
	private String locationGroupName;
	private Long prestige;
	@XmlElement
	private String prestigeName;
	/**
	 * A primitive int that starts at NONE (0), unlike savedReportIndicator, which is an Integer
	 * and stays null until set.
	 */
	private int aceIndicator = NONE;
	@XmlElement
	private Long resourceProfile;
	private String resourceProfileName;
	@XmlElement
	private Boolean mapped;
	@XmlElement
	private String localizedShortTimePattern;
	@XmlElement
	private String localizedShortDatePattern;
	private int notificationIndicator = NONE;
	@XmlElement
	private Integer savedReportIndicator;
	
	private Integer licenseInformation;
	
	/**
	 * Not used by equals, hashCode or toString, and not written to XML.
	 */
	private boolean editable;
	
	public LocationDto()
	{
	}
	
	/**
	 * Sets only name and description. Every other field keeps its declared default, such as NONE
	 * for the indicators and null for the links.
	 */
	public LocationDto(String name, String description)
	{
		super();
		
		this.name        = name;
		this.description = description;
	}
	
	/**
	 * Also sets the group and prestige ids. Setting the group here changes equality and hashing,
	 * because both use the group.
	 */
	public LocationDto(String name, String description, Long locationGroup, Long prestige)
	{
		super();
		
		this.name          = name;
		this.description   = description;
		this.locationGroup = locationGroup;
		this.prestige      = prestige;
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
	
	public String getPhoneNumber() 
	{
		return phoneNumber;
	}
	
	public void setPhoneNumber(String phoneNumber) 
	{
		this.phoneNumber = phoneNumber;
	}
	
	public Integer getOccupancy() 
	{
		return occupancy;
	}
	
	public void setOccupancy(Integer occupancy) 
	{
		this.occupancy = occupancy;
	}
	
	public String getMapUrl() 
	{
		return mapUrl;
	}
	
	public void setMapUrl(String mapUrl) 
	{
		this.mapUrl = mapUrl;
	}
	
	public String getWebControlUrl() 
	{
		return webControlUrl;
	}
	
	public void setWebControlUrl(String webControlUrl) 
	{
		this.webControlUrl = webControlUrl;
	}
	
	public String getTimezone() 
	{
		return timezone;
	}
	
	public void setTimezone(String timezone) 
	{
		this.timezone = timezone;
	}
	
	public String getOwner() 
	{
		return owner;
	}
	
	public void setOwner(String owner) 
	{
		this.owner = owner;
	}
	
	public boolean isMaintenanceModeEnabled() 
	{
		return maintenanceModeEnabled;
	}
	
	public void setMaintenanceModeEnabled(boolean maintenanceModeEnabled) 
	{
		this.maintenanceModeEnabled = maintenanceModeEnabled;
	}
	
	public Long getLocationGroup() 
	{
		return locationGroup;
	}
	
	public void setLocationGroup(Long locationGroup) 
	{
		this.locationGroup = locationGroup;
	}
	
	public Long getPrestige() 
	{
		return prestige;
	}
	
	public void setPrestige(Long prestige) 
	{
		this.prestige = prestige;
	}
	
	public int getAceIndicator() 
	{
		return aceIndicator;
	}
	
	public void setAceIndicator(int aceIndicator) 
	{
		this.aceIndicator = aceIndicator;
	}
	
	public String getLocationGroupName() 
	{
		return locationGroupName;
	}
	
	public void setLocationGroupName(String locationGroupName) 
	{
		this.locationGroupName = locationGroupName;
	}
	
	public String getPrestigeName() 
	{
		return prestigeName;
	}
	
	public void setPrestigeName(String prestigeName) 
	{
		this.prestigeName = prestigeName;
	}
	
	public boolean isEditable() 
	{
		return editable;
	}
	
	public void setEditable(boolean editable) 
	{
		this.editable = editable;
	}
	
	public void setNotificationIndicator(int notificationIndicator) 
	{
		this.notificationIndicator = notificationIndicator;
	}
	
	public int getNotificationIndicator() 
	{
		return notificationIndicator;
	}
	
	public Integer getSavedReportIndicator() 
	{
		return savedReportIndicator;
	}
	
	public void setSavedReportIndicator(Integer savedReportIndicator) 
	{
		this.savedReportIndicator = savedReportIndicator;
	}
	
	public void setLicenseInformation(Integer licenseInformation) 
	{
		this.licenseInformation = licenseInformation;
	}
	
	public Integer getLicenseInformation()
	{
		return this.licenseInformation;
	}

	public Long getResourceProfile() 
	{
		return resourceProfile;
	}
	
	public void setResourceProfile(Long resourceProfile) 
	{
		this.resourceProfile = resourceProfile;
	}
	
	public String getResourceProfileName() 
	{
		return resourceProfileName;
	}
	
	public void setResourceProfileName(String resourceProfileName) 
	{
		this.resourceProfileName = resourceProfileName;
	}
	
	public Boolean getMapped() 
	{
		return mapped;
	}
	
	public void setMapped(Boolean mapped) 
	{
		this.mapped = mapped;
	}

	public String getLocale() 
	{
		return locale;
	}
	
	public void setLocale(String locale) 
	{
		this.locale = locale;
	}
	
	public String getLocalizedShortTimePattern() 
	{
		return localizedShortTimePattern;
	}

	public void setLocalizedShortTimePattern(String localizedShortTimePattern)
	{
		this.localizedShortTimePattern = localizedShortTimePattern;
	}

	public String getLocalizedShortDatePattern() 
	{
		return localizedShortDatePattern;
	}

	public void setLocalizedShortDatePattern(String localizedShortDatePattern) 
	{
		this.localizedShortDatePattern = localizedShortDatePattern;
	}

	/**
	 * Returns true for every instance and is written to XML as the element assetLicensed. No field
	 * backs it, so there is no setter.
	 */
	@XmlElement(name="assetLicensed")
	public Boolean isAssetLicensed()
	{
		return true;
	}

	/**
	 * Uses only name and locationGroup, the same fields equals compares. A null name counts as 0.
	 * Example: name hash h with no group gives 37*17+h = 629+h.
	 */
	@Override
	public int hashCode()
	{
		int result = 17;
		
		result = 37 * result + Objects.hashCode(getName());
		// A null group adds nothing to the hash. This stays consistent with equals, which treats
		// two null groups as a match.
		if( getLocationGroup() != null)
		{
			result = 37 * result + getLocationGroup().hashCode();
		}

		return result;
	}
	
	@Override
	public boolean equals(Object obj)
	{
		if( this == obj)
		{
			return true;
		}
		else if( ! (obj instanceof LocationDto) )
		{
	        // instanceof is false for null, so a null argument ends here. Instances of subclasses
	        // pass the check.
	        return false;
		}

		LocationDto other = (LocationDto) obj;

		// Objects.equals counts two null names as equal.
		if( ! Objects.equals(getName(), other.getName()) )
		{
			return false;
		}

		// Two null groups match. When only one of the groups is set, the objects differ.
		if( getLocationGroup() != null )
		{
			if( other.getLocationGroup() != null )
			{			
				if( ! getLocationGroup().equals(other.getLocationGroup()) )
				{
					return false;
				}
			}
			else
			{
				return false;
			}
		}
		else if (other.getLocationGroup() != null )
		{
			return false;
		}

		return true;
	}
	
	@Override
	public String toString() 
	{
		try (Formatter f = new Formatter(new StringBuilder(500))) 
		{
			f.format( "LocationDto.toString()\n" );
			
			// The base class's text comes first, then this class's labelled fields.
			f.format( super.toString() );
			
			f.format( "%20s = %s\n", "Name",            this.getName() );
			f.format( "%20s = %s\n", "Description",     this.getDescription() );
			f.format( "%20s = %s\n", "Prestige",        this.getPrestigeName() );
			f.format( "%20s = %s\n", "Group Name",      this.getLocationGroupName() );
			// resourceProfile is a Long. %d prints it as a number, or as "null" when it is unset.
			f.format( "%20s = %d\n", "Resource Profile ID", this.getResourceProfile() );
			f.format( "%20s = %s\n", "Resource Profile Name", this.getResourceProfileName() );
			f.format( "%20s = %s\n", "Mapped",          this.getMapped() );
			f.format( "%20s = %s\n", "TimeZone",        this.getTimezone() );
			f.format( "%20s = %s\n", "Locale",          this.getLocale() );
			f.format( "%20s = %s\n", "Localized short Date ",  this.getLocalizedShortDatePattern() );
			f.format( "%20s = %s\n", "Localized short Time", this.getLocalizedShortTimePattern() );
			f.format( "%20s = %s\n", "SavedReport Indicator", this.getSavedReportIndicator() );
			// The int indicators go through %s, which prints the same digits as %d.
			f.format( "%20s = %s\n", "Ace Indicator",   this.getAceIndicator() );
			f.format( "%20s = %s\n", "Notification Indicator", this.getNotificationIndicator() );
			f.format( "%20s = %s\n", "License Information", this.getLicenseInformation() );
			
			return f.toString();
		}
	}
	
}
