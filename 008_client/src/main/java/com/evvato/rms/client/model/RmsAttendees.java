package com.evvato.rms.client.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;

public class RmsAttendees extends XmlSerializedObject {
    public static final String XML_ROOT_ELEMENT_NAME = "attendees";

    private String[] attendee;

    public RmsAttendees() {
        super(XML_ROOT_ELEMENT_NAME);
    }

    /** Returns the list of attendees. If there are attendees it will return a string list.
     * If there are none, it will return a zero-element list.
     */
    public List getAttendeesAsList() {
        // The non-empty case returns a fixed-size view backed by the array, the empty case a new
        // modifiable list, so callers cannot add to both alike.
        if (hasAttendees()) {
            return Arrays.asList(attendee);
        }
        return new ArrayList();
    }

    /** Returns a  string that is a comma-separated list of attendee names  */
    public String getAttendeesFriendlyNameListing() {
        // Example: ["x", "y"] gives "x, y"; no attendees gives an empty string.
        String csv = "";
        List attendees = this.getAttendeesAsList();
        for (Iterator i = attendees.iterator(); i.hasNext(); ) {
            String attendee = (String) i.next();
            csv += attendee;
            if (i.hasNext()) {
                csv += ", ";
            }
        }
        return csv;
    }

    public boolean hasAttendees(){
        return ArrayUtils.isNotEmpty(attendee);
    }

    public String[] getAttendee() {
        return attendee;
    }

    public void setAttendee(String[] attendee) {
        this.attendee = attendee;
    }

    @Override
    public String toString() {
        return "RmsAttendees [attendee=" + (attendee != null ? Arrays.asList(attendee) : null) + "]";
    }


}
