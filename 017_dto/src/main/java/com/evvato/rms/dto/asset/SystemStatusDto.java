/*
 * Summarises one location's status: its id and name, its parent group, a tripped flag, three
 * separate asset lists and an editable flag, in a Serializable holder. The two ids start at the
 * TRANSIENT marker of -1, the lists stay null until set, and editable starts false; no method
 * checks or derives anything. toString prints only the ids, the names and the editable flag.
 */
package com.evvato.rms.dto.asset;

import java.io.Serializable;
import java.util.Formatter;
import java.util.List;

public class SystemStatusDto implements Serializable
{
    private static final long  serialVersionUID = -5194578567247296173L;
    /**
     * Sentinel stored in location and parentGroup when the no-argument constructor is used, so an
     * unset id reads -1 rather than null.
     */
    private static final long  TRANSIENT        = -1;

    private Long               location         = TRANSIENT;

    private String             locationName;

    private Long               parentGroup      = TRANSIENT;

    private String             parentGroupName;

    /**
     * Boxed, so it can be true, false, or null when never set.
     */
    private Boolean            locationTripped;

    private List<AssetDto>     systemAssets;

    private List<AssetDto>     lampAssets;

    private List<AssetDto>     sourceAssets;

    private boolean            editable         = false;

    public SystemStatusDto()
    {
    }

    /**
     * Overwrites both ids with the arguments, so passing null replaces the -1 default with null.
     */
    public SystemStatusDto( Long locationId, String locationName, Long locationGroupId, String locationGroupName )
    {
        this.location = locationId;
        this.locationName = locationName;
        this.parentGroup = locationGroupId;
        this.parentGroupName = locationGroupName;
    }

    public Long getLocation()
    {
        return location;
    }

    public void setLocation( Long location )
    {
        this.location = location;
    }

    public String getLocationName()
    {
        return locationName;
    }

    public void setLocationName( String locationName )
    {
        this.locationName = locationName;
    }

    public Long getParentGroup()
    {
        return parentGroup;
    }

    public void setParentGroup( Long parentGroup )
    {
        this.parentGroup = parentGroup;
    }

    public String getParentGroupName()
    {
        return parentGroupName;
    }

    public void setParentGroupName( String parentGroupName )
    {
        this.parentGroupName = parentGroupName;
    }

    public List<AssetDto> getSystemAssets()
    {
        return systemAssets;
    }

    public void setSystemAssets( List<AssetDto> systemAssets )
    {
        this.systemAssets = systemAssets;
    }

    public List<AssetDto> getLampAssets()
    {
        return lampAssets;
    }

    public void setLampAssets( List<AssetDto> lampAssets )
    {
        this.lampAssets = lampAssets;
    }

    public List<AssetDto> getSourceAssets()
    {
        return sourceAssets;
    }

    public void setSourceAssets( List<AssetDto> sourceAssets )
    {
        this.sourceAssets = sourceAssets;
    }

    public boolean isEditable()
    {
        return editable;
    }

    public void setEditable( boolean editable )
    {
        this.editable = editable;
    }

    @Override
    public String toString()
    {
        try (Formatter f = new Formatter(new StringBuilder(500)))
        {
            f.format( "SystemStatusDto.toString()\n" );
            // The class extends Object directly, so this prints the class name and identity hash
            // code from Object.toString.
            f.format( super.toString() );
            // For example, location 12 named Lobby prints "Location" right-aligned in 20 columns
            // (12 leading spaces), then "(12) = Lobby"; a null id prints as "(null)".
            f.format( "%20s(%d) = %s\n", "Location", getLocation(), getLocationName() );
            f.format( "%20s(%d) = %s\n", "Parent Group", getParentGroup(), getParentGroupName() );
            f.format( "%20s = %s\n", "Editable", isEditable() );
            return f.toString();
        }
    }

    public void setLocationTripped( Boolean locationTripped )
    {
        this.locationTripped = locationTripped;
    }

    public Boolean getLocationTripped()
    {
        return locationTripped;
    }

}
