/*
 * Shapes one booking for the dhtmlx scheduler's XML by mapping fields to the element names it
 * expects: startDateTime to start_date, endDateTime to end_date and subject to text. Both dates
 * pass through DhxDateAdapter when converted to and from text. With access type NONE, only the
 * annotated fields declared here are bound, and the class has no root element annotation of its
 * own.
 */
package com.evvato.rms.dto.scheduling;

import com.evvato.rms.dto.BaseDto;

import java.util.Date;
import java.util.Formatter;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * One booking as an item of the dhtmlx scheduler: start_date, end_date and text (the subject),
 * with the details, the organizer's and the attendees' names.
 */
@XmlAccessorType(XmlAccessType.NONE)
public class DhxScheduleItemDto extends BaseDto {

    private static final long serialVersionUID = -3545150068135915240L;

    @XmlJavaTypeAdapter(DhxDateAdapter.class)
    @XmlElement(name = "start_date")
    private Date startDateTime;

    @XmlJavaTypeAdapter(DhxDateAdapter.class)
    @XmlElement(name = "end_date")
    private Date endDateTime;

    /**
     * Bound to the element text rather than subject, so code that reads the XML must look for
     * text.
     */
    @XmlElement(name = "text")
    private String subject;

    @XmlElement
    private String details;

    @XmlElement
    private String organizer;

    /**
     * Written as <attendees> holding one <attendee> per name; the list has no default, so
     * getAttendees returns null until it is set.
     */
    @XmlElementWrapper(name = "attendees")
    @XmlElement(name = "attendee")
    private List<String> attendees;

    public DhxScheduleItemDto() {
    }

    public Date getStartDateTime() {
        return startDateTime;
    }

    public void setStartDateTime(Date startDateTime) {
        this.startDateTime = startDateTime;
    }

    public Date getEndDateTime() {
        return endDateTime;
    }

    public void setEndDateTime(Date endDateTime) {
        this.endDateTime = endDateTime;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getOrganizer() {
        return organizer;
    }

    public void setOrganizer(String organizer) {
        this.organizer = organizer;
    }

    public List<String> getAttendees() {
        return attendees;
    }

    public void setAttendees(List<String> attendees) {
        this.attendees = attendees;
    }

    @Override
    public String toString() {
        // Prints BaseDto's own text first, then five fields; the attendee list is not included.
        try (Formatter f = new Formatter(new StringBuilder(500))) {
            f.format("DhxScheduleItemDto.toString()\n");
            f.format("%s", super.toString());
            f.format("%20s = %s\n", "StartDateTime", startDateTime);
            f.format("%20s = %s\n", "EndDateTime", endDateTime);
            f.format("%20s = %s\n", "Subject", subject);
            f.format("%20s = %s\n", "Details", details);
            f.format("%20s = %s\n", "Organizer", organizer);
            return f.toString();
        }
    }
}
