/*
 * Holds one event booking as a JAXB bean that marshals to an eventBooking element. It carries
 * start and end both as Date values and as long millisecond counts, plus subject, details,
 * organizer, location, the two flags, offset, tzId and an attendee list. JAXB binds the annotated
 * fields directly, so the getters and setters play no part in XML binding. No method derives one
 * time form from the other, so callers must set whichever of the Date and millis values their
 * readers expect. toString renders a fixed subset of fields beneath the superclass text.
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
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "eventBooking")
@XmlAccessorType(XmlAccessType.NONE)
public class EventBookingDto extends BaseDto {
  private static final long serialVersionUID = -1066507900644717354L;
  @XmlElement
  private Date startDateTime;
  @XmlElement
  private Date endDateTime;
  @XmlElement
  private long startMillis;
  @XmlElement
  private long endMillis;
  @XmlElement
  private String subject;
  @XmlElement
  private String details;
  @XmlElement
  private String externalBookingId;
  @XmlElement
  private String organizer;
  @XmlElement
  private String onBehalfOf;
  @XmlElement
  private Long location;
  @XmlElement
  private boolean allDayEvent;
  @XmlElement
  private boolean privateEvent;
  @XmlElement
  private int offset;
  @XmlElement
  private String tzId;
  /**
   * Marshals as an attendees wrapper holding one attendee element per string; the field has no
   * default, so getAttendees returns null until it is set or unmarshalled.
   */
  @XmlElementWrapper(name = "attendees")
  @XmlElement(name = "attendee")
  private List<String> attendees;

  public long getStartMillis() {
    return startMillis;
  }

  public Date getStartDateTime() {
    return startDateTime;
  }

  public void setStartDateTime(final Date startDateTime) {
    this.startDateTime = startDateTime;
  }

  public Date getEndDateTime() {
    return endDateTime;
  }

  public void setEndDateTime(final Date endDateTime) {
    this.endDateTime = endDateTime;
  }

  public void setStartMillis(final long startMillis) {
    this.startMillis = startMillis;
  }

  public long getEndMillis() {
    return endMillis;
  }

  public void setEndMillis(final long endMillis) {
    this.endMillis = endMillis;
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

  public String getExternalBookingId() {
    return externalBookingId;
  }

  public void setExternalBookingId(String externalBookingId) {
    this.externalBookingId = externalBookingId;
  }

  public String getOrganizer() {
    return organizer;
  }

  public void setOrganizer(String organizer) {
    this.organizer = organizer;
  }

  public String getOnBehalfOf() {
    return onBehalfOf;
  }

  public void setOnBehalfOf(String onBehalfOf) {
    this.onBehalfOf = onBehalfOf;
  }

  public Long getLocation() {
    return location;
  }

  public void setLocation(Long location) {
    this.location = location;
  }

  public boolean isAllDayEvent() {
    return allDayEvent;
  }

  public void setAllDayEvent(boolean allDayEvent) {
    this.allDayEvent = allDayEvent;
  }

  public boolean isPrivateEvent() {
    return privateEvent;
  }

  public void setPrivateEvent(boolean privateEvent) {
    this.privateEvent = privateEvent;
  }

  public void setOffset(final int offset) {
    this.offset = offset;
  }

  public int getOffset() {
    return offset;
  }

  public List<String> getAttendees() {
    return attendees;
  }

  public void setAttendees(final List<String> attendees) {
    this.attendees = attendees;
  }

  @Override
  public String toString() {
    // The Formatter writes into a StringBuilder pre-sized to 500 chars; the result is read inside
    // the try because calling toString on a closed Formatter throws FormatterClosedException.
    try (Formatter f = new Formatter(new StringBuilder(500));) {
      f.format("EventBookingDto.toString()\n");
      f.format(super.toString());
      // Each label is right-aligned in a 20-char column, so "Subject" (7 chars) gets 13 leading
      // spaces. Details, the Date values, attendees, flags, offset and tzId are not printed.
      f.format("%20s = %s\n", "Subject", getSubject());
      f.format("%20s = %s\n", "External Booking ID", getExternalBookingId());
      f.format("%20s = %s\n", "Start Date Millis", getStartMillis());
      f.format("%20s = %s\n", "End Date Millis", getEndMillis());
      f.format("%20s = %s\n", "Location", getLocation());
      f.format("%20s = %s\n", "Organizer", getOrganizer());
      return f.toString();
    }
  }

  public void setTzId(final String tzId) {
    this.tzId = tzId;
  }

  public String getTzId() {
    return tzId;
  }
}
