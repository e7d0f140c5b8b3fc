/*
 * Carries a single booking count as the XML document
 * <bookingCount><count>n</count></bookingCount>; only the annotated count field is bound.
 */
package com.evvato.rms.dto.scheduling;

import java.io.Serializable;
import java.util.Formatter;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A number of bookings.
 */
@XmlRootElement(name = "bookingCount")
@XmlAccessorType(XmlAccessType.NONE)
public class BookingCountDto implements Serializable {

    private static final long serialVersionUID = 7362427882372439819L;

    /**
     * A long that defaults to 0, so an object that was never set and a real count of zero look the
     * same.
     */
    @XmlElement
    private long count;

    public BookingCountDto() {
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    @Override
    public String toString() {
        try (Formatter f = new Formatter(new StringBuilder(500))) {
            f.format("BookingCountDto.toString()\n");
            // The long is boxed for %s; for example, 42 prints as Count = 42 after 15 spaces of
            // padding.
            f.format("%20s = %s\n", "Count", count);
            return f.toString();
        }
    }
}
