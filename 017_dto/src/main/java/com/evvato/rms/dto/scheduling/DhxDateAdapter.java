package com.evvato.rms.dto.scheduling;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAccessor;
import java.util.Date;

import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * Date adapter for converting Dhtmlx date field to java Date and back. Dates are
 * formatted as "yyyy-MM-dd HH:mm:ss" in UTC.
 * <p>
 * Usage: 
 * #)Place a '@XmlJavaTypeAdapter(DhxDateAdapter.class)' annotation just above a java.util.Date 
 * field you expect to convert the format coming in to this service from the client:
 * <br>
 * <br>
 * <code>
 * @XmlJavaTypeAdapter(DhxDateAdapter.class)
 * private Date startDateTime;
 * </code>
 * <p>
 *
 */
public final class DhxDateAdapter extends XmlAdapter<String, Date> {
    
    public final static String DHX_DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
   
    /**
     * The UTC zone is required. An Instant has no calendar fields, so formatting one fails without
     * a zone, and parsing needs the zone to produce an instant.
     */
    private static DateTimeFormatter dtf = DateTimeFormatter.ofPattern(DHX_DATE_TIME_FORMAT).withZone(ZoneOffset.UTC);

    /**
     * @see  javax.xml.bind.annotation.adapters.XmlAdapter#marshal(Object)
     */
    @Override
    public String marshal(Date date) throws Exception {
        
        String result = null;
        if(date != null) {
            // Keeps seconds only and drops milliseconds, so 1,500 ms past the epoch formats the
            // same as 1,000 ms.
            result = dtf.format(date.toInstant());
        }     
        
        return result;
    }

    /**
     * @see  javax.xml.bind.annotation.adapters.XmlAdapter#unmarshal(Object)
     */
    @Override
    public Date unmarshal(String str) throws Exception {
        Date result = null;
        
        if(str != null) {
            // Text that does not match the pattern throws DateTimeParseException. Null maps to
            // null in both directions.
            TemporalAccessor instant = dtf.parse(str);
            result = Date.from(Instant.from(instant));
        }
        return result;
    }    
}
