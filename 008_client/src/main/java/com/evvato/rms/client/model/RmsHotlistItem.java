/*
 * Gives a read-only view of one hotlist entry under the hotlistItem XML root. It bundles the
 * entry's description, priority, type and status, timestamps, a relative date and time with a zone
 * id, and the asset, parameter, threshold and service provider the entry concerns. Each related
 * entity appears as an id plus a display name, and the accessors expose these with an Id or Name
 * suffix. There are no setters, so the class itself never changes a field after construction.
 */
package com.evvato.rms.client.model;

import java.util.Date;

public class RmsHotlistItem extends RmsBaseDto
{

    private static final String XML_ROOT_ELEMENT_NAME = "hotlistItem";
    
    private String description;
    private int priority;
    private int hotlistType;
    private String hotlistTypeName;
    private long statusType;
    private String statusTypeName;
    private Date created;
    private Date modified;
    /**
     * Kept as preformatted strings rather than Dates, alongside relativeTimeZoneId; no parsing or
     * zone conversion happens in this class.
     */
    private String relativeDate;
    private String relativeTime;
    private String relativeTimeZoneId;
    /**
     * A primitive long id, so an unset asset reads as 0; assetParameter and threshold below follow
     * the same rule.
     */
    private long asset;
    private String assetName;
    private long assetParameter;
    private String assetParameterName;
    private String assetParameterUnits;
    private boolean assetParameterResetAllowed;
    private String assetParameterValue;
    private long threshold;
    private String thresholdName;
    private int thresholdCompareOperator;
    private String thresholdValue;
    /**
     * Starts at -1 rather than 0, so an item with no service provider request reads as -1 from
     * getServiceProviderRequestId.
     */
    private long serviceProviderRequest = -1;
    private String serviceProviderRequestMessage;
    /**
     * Defaults to -1 like serviceProviderRequest, so test for -1, not 0, when no provider item is
     * linked.
     */
    private long serviceProviderItem = -1;
    private String serviceProviderItemName;
    
    public RmsHotlistItem()
    {
        super(XML_ROOT_ELEMENT_NAME);
    }
    
    public String getDecription()
    {
        return this.description;
    }
    
    public int getPriority()
    {
        return this.priority;
    }
    
    public String getHotlistTypeName()
    {
        return this.hotlistTypeName;
    }
    
    public int getHotlistTypeId()
    {
        return this.hotlistType;
    }
    
    public long getStatusTypeId()
    {
        return this.statusType;
    }
    
    public String getStatusTypeName()
    {
        return this.statusTypeName;
    }
    
    public Date getCreated()
    {
        return this.created;
    }
    
    public Date getModified()
    {
        return this.modified;
    }
    
    public String getRelativeDate()
    {
        return this.relativeDate;
    }
    
    public String getRelativeTime()
    {
        return this.relativeTime;
    }
    
    public String getRelativeTimezoneId()
    {
        return this.relativeTimeZoneId;
    }
    
    public long getAssetId()
    {
        return this.asset;
    }
    
    public String getAssetName()
    {
        return this.assetName;
    }
    
    public long getAssetParameterId()
    {
        return this.assetParameter;
    }
    
    public String getAssetParameterName()
    {
        return this.assetParameterName;
    }
    
    public String getAssetParameterValue()
    {
        return this.assetParameterValue;
    }
    
    public String getAssetParameterUnits()
    {
        return this.assetParameterUnits;
    }
    
    public boolean isAssetParameterResetAllowed()
    {
        return this.assetParameterResetAllowed;
    }
    
    public long getServiceProviderItemId()
    {
        return this.serviceProviderItem;
    }
    
    public String getServiceProviderItemName()
    {
        return this.serviceProviderItemName;
    }
    
    public long getServiceProviderRequestId()
    {
        return this.serviceProviderRequest;
    }
    
    public String getServiceProviderRequestMessage()
    {
        return this.serviceProviderRequestMessage;
    }

    public long getThresholdId()
    {
        return this.threshold;
    }
    
    public String getThresholdName()
    {
        return this.thresholdName;
    }
    
    public int getThresholdCompareOperator()
    {
        return this.thresholdCompareOperator;
    }
    
    public String getThresholdValue()
    {
        return this.thresholdValue;
    }
}
