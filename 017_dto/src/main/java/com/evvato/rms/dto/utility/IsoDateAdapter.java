/*
 * Converts Dates to and from UTC text such as 1970-01-01T00:00:00+0000 for JAXB, and passes null
 * through as null.
 */
package com.evvato.rms.dto.utility;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAccessor;
import java.util.Date;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class IsoDateAdapter extends XmlAdapter<String, Date> {

	/**
	 * The pattern stops at seconds, so marshal drops milliseconds. Unmarshal needs a +HHMM offset
	 * and throws DateTimeParseException for any other text.
	 */
	public static DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ").withZone(ZoneOffset.UTC);
	
	@Override
	public String marshal(Date d) throws Exception {
		String result = null;
		
		if (d != null)
			result = dtf.format(d.toInstant());
		
		return result;
	}

	@Override
	public Date unmarshal(String s) throws Exception {
		Date result = null;
		
		if (s != null) {
			TemporalAccessor ta = dtf.parse(s);
			result = Date.from(Instant.from(ta));
		}
		
		return result;
	}
}
