/*
 * Represents a scheduled event for JAXB as an event element. Organizer, on-behalf-of and attendees
 * are AttendeeDto values, alongside external and hashed external IDs, subject, details and the
 * all-day and private flags. Binding goes through annotated fields only, so startDate and endDate,
 * which lack annotations, are never marshalled or unmarshalled and exist only in Java and in
 * toString. Subject and details pass through TextUtil.cleanTextContent in their setters and again
 * in their getters.
 */
package com.evvato.rms.dto.scheduling;

import com.evvato.rms.dto.BaseDto;
import com.evvato.rms.dto.misc.DateTimeDto;
import com.evvato.rms.dto.utility.TextUtil;

import java.util.Formatter;
import java.util.HashSet;
import java.util.Set;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "event")
@XmlAccessorType(XmlAccessType.NONE)
public class EventDto extends BaseDto {

  private static final long serialVersionUID = -6695772327029457971L;
  @XmlElement
  private AttendeeDto organizer;
  @XmlElement
  private AttendeeDto onBehalfOf;
  @XmlElement
  private String externalEventId;
  /**
   * This is set independently of externalEventId, and nothing in this class derives one from the
   * other.
   */
  @XmlElement
  private String hashedExternalEventId;
  @XmlElement
  private String subject;
  @XmlElement
  private String details;
  /**
   * Has no JAXB annotation and the class uses NONE access, so this value and endDate are lost on
   * an XML round trip.
   */
  private DateTimeDto startDate;
  private DateTimeDto endDate;
  @XmlElement
  private boolean allDayEvent;
  @XmlElement
  private boolean privateEvent;
  /**
   * Starts as an empty HashSet, so getAttendees is non-null by default, though setAttendees may
   * store null. Duplicates are judged by AttendeeDto's equals and hashCode.
   */
  @XmlElementWrapper(name = "attendees")
  @XmlElement(name = "attendee")
  private Set<AttendeeDto> attendees = new HashSet<AttendeeDto>(0);

  public AttendeeDto getOrganizer() {
    return organizer;
  }

  public void setOrganizer(AttendeeDto organizer) {
    this.organizer = organizer;
  }

  public AttendeeDto getOnBehalfOf() {
    return onBehalfOf;
  }

  public void setOnBehalfOf(AttendeeDto onBehalfOf) {
    this.onBehalfOf = onBehalfOf;
  }

  public String getSubject() {
    // JAXB writes the field directly and bypasses setSubject, so an unmarshalled subject first
    // goes through cleanTextContent here on read. A value stored through the setter passes through
    // it twice.
    return TextUtil.cleanTextContent(subject);
  }

  public void setSubject(String subject) {
    this.subject = TextUtil.cleanTextContent(subject);
  }

  public DateTimeDto getStartDate() {
    return startDate;
  }

  public void setStartDate(DateTimeDto startDate) {
    this.startDate = startDate;
  }

  public DateTimeDto getEndDate() {
    return endDate;
  }

  public void setEndDate(DateTimeDto endDate) {
    this.endDate = endDate;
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

  public Set<AttendeeDto> getAttendees() {
    return this.attendees;
  }

  public void setAttendees(Set<AttendeeDto> attendees) {
    this.attendees = attendees;
  }

  public String getExternalEventId() {
    return externalEventId;
  }

  public void setExternalEventId(final String externalEventId) {
    this.externalEventId = externalEventId;
  }

  public String getHashedExternalEventId() {
    return hashedExternalEventId;
  }

  public void setHashedExternalEventId(final String hashedExternalEventId) {
    this.hashedExternalEventId = hashedExternalEventId;
  }

  public String getDetails() {
    return TextUtil.cleanTextContent(details);
  }

  public void setDetails(final String details) {
    this.details = TextUtil.cleanTextContent(details);
  }

  @Override
  public String toString() {
    // Unlike the booking's toString, this one includes details and both DateTimeDto values, which
    // are rendered by their own toString. getSubject and getDetails apply cleanTextContent again.
    try (Formatter f = new Formatter(new StringBuilder(2000));) {
      f.format("EventDto.toString()\n");
      f.format(super.toString());
      f.format("%20s = %s\n", "Subject", getSubject());
      f.format("%20s = %s\n", "Details", getDetails());
      f.format("%20s = %s\n", "Hash Ext Event ID", getHashedExternalEventId());
      f.format("%20s = %s\n", "StartDate", getStartDate());
      f.format("%20s = %s\n", "EndDate", getEndDate());
      f.format("%20s = %s\n", "Organizer", getOrganizer());
      return f.toString();
    }
  }
}
