/*
 * Describes a room location under the location XML root, holding its name, contact, capacity,
 * locale, ownership and licensing fields, and expresses times in that location's zone. A transient
 * RmsTimeZone, set through setRmsTimeZone, drives getMasterUtcTime, getDate and the formatting
 * methods; getDate and the formatting methods need it set before they are called. Formatting uses
 * the stored short date and time patterns unless the caller passes its own. Identity in equals and
 * hashCode comes from getId() alone.
 */
package com.evvato.rms.client.model;

import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.util.DateTimeUtils;
import com.evvato.rms.client.util.Validator;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class RmsLocation extends RmsBaseDto 
{
    private static final String DEFAULT_SHORT_TIME_PATTERN = "h:mm a";
    private static final String DEFAULT_SHORT_DATE_PATTERN = "M/d/yy";
	private static final String XML_ROOT_ELEMENT_NAME = "location";
	public static final String NETLINX_COMMAND_NAME = "LOCATION";

	/**
	 * Transient, so Java serialization would skip it; it is assigned only in the constructor.
	 */
	private transient Logger logger;
    
    /**
     * Transient like the logger. When it is null, getMasterUtcTime returns the current time
     * unshifted, and getDate and the formatting methods have no zone to read.
     */
    private transient RmsTimeZone rmsTimeZone;
    private String name;
    private String phoneNumber;
    private int occupancy;
    private String timezone;
    private String locale;
    private String owner;
    private String prestigeName;
    private Long resourceProfile;
    private Boolean mapped;
    private boolean assetLicensed; 
    private String localizedShortTimePattern;
    private String localizedShortDatePattern;

	public RmsLocation()
	{
	    super(XML_ROOT_ELEMENT_NAME);
	    this.logger = Log.getLogger(this.getClass().getName());
	    
	    // mapped starts as false rather than null, and the two patterns start at M/d/yy and h:mm
	    // a, so formatting works before any localized pattern is set.
	    this.mapped = new Boolean(false);
	    this.localizedShortTimePattern = DEFAULT_SHORT_TIME_PATTERN;
        this.localizedShortDatePattern = DEFAULT_SHORT_DATE_PATTERN;
	}
	
	public String getName()
	{
	    return this.name;
	}
	
	public void setName(String name)
	{
	    this.name = name;
	}
	
	public String getTimezone()
	{
	    return this.timezone;
	}
	
	public void setTimezone(String timezone)
	{
	    this.timezone = timezone;
	}
	
	public boolean isAssetLicensed()
	{
	    return this.assetLicensed;
	}
	
	public void setAssetLicensed(boolean assetLicensed)
	{
	    this.assetLicensed = assetLicensed;
	}
	
	public int getOccupancy()
	{
	    return this.occupancy;
	}
	
	public void setOccupancy(int occupancy)
	{
	    this.occupancy = occupancy;
	}
	
	public String getPrestigeName()
	{
	    return this.prestigeName;
	}
	
	public void setPrestigeName(String prestigeName)
	{
	    this.prestigeName = prestigeName;
	}
	
	public String getOwner()
	{
	    return this.owner;
	}
	
	public void setOwner(String owner)
	{
	    this.owner = owner;
	}
	
	public String getPhoneNumber()
	{
	    return this.phoneNumber;
	}
	
	public void setPhoneNumber(String phoneNumber)
	{
	    this.phoneNumber = phoneNumber;
	}
	
	public String getLocale()
	{
	    return this.locale;
	}
	
	public void setLocale(String locale)
	{
	    this.locale = locale;
	}
	
	public Long getResourceProfile()
	{
	    return this.resourceProfile;
	}
	
	public void setResourceProfile(Long resourceProfile)
	{
	    this.resourceProfile = resourceProfile;
	}
	
	public Boolean isMapped()
	{
        return mapped;
    }

    public void setMapped(Boolean mapped)
    {
        this.mapped = mapped;
    }
	
    
    public RmsTimeZone getRmsTimeZone() {
        return rmsTimeZone;
    }

    public void setRmsTimeZone(RmsTimeZone rmsTimeZone) {
        this.rmsTimeZone = rmsTimeZone;
    }

    public String getLocalizedShortTimePattern() {
        return localizedShortTimePattern;
    }

    public void setLocalizedShortTimePattern(String localizedShortTimePattern) {
        this.localizedShortTimePattern = localizedShortTimePattern;
    }

    public String getLocalizedShortDatePattern() {
        return localizedShortDatePattern;
    }

    public void setLocalizedShortDatePattern(String localizedShortDatePattern) {
        this.localizedShortDatePattern = localizedShortDatePattern;
    }
    
    
    /**
     * Starts from the current instant and subtracts rmsTimeZone.getOffset() as milliseconds. With
     * an offset of 3600000, the result is one hour before now; with no time zone set, the result
     * is now.
     */
    public Date getMasterUtcTime() {
    	Calendar cal = Calendar.getInstance();
    	if (rmsTimeZone != null) {
    		cal.add(Calendar.MILLISECOND, -rmsTimeZone.getOffset());
    	}
    	return cal.getTime();
    }
    
    /**
     * Needs rmsTimeZone set. It reads the shifted time from getMasterUtcTime in the location's
     * zone, then sets the hour and minute there while seconds and milliseconds keep their current
     * values. If that calendar reads 09:05:42, getDate(14, 30) gives 14:30:42 on the same day in
     * that zone.
     */
    public Date getDate(int hours, int minutes) {
        TimeZone timeZone = getRmsTimeZone().getTimeZone();
        Calendar calendar = Calendar.getInstance(timeZone);
        calendar.setTime(getMasterUtcTime());
        calendar.set(Calendar.HOUR_OF_DAY, hours);
        calendar.set(Calendar.MINUTE, minutes);
        return calendar.getTime();
    }

    /**
     * Formats in the location's zone with localizedShortDatePattern, which is M/d/yy unless
     * changed; date is passed to Validator first, and rmsTimeZone must be set.
     */
    public String getShortFormattedDate(Date date) {
        Validator.assertObjectNotNull(date, "Date date");
        TimeZone timeZone = getRmsTimeZone().getTimeZone();
        return DateTimeUtils.getShortFormattedDate(date, timeZone, localizedShortDatePattern);
    }
    
    /**
     * Same as the one-argument form, but uses the caller's pattern in place of the stored one.
     */
    public String getShortFormattedDate(Date date, String datePattern) {
        Validator.assertObjectNotNull(date, "Date date");
        TimeZone timeZone = getRmsTimeZone().getTimeZone();
        return DateTimeUtils.getShortFormattedDate(date, timeZone, datePattern);
    }
    
    /**
     * Time counterpart of getShortFormattedDate, using localizedShortTimePattern, which is h:mm a
     * unless changed.
     */
    public String getShortFormattedTime(Date time) {
        Validator.assertObjectNotNull(time, "Date time");
        TimeZone timeZone = getRmsTimeZone().getTimeZone();
        return DateTimeUtils.getShortFormattedTime(time, timeZone, localizedShortTimePattern);
    }
    
    public String getShortFormattedTime(Date time, String timePattern) {
        Validator.assertObjectNotNull(time, "Date time");
        TimeZone timeZone = getRmsTimeZone().getTimeZone();
        return DateTimeUtils.getShortFormattedTime(time, timeZone, timePattern);
    }
    
    
	@Override
	public String toString() {
		return "RmsLocation [rmsTimeZone=" + rmsTimeZone + ", name=" + name + ", phoneNumber=" + phoneNumber + ", occupancy=" + occupancy + ", timezone=" + timezone
		        + ", locale=" + locale + ", owner=" + owner + ", prestigeName=" + prestigeName + ", resourceProfile=" + resourceProfile + ", mapped=" + mapped + ", assetLicensed="
		        + assetLicensed + "]";
	}
	
    @Override
	public int hashCode()
	{
        // Hash and equality rest only on getId(), so two locations with the same id are
        // interchangeable in sets and maps whatever their names or zones.
        return this.getId().hashCode();
	}
	
    @Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		RmsLocation other = (RmsLocation) obj;
		
		if(this.getId().equals( other.getId()) == false)
		{
            return false;
        }
		return true;
	}
}
