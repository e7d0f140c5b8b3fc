/*
 * Wraps a list of EventBookingDto for JAXB as an eventBookings element, with each booking as a
 * direct eventBooking child and no extra wrapper.
 */
package com.evvato.rms.dto.scheduling;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "eventBookings")
@XmlAccessorType(XmlAccessType.NONE)
public class EventBookingsDto implements Serializable {
  private static final long serialVersionUID = 6259906921537477341L;

  private List<EventBookingDto> bookings;

  /**
   * There is no setter, so JAXB fills this list through the getter, and lazy creation keeps it
   * non-null for JAXB and callers.
   */
  @XmlElement(name = "eventBooking")
  public List<EventBookingDto> getEventBookings() {
    if (bookings == null) {
      bookings = new ArrayList<EventBookingDto>();
    }
    return bookings;
  }
}
