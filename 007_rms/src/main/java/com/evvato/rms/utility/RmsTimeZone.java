package com.evvato.rms.utility;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Formatter;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;
import java.util.Set;
import java.util.TimeZone;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

/**
 * This class provide some methods to aid in the use of timezones.
 * In particular, this should be your main interface when you are
 * required to work outside of UTC time.
 */
@XmlRootElement(name = "timezone")
@XmlAccessorType(XmlAccessType.NONE)
public class RmsTimeZone implements Comparable<RmsTimeZone>, Serializable
{
	private static final long serialVersionUID = -5293094405107995786L;
	/** 
	* This is a regular expression matcher for timezone IDs.
	* This is needed because otherwise we get a bunch of country codes and other IDs that are not
	* region-based time zones. 
	*/
	public static final  String TIMEZONE_ID_REGEX = "^(Africa|America|Antarctica|Arctic|Asia|Atlantic|Australia|Europe|Indian|Pacific)/.*";
	private static final Logger log = LoggerFactory.getLogger(RmsTimeZone.class);
	private static final String INCLUDE_TIMEZONE_FILE_NAME = "includeTimeZones.txt";
	private static final String CONFIG_DIR = "com.evvato.rms.config.path";
	private static final String FILE_SEPARATOR = "file.separator";
	
	@XmlElement
	private String id;
	
	@XmlElement
	private String displayName;
	
	@XmlElement
	private String shortName;
	
	@XmlElement
	private String dstShortName;
	
	@XmlElement
	private String longName;
	
	@XmlElement
	private String dstLongName;
	
	@XmlElement
	private String utcName;
	
	@XmlElement
	private int rawOffset;
	
	@XmlElement
	private int offset;
	
	@XmlElement
	private boolean inDST;
	
	@XmlElement
	private boolean usesDST;
	
	/**
	 * This method generates a list of timezones that are good enough
	 * for our application.
	 * @return the timezones, sorted by raw offset and then by ID
	 */
	public static List<RmsTimeZone> generateListOfTimeZones()
	{
		log.debug("generateListOfTimeZones() entered");
		
		/*
		 * Since TimeZone.getAvailableIDs() returns a ton of duplicates, using a hash map makes
		 * removing duplicates easy.
		 */
		HashMap<String,RmsTimeZone> finalMap = new HashMap<>(200);
		List<RmsTimeZone> results = new ArrayList<>();
		String[] fullList = TimeZone.getAvailableIDs();
		Set<RmsTimeZone> timezones = new HashSet<>();
		Set<String> include = new HashSet<>();
		Set<String> exclude = new HashSet<>();
		
		// Both sets stay empty if the config file is missing.
		loadAllInclusiveTimeZones(include, exclude);
		
		for ( String tzId : fullList )
		{
			/*
			 * We only want region-based timezone IDs.
			 */
			if ( tzId.matches(TIMEZONE_ID_REGEX) )
			{
				RmsTimeZone tz = new RmsTimeZone(tzId);
				/*
				 * If they are the same rules under a different name, I don't want it, unless
				 * it is explicitly included.
				 */
				boolean added = timezones.add(tz);
				// Equality means same rules, so the first ID in getAvailableIDs order claims its
				// rules. Later IDs with identical rules are dropped unless they are listed in
				// include.
				if ( !added )
				{
					if ( include.contains(tzId))
					{
						log.trace("Including timezone {}", tzId);
						finalMap.put(tzId, tz);
					}
				}
				else
				{
					finalMap.put(tzId, tz);
				}
				
				// Exclusion wins over inclusion. When the excluded ID was the one that claimed its
				// rules, it also leaves the set, so a later ID with the same rules can take its
				// place.
				if ( exclude.contains(tzId))
				{
					log.trace("Removing timezone {}", tzId);
					finalMap.remove(tzId);
					if ( added )
					{
						timezones.remove(tz);
					}
				}
			}
		}
		
		// Map values have no defined order; the sort below fixes it.
		results.addAll(finalMap.values());
		/*
		 * Sort them in proper numeric order.
		 */
		Collections.sort(results);
		
		return results;
	}
	
	public static void main(String[] args) {
		List<RmsTimeZone> list = generateListOfTimeZones();
		
		for (RmsTimeZone tz : list) {
			System.out.println(tz.getDisplayName());
		}
		
	}
	
	/**
	 * Used by JAXB; all fields stay null or zero until set.
	 */
	public RmsTimeZone()
	{
		// Empty for XML
	}
	
	public RmsTimeZone(String id)
	{
		if ( id == null )
		{
			// A null id means the JVM default zone.
			id = TimeZone.getDefault().getID();
		}
		this.id = id;
		// An unrecognised id yields GMT here, with zero offsets.
		TimeZone tz = TimeZone.getTimeZone(this.id);
		// Offsets are in milliseconds. rawOffset excludes daylight saving, while offset includes
		// it as of construction. Both are snapshots that go stale when DST starts or ends.
		rawOffset = tz.getRawOffset();
		offset =  tz.getOffset(System.currentTimeMillis());
		inDST = tz.inDaylightTime(getLocalCalendar().getTime());
		usesDST = tz.useDaylightTime();
		
		generateDisplayName();
		generateShortName();
		generateLongName();
	}
	
	public String getId()
	{
		return id;
	}
	public void setId(String id)
	{
		this.id = id;
	}
	public String getDisplayName()
	{
		return displayName;
	}
	public void setDisplayName(String displayName)
	{
		this.displayName = displayName;
	}
	public void setRawOffset(int rawOffset)
	{
		this.rawOffset = rawOffset;
	}
	public int getRawOffset()
	{
		return rawOffset;
	}
	public void setOffset(int offset)
	{
		this.offset = offset; 
	}
	public int getOffset() {
	    return offset;
	}
	public String getShortName()
	{
		return shortName;
	}
	public void setShortName(String shortName)
	{
		this.shortName = shortName;
	}
	public String getLongName()
	{
		return longName;
	}
	public void setLongName(String longName)
	{
		this.longName = longName;
	}
	public String getUtcName()
	{
		return utcName;
	}
	public void setUtcName(String utcName)
	{
		this.utcName = utcName;
	}
	public String getDstShortName()
	{
		return dstShortName;
	}
	public void setDstShortName(String dstShortName)
	{
		this.dstShortName = dstShortName;
	}
	public String getDstLongName()
	{
		return dstLongName;
	}
	public void setDstLongName(String dstLongName)
	{
		this.dstLongName = dstLongName;
	}
	
	public boolean isInDST() {
	    return inDST;
	}
	
	public void setInDST(boolean inDST) {
	    this.inDST = inDST;
	}

    public boolean isUsesDST() {
        return usesDST;
    }
    
    public void setUsesDST(boolean usesDST) {
        this.usesDST = usesDST;
    }
    
	
	
	/**
	 * This method gets the Java TimeZone.
	 *
	 * NOTE: package-private visibility to keep this out of
	 *       XML/JSON conversion.
	 */
	TimeZone getTimeZone()
	{
		// This is built fresh from id on each call, so the offset and name setters do not affect
		// it.
		return TimeZone.getTimeZone(id);
	}
	
	/**
	 * Creates a human-readable time zone from rawOffset in milliseconds
	 *
	 * unit of rawOffset is in milliseconds for example  21600000 is 6 hours greater  than UTC.
	 */
	void generateDisplayName() {
		
		TimeZone tz = getTimeZone();
		// Example: raw -12600000 ms gives 12600 s, remainder 1800, hours 3 and minutes 30, so
		// "UTC-03:30". 19800000 gives "UTC+05:30".
		int raw = tz.getRawOffset();
		if (raw == 0){
			utcName = "UTC";
		}
		else {
			int sign = ((raw < 0) ? -1: 1);
			
			int seconds = Math.abs(raw / 1000);
			int remainder = seconds % 3600; // remainder in seconds
			int hours = ((seconds - remainder) / 3600);
			int minutes = remainder/60; // 60 seconds per minute
			// "%0+3d" pads to three characters including the sign, so 5 hours prints "+05".
			// Minutes are always positive.
			utcName = String.format("UTC%0+3d:%02d", sign * hours, minutes);
		}
		// This uses the raw offset, so the display name does not change during daylight saving.
		this.displayName = "(" + utcName + ") " + tz.getID();
	}
	
	/**
	 * This method sets a short name (3-4 chars), such as:
	 * PDT, CST, etc.
	 */
	void generateShortName()
	{
		TimeZone tz = getTimeZone();
		// dstShortName names the current season, which is the standard name when not in DST.
		// shortName is always the standard name.
		setDstShortName(tz.getDisplayName(tz.inDaylightTime(getLocalCalendar().getTime()), TimeZone.SHORT));
		setShortName(tz.getDisplayName(false, TimeZone.SHORT));
	}
	
	/**
	 * This method sets a long name, such as:
	 * Pacific Daylight Time or Mountain Standard Time
	 */
	void generateLongName()
	{
		TimeZone tz = getTimeZone();
		// dstLongName follows the current season; longName is always the standard name.
		setDstLongName(tz.getDisplayName(tz.inDaylightTime(getLocalCalendar().getTime()), TimeZone.LONG));
		setLongName(tz.getDisplayName(false, TimeZone.LONG));
	}
	
	/**
	 * Get Calendar in UTC time
	 */
	public static Calendar getUTCCalendar()
	{
		TimeZone utczone = TimeZone.getTimeZone("UTC");
		
		return Calendar.getInstance(utczone);
	}
	
	/**
	 * Get a calendar in the allocated timezone.
	 */
	public Calendar getLocalCalendar()
	{
		TimeZone localZone = getTimeZone();
		
		return Calendar.getInstance(localZone);
	}
	
	/**
	 * Convert a calendar in local time to UTC.
	 * Each such instance is only accurate for that one point in time.
	 */
	public Calendar getUTCCalendarFromLocalCalendar(Calendar localTime)
	{
		Calendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		Calendar local = new GregorianCalendar(getTimeZone());
		
		// Calendars hold an instant, so the result is the same point in time as localTime; only
		// the zone used for its fields changes.
		local.setTime(localTime.getTime());
		utc.setTime(local.getTime());
		return utc;
	}
	
	/**
	 * Convert a calendar in UTC time to my local timezone.
	 * Each such instance is only accurate for that one point in time.
	 * @param utcTime the calendar in UTC time
	 * @return a calendar in this timezone for the same point in time
	 */
	public Calendar getLocalCalendarFromUTCCalendar(Calendar utcTime)
	{
		Calendar local = new GregorianCalendar(getTimeZone());
		
		local.setTime(utcTime.getTime());
		return local;
	}
	
	/**
	 * <p> This method loads-in a file located in the configuration directory:
	 * <i>includeTimeZones.txt</i>.  This file contains strings, such as:
	 * <i>MST<i>
	 * <ul>
	 * <li>Leading '+' will include the time zone that follows, like <i>+MST</i></li>
	 * <li>Leading '-' will exclude the time zone that follows, like <i>-MST</i></li>
	 * </ul>
	 * <p> Blank lines are completely ignored.  Entries with white space before
	 * any leading '+' or '-' are not supported and unreliable.
	 *
	 * <p> Any timezone we mention here <strong>MUST</strong> exist in the system, else it will be ignored
	 *
	 * @param include holds the list of inclusive time zones back to the caller
	 * @param exclude holds the list of exclusive time zones back to the caller
	 */
	private static void loadAllInclusiveTimeZones( Set<String> include, Set<String> exclude)
	{
		/*
		 * Within the configuration directory, file "includeTimeZones.txt" holds the list of timezones or edits
		 * to the list of timezones included.  These may be:
		 * <ul>
		 * 	<li>inclusive - plain-old timezone or one that has edict of '+' prepended</li>
		 * 	<li>exclusive - has the leading edict of '-', which excludes the included time zone</li>
		 * </ul>
		 */
		Scanner sc = null;

		try
		{
			// If the property is unset, the path begins with "null" and the file is normally not
			// found.
			String configPath = System.getProperty(CONFIG_DIR);

			sc = new Scanner(new File( configPath + System.getProperty(FILE_SEPARATOR) + INCLUDE_TIMEZONE_FILE_NAME));
			while ( sc.hasNextLine() )
			{
				// Lines are not trimmed. A line holding only spaces, or one like " -MST", is added
				// as a plain include.
				String tzId = sc.nextLine();
				/*
				 * Ignore blank lines
				 */
				if (!StringUtils.hasLength(tzId))
				{
					continue;
				}
				/*
				 * Handle inclusive tzid
				 */
				if (tzId.startsWith("+"))
				{
					// "+MST" and "MST" are treated alike.
					include.add(tzId.substring(1));
					continue;
				}
				/*
				 * Handle exclusive tzid
				 */
				if ( tzId.startsWith("-"))
				{
					exclude.add(tzId.substring(1));
					continue;
				}
				/*
				 * Plain-old tzid, simply include
				 */
				include.add(tzId);
			}
		}
		catch (FileNotFoundException e)
		{
			// A missing file is only logged; the caller proceeds with no includes or excludes.
			log.error(e.getMessage());
		}
		finally
		{
			if (sc != null)
			{
				sc.close();
			}
		}
	}

	@Override
	public boolean equals(Object obj) {
	    if (this == obj) {
		return true;
	    }
	    
	    if (!(obj instanceof RmsTimeZone)) {
		return false;
	    }
	    RmsTimeZone that = (RmsTimeZone) obj;
	    // Zones with different IDs but identical rules are equal; generateListOfTimeZones relies
	    // on this to drop duplicates.
	    return this.getTimeZone().hasSameRules(that.getTimeZone());
	}
	
	@Override
	public int hashCode() {
	    return this.getTimeZone().hashCode();
	}
    
    /**
     * We sort the timezones based on rawOffset because many timezones like Ceuta, Madrid  
     * have the same offset i.e rawOffset.
     * Timezones with the same raw offset are ordered by ID.
     */
    @Override
    public int compareTo(RmsTimeZone rtz) {
	    int result = 0;
	    // This compares the live TimeZone, not the rawOffset field, so setRawOffset() has no
	    // effect on ordering. For example, UTC-05:00 sorts before UTC+01:00, and Africa/Ceuta
	    // sorts before Europe/Madrid at the same offset.
	    if (this.getTimeZone().getRawOffset() < rtz.getTimeZone().getRawOffset()) {
		result = -1;
	    } else if (this.getTimeZone().getRawOffset() == rtz.getTimeZone().getRawOffset()) {
		/*
		 * Timezones with same raw offset
		 */
		result = this.getTimeZone().getID().compareTo(rtz.getTimeZone().getID());
	    } else {
		result = 1;
	    }
	    return result;
    }
    
    @Override
    public String toString() {
        try (Formatter f = new Formatter(new StringBuilder(500))) {
            f.format("RmsTimeZone.toString()\n");
            f.format("%20s = %s\n", "ID", getId());
            f.format("%20s = %s\n", "Display Name", getDisplayName());
            f.format("%20s = %s\n", "Short Name", getShortName());
            f.format("%20s = %s\n", "Long Name", getLongName());
            f.format("%20s = %s\n", "UTC Name", getUtcName());
            f.format("%20s = %d\n", "Raw Offset", getRawOffset());
            f.format("%20s = %d\n", "Offset", getOffset());
            f.format("%20s = %s\n", "inDST", isInDST());
            f.format("%20s = %s\n", "usesDST", isUsesDST());
            
            // f.toString() is evaluated before try-with-resources closes the Formatter.
            return f.toString();
            
        }
    }
}
