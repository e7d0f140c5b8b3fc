/*
 * Carries spare text, integer and memo slots plus four timestamps for a booking, bound to a
 * <bookingAuxiliary> element. Each timestamp is held twice: as a DateTimeDto that is not
 * marshalled, and as a millisecond long that is. The DateTimeDto setters copy getMillis into the
 * long, and the millis setters push the long back into any held DateTimeDto, so the two agree when
 * set through these setters. JAXB writes the annotated fields directly, so after unmarshalling
 * only the longs are filled and the DateTimeDto getters return null.
 */
package com.evvato.rms.dto.scheduling;

import com.evvato.rms.dto.BaseDto;
import com.evvato.rms.dto.misc.DateTimeDto;
import com.evvato.rms.dto.utility.TextUtil;

import java.util.Formatter;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Data Transfer Object for calendar event auxiliary details.
 *
 */
@XmlRootElement(name="bookingAuxiliary")
@XmlAccessorType (XmlAccessType.NONE)
public class BookingAuxiliaryDto extends BaseDto {

    private static final long serialVersionUID = -7822074382087280330L;
    
    @XmlElement
    private String auxText1;
    
    @XmlElement
    private String auxText2;
    
    @XmlElement
    private String auxText3;
    
    @XmlElement
    private String auxText4;
    
    @XmlElement
    private String auxText5;
    
    // Boxed Integer, so an unset slot stays null and is left out of the XML. The primitive millis
    // fields differ: they always marshal, as 0 when unset.
    @XmlElement
    private Integer auxInt1;
    
    @XmlElement
    private Integer auxInt2;
    
    @XmlElement
    private Integer auxInt3;
    
    @XmlElement
    private Integer auxInt4;
    
    @XmlElement
    private Integer auxInt5;
    
    @XmlElement
    private String auxMemo1;
    
    @XmlElement
    private String auxMemo2;
    
    @XmlElement
    private String auxMemo3;
    
    // Not annotated, so with NONE access it is never marshalled; the matching Millis field carries
    // the value in XML. The same holds for the three DateTimeDto fields below.
    private DateTimeDto localStartDateTime;
    
    private DateTimeDto localEndDateTime;
    
    private DateTimeDto lastTroll;
    
    private DateTimeDto lastModified;
    
    // Stays 0 until a setter or unmarshalling supplies a value, while the DateTimeDto fields have
    // no such default and stay null.
    @XmlElement
    private long localStartDateTimeMillis;
    
    @XmlElement
    private long localEndDateTimeMillis;
    
    @XmlElement
    private long lastTrollMillis;
    
    @XmlElement
    private long lastModifiedMillis;
    
    /**
     * Null constructor.
     */
    public BookingAuxiliaryDto() {
       
    }

    public void setAuxText1(String auxText1) {
        this.auxText1 = auxText1;
    }

    public String getAuxText1() {
        return auxText1;
    }

    public void setAuxText2(String auxText2) {
        this.auxText2 = auxText2;
    }

    public String getAuxText2() {
        return auxText2;
    }

    public void setAuxText3(String auxText3) {
        this.auxText3 = auxText3;
    }

    public String getAuxText3() {
        return auxText3;
    }

    // Unlike the other text slots, auxText4 passes through TextUtil.cleanTextContent when stored
    // and again when read. Unmarshalling fills the field directly and skips the setter, so in that
    // case only the read-side pass applies.
    public void setAuxText4(String auxText4) {
        this.auxText4 = TextUtil.cleanTextContent(auxText4);
    }

    public String getAuxText4() {
        return TextUtil.cleanTextContent(this.auxText4);
    }

    public void setAuxText5(String auxText5) {
        this.auxText5 = auxText5;
    }

    public String getAuxText5() {
        return auxText5;
    }

    public void setAuxInt1(Integer auxInt1) {
        this.auxInt1 = auxInt1;
    }

    public Integer getAuxInt1() {
        return auxInt1;
    }

    public void setAuxInt2(Integer auxInt2) {
        this.auxInt2 = auxInt2;
    }

    public Integer getAuxInt2() {
        return auxInt2;
    }

    public void setAuxInt3(Integer auxInt3) {
        this.auxInt3 = auxInt3;
    }

    public Integer getAuxInt3() {
        return auxInt3;
    }

    public void setAuxInt4(Integer auxInt4) {
        this.auxInt4 = auxInt4;
    }

    public Integer getAuxInt4() {
        return auxInt4;
    }

    public void setAuxInt5(Integer auxInt5) {
        this.auxInt5 = auxInt5;
    }

    public Integer getAuxInt5() {
        return auxInt5;
    }

    // Same double pass through cleanTextContent as auxText4, including the unmarshalling case
    // where only the getter's pass runs.
    public void setAuxMemo1(String auxMemo1) {
        this.auxMemo1 = TextUtil.cleanTextContent(auxMemo1);
    }

    public String getAuxMemo1() {
        return TextUtil.cleanTextContent(this.auxMemo1);
    }

    public void setAuxMemo2(String auxMemo2) {
        this.auxMemo2 = auxMemo2;
    }

    public String getAuxMemo2() {
        return auxMemo2;
    }

    public void setAuxMemo3(String auxMemo3) {
        this.auxMemo3 = auxMemo3;
    }

    public String getAuxMemo3() {
        return auxMemo3;
    }

    // The argument must be non-null, since getMillis is read from it. The reference is kept, not
    // copied, so later changes the caller makes to that instance show through
    // getLocalStartDateTime but not in the millis field.
    public void setLocalStartDateTime(DateTimeDto localStartDateTime) {
        this.localStartDateTime = localStartDateTime;
        this.localStartDateTimeMillis = localStartDateTime.getMillis();
    }

    public DateTimeDto getLocalStartDateTime() {
        return localStartDateTime;
    }

    public void setLocalEndDateTime(DateTimeDto localEndDateTime) {
        this.localEndDateTime = localEndDateTime;
        this.localEndDateTimeMillis = localEndDateTime.getMillis();
    }

    public DateTimeDto getLocalEndDateTime() {
        return localEndDateTime;
    }

    // Same pairing as setLocalStartDateTime, applied to the lastTroll timestamp and its millis
    // field.
    public void setLastTroll(DateTimeDto lastTroll) {
        this.lastTroll = lastTroll;
        this.lastTrollMillis = lastTroll.getMillis();
    }

    public DateTimeDto getLastTroll() {
        return lastTroll;
    }

    public void setLastModified(DateTimeDto lastModified) {
        this.lastModified = lastModified;
        this.lastModifiedMillis = lastModified.getMillis();
    }

    public DateTimeDto getLastModified() {
        return lastModified;
    }

    // The millis field is written first and the held object, when one is set, is then updated in
    // place, so the instance given to setLocalStartDateTime changes too. With none set only the
    // millis change.
    public void setLocalStartDateTimeMillis(long localStartDateTimeMillis) {
        this.localStartDateTimeMillis = localStartDateTimeMillis;
        if (this.localStartDateTime != null) {
            this.localStartDateTime.setMillis(localStartDateTimeMillis);
        }
    }

    public long getLocalStartDateTimeMillis() {
        return localStartDateTimeMillis;
    }

    // Mirrors setLocalStartDateTimeMillis for the end timestamp.
    public void setLocalEndDateTimeMillis(long localEndDateTimeMillis) {
        this.localEndDateTimeMillis = localEndDateTimeMillis;
        if (this.localEndDateTime != null) {
            this.localEndDateTime.setMillis(localEndDateTimeMillis);
        }
    }

    public long getLocalEndDateTimeMillis() {
        return localEndDateTimeMillis;
    }

    // Same order as setLocalStartDateTimeMillis.
    public void setLastTrollMillis(long lastTrollMillis) {
        this.lastTrollMillis = lastTrollMillis;
        if (this.lastTroll != null) {
            this.lastTroll.setMillis(lastTrollMillis);
        }
    }

    public long getLastTrollMillis() {
        return lastTrollMillis;
    }

    // Mirrors setLocalStartDateTimeMillis for lastModified. With no DateTimeDto held,
    // getLastModified keeps returning null.
    public void setLastModifiedMillis(long lastModifiedMillis) {
        this.lastModifiedMillis = lastModifiedMillis;
        if (this.lastModified != null) {
            this.lastModified.setMillis(lastModifiedMillis);
        }
    }

    public long getLastModifiedMillis() {
        return lastModifiedMillis;
    }
    /**
     * @see  java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Integers use %d, which prints "null" for an unset slot. Timestamps appear only as
        // millis, and lastModifiedMillis is not included. 2000 is only the starting capacity; the
        // builder grows if the memo text is longer.
        try(Formatter f = new Formatter(new StringBuilder(2000));) {
            f.format("BookingAuxiliaryDto.toString()\n");
            f.format(super.toString());
            f.format("%20s = %s\n", "AuxText1", getAuxText1());
            f.format("%20s = %s\n", "AuxText2", getAuxText2());
            f.format("%20s = %s\n", "AuxText3", getAuxText3());
            f.format("%20s = %s\n", "AuxText4", getAuxText4());
            f.format("%20s = %s\n", "AuxText5", getAuxText5());
            f.format("%20s = %d\n", "AuxInt1", getAuxInt1());
            f.format("%20s = %d\n", "AuxInt2", getAuxInt2());
            f.format("%20s = %d\n", "AuxInt3", getAuxInt3());
            f.format("%20s = %d\n", "AuxInt4", getAuxInt4());
            f.format("%20s = %d\n", "AuxInt5", getAuxInt5());
            f.format("%20s = %s\n", "AuxMemo1", getAuxMemo1());
            f.format("%20s = %s\n", "AuxMemo2", getAuxMemo2());
            f.format("%20s = %s\n", "AuxMemo3", getAuxMemo3());
            f.format("%20s = %d\n", "Local Start Millis", getLocalStartDateTimeMillis());
            f.format("%20s = %d\n", "Local End Millis", getLocalEndDateTimeMillis());
            f.format("%20s = %d\n", "Last Troll Millis", getLastTrollMillis());
            
            return f.toString();
        }
    }    
}
