/*
 * Holds one saved-report recipient: an email address, which is the only field bound to XML, and a
 * Long savedReportSchedule value. The constructors give an empty object, an email alone, or an
 * email with its schedule value. toString prints both fields after the BaseDto text.
 */
package com.evvato.rms.dto.report;

import com.evvato.rms.dto.BaseDto;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.Formatter;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@JsonRootName(value = "savedReportRecipient")
@XmlRootElement(name = "savedReportRecipient")
@XmlAccessorType(XmlAccessType.NONE)
public class SavedReportRecipientDto extends BaseDto {

    private static final long serialVersionUID = 3465168411729462912L;

    @XmlElement  private String email;
    private Long savedReportSchedule;
    
    
    public SavedReportRecipientDto() {
        
    }
    
    public SavedReportRecipientDto(String email, Long savedReportSchedule) {
        this.email = email;
        this.savedReportSchedule = savedReportSchedule;
    }
    
    /**
     * savedReportSchedule stays null with this constructor until setSavedReportSchedule is called.
     */
    public SavedReportRecipientDto(String email) {
        this.email = email;
    }
    
    
    public Long getSavedReportSchedule() {
        return savedReportSchedule;
    }
    public void setSavedReportSchedule(Long savedReportSchedule) {
        this.savedReportSchedule = savedReportSchedule;
    }
    
    public String getEmail() {
        return email;
    }
    public void setEmail(String email) {
        this.email = email;
    }


    @Override
    public String toString() {

        try (Formatter f = new Formatter(new StringBuilder(2000))) {

            f.format("SavedReportParameterDto.toString()\n");
            f.format(super.toString());
            f.format("%20s = %s\n", "Email", this.getEmail());
            // A null savedReportSchedule prints as null through %d instead of raising an error.
            f.format("%20s = %d\n", "SavedReportSchedule", this.getSavedReportSchedule());

            return f.toString();
        }
    }
    
}
