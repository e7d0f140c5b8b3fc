/*
 * Holds a date-time value with its DST offset and flag, a UTC string and a time zone name, all
 * read-only here; toString prints only the value.
 */
package com.evvato.rms.client.model;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RmsDateTime extends XmlSerializedObject {
    private static final String XML_ROOT_ELEMENT_NAME = "dateTime";

    private Date value;
    private int dstOffset;
    private boolean inDst;
    private String utc;
    private String timezone;

    public RmsDateTime()  {
      super(XML_ROOT_ELEMENT_NAME);
    }

    public Date getValue() {
        return value;
    }

    public String getUTC() {
        return utc;
    }

    public int getDstOffset() {
        return dstOffset;
    }

    public boolean isDstInEffect() {
        return inDst;
    }

    public String getTimezone() {
        return timezone;
    }

    @Override
    public String toString() {
        // only the date/time value
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        // The pattern carries no zone, and SimpleDateFormat uses the JVM default time zone, so the
        // printed time ignores the timezone field. A null value prints as null.
        return value != null ? format.format(value) : "null";
    }
}
