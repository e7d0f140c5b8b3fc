/*
 * Represents a saved report for both JAXB XML and Jackson JSON. It holds a key, a name, a
 * description, a list of parameter DTOs, one schedule DTO and a Long user value. Every field is
 * marked @XmlElement, and access type NONE makes those marks the only XML bindings declared in
 * this class. Two constructors give an empty object or a name-and-key instance, and toString
 * summarises the scalar fields.
 */
package com.evvato.rms.dto.report;

import com.evvato.rms.dto.BaseDto;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.Serializable;
import java.util.Formatter;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * JsonRootName takes effect only when Jackson root-value wrapping is enabled; the output then
 * looks like {"savedReport": {...}}.
 */
@JsonRootName(value = "savedReport")
@XmlRootElement(name = "savedReport")
@XmlAccessorType(XmlAccessType.NONE)
public class SavedReportDto extends BaseDto implements Serializable {

   private static final long serialVersionUID = -1140885972712803761L;

   @XmlElement private String key;

   @XmlElement private String name;

   @XmlElement private String description;

   @XmlElement
   private List<SavedReportParameterDto> savedReportParameters;

   @XmlElement private SavedReportScheduleDto savedReportSchedule;

   @XmlElement private Long user;

   /**
    * The argument order is name first, then key.
    */
   public SavedReportDto(String name, String key) {
      this.name = name;
      this.key = key;
   }

   public SavedReportDto() {
   }

   public Long getUser() {
      return user;
   }

   public void setUser(Long user) {
      this.user = user;
   }

   public String getKey() {
      return key;
   }

   public void setKey(String key) {
      this.key = key;
   }

   public String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public String getDescription() {
      return description;
   }

   public void setDescription(String description) {
      this.description = description;
   }



   public List<SavedReportParameterDto> getSavedReportParameters() {
      return savedReportParameters;
   }

   public void setSavedReportParameters(List<SavedReportParameterDto> savedReportParameters) {
      this.savedReportParameters = savedReportParameters;
   }
   
   public SavedReportScheduleDto getSavedReportSchedule() {
	   return savedReportSchedule;
   }
   
   public void setSavedReportSchedule(SavedReportScheduleDto savedReportSchedule) {
	   this.savedReportSchedule = savedReportSchedule;
   }
   
   
   
   @Override
   public String toString() {

       try (Formatter f = new Formatter(new StringBuilder(2000))) {
           
           f.format("SavedReportDto.toString()\n");
           f.format(super.toString());
           f.format("%20s = %s\n", "Name", this.getName());
           f.format("%20s = %s\n", "key", this.getKey());

           // getId is inherited from BaseDto; the parameters, schedule and user are not printed.
           f.format("%20s = %s\n", "ID", this.getId());

           f.format("%20s = %s\n", "Description", this.getDescription());
           

           return f.toString();
       }
   }

}
