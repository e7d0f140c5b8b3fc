/*
 * Holds the data a booking carries besides its UTC times: local start and end, when the scheduling
 * connector last reported and changed it, and numbered free fields that the connector fills. It
 * links back to its booking. Neither side's setter updates the other, so whoever pairs a Booking
 * with its auxiliary must set both references.
 */
package com.evvato.rms.model.scheduling;

import com.evvato.rms.model.BaseEntity;

import java.io.Serializable;
import java.util.Date;

/**
 * What a booking carries besides its times: the local start and end in the location's time
 * zone, when the scheduling connector last reported and changed it, and free fields that the
 * connector fills.
 */
public class BookingAuxiliary extends BaseEntity implements Serializable {
    private static final long serialVersionUID = -1384468301458096270L;

    /**
     * A back reference; it stays null until setBooking is called, even on the auxiliary that a new
     * Booking creates.
     */
    private Booking booking;

    /**
     * The local start and end are stored beside the booking's UTC times, not derived from them.
     * Changing one pair does not update the other.
     */
    private Date localStartDateTime;

    private Date localEndDateTime;

    /**
     * Set from outside when the connector last reported this booking; nothing here compares it
     * with lastModified.
     */
    private Date lastTroll;

    private Date lastModified;

    /**
     * These are boxed Integers, so an unused slot is null rather than 0. Callers unboxing them
     * must check for null first.
     */
    private Integer auxInt1;
    private Integer auxInt2;
    private Integer auxInt3;
    private Integer auxInt4;
    private Integer auxInt5;

    /**
     * There are five short text slots, with their meaning assigned by whoever fills them.
     */
    private String auxText1;
    private String auxText2;
    private String auxText3;
    private String auxText4;
    private String auxText5;

    /**
     * There are three memo slots for longer text, named apart from the text slots. This class puts
     * no length limit on any of them.
     */
    private String auxMemo1;
    private String auxMemo2;
    private String auxMemo3;

    public BookingAuxiliary() {
    }

    public Booking getBooking() {
        return booking;
    }

    /**
     * Sets only this side; Booking.bookingAuxiliary is not changed.
     */
    public void setBooking(Booking booking) {
        this.booking = booking;
    }

    public Date getLocalStartDateTime() {
        return localStartDateTime;
    }

    public void setLocalStartDateTime(Date localStartDateTime) {
        this.localStartDateTime = localStartDateTime;
    }

    public Date getLocalEndDateTime() {
        return localEndDateTime;
    }

    public void setLocalEndDateTime(Date localEndDateTime) {
        this.localEndDateTime = localEndDateTime;
    }

    public Date getLastTroll() {
        return lastTroll;
    }

    public void setLastTroll(Date lastTroll) {
        this.lastTroll = lastTroll;
    }

    public Date getLastModified() {
        return lastModified;
    }

    public void setLastModified(Date lastModified) {
        this.lastModified = lastModified;
    }

    public Integer getAuxInt1() {
        return auxInt1;
    }

    public void setAuxInt1(Integer auxInt1) {
        this.auxInt1 = auxInt1;
    }

    public Integer getAuxInt2() {
        return auxInt2;
    }

    public void setAuxInt2(Integer auxInt2) {
        this.auxInt2 = auxInt2;
    }

    public Integer getAuxInt3() {
        return auxInt3;
    }

    public void setAuxInt3(Integer auxInt3) {
        this.auxInt3 = auxInt3;
    }

    public Integer getAuxInt4() {
        return auxInt4;
    }

    public void setAuxInt4(Integer auxInt4) {
        this.auxInt4 = auxInt4;
    }

    public Integer getAuxInt5() {
        return auxInt5;
    }

    public void setAuxInt5(Integer auxInt5) {
        this.auxInt5 = auxInt5;
    }

    public String getAuxText1() {
        return auxText1;
    }

    public void setAuxText1(String auxText1) {
        this.auxText1 = auxText1;
    }

    public String getAuxText2() {
        return auxText2;
    }

    public void setAuxText2(String auxText2) {
        this.auxText2 = auxText2;
    }

    public String getAuxText3() {
        return auxText3;
    }

    public void setAuxText3(String auxText3) {
        this.auxText3 = auxText3;
    }

    public String getAuxText4() {
        return auxText4;
    }

    public void setAuxText4(String auxText4) {
        this.auxText4 = auxText4;
    }

    public String getAuxText5() {
        return auxText5;
    }

    public void setAuxText5(String auxText5) {
        this.auxText5 = auxText5;
    }

    public String getAuxMemo1() {
        return auxMemo1;
    }

    public void setAuxMemo1(String auxMemo1) {
        this.auxMemo1 = auxMemo1;
    }

    public String getAuxMemo2() {
        return auxMemo2;
    }

    public void setAuxMemo2(String auxMemo2) {
        this.auxMemo2 = auxMemo2;
    }

    public String getAuxMemo3() {
        return auxMemo3;
    }

    public void setAuxMemo3(String auxMemo3) {
        this.auxMemo3 = auxMemo3;
    }
}
