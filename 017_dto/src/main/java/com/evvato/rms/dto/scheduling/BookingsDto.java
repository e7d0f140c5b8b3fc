/*
 * Wraps a list of bookings under a <bookings> root, with each entry marshalled as a <booking>
 * child element.
 */
package com.evvato.rms.dto.scheduling;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name="bookings")
@XmlAccessorType (XmlAccessType.NONE)
public class BookingsDto implements Serializable {

    private static final long serialVersionUID = 1610530254557628583L;
    
    private List <BookingDto> bookings;
    
    /**
     * Null constructor
     */
    public BookingsDto() {
        
    }
        
    @XmlElement(name="booking")
    public List<BookingDto> getBookings() {
        // Creates the list on first access so the getter never returns null. Since there is no
        // setter, JAXB adds to this same list when unmarshalling.
        if(bookings == null)
            bookings = new ArrayList<BookingDto>();
        return bookings;
    }
}
