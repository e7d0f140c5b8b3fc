/*
 * Describes one report definition for JAXB XML binding and Java serialization: key, name,
 * description, persistence key, resource name, a roles string, a category, a legacy flag, and
 * nested views and parameters objects. With access type NONE, each field marked @XmlElement maps
 * to an element named after that field. For example, isLegacy becomes an isLegacy element. Getters
 * and setters pass values through unchanged. toString summarises the scalar fields after the
 * BaseDto text.
 */
package com.evvato.rms.dto.report;

import com.evvato.rms.dto.BaseDto;

import java.util.Formatter;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

// NOTE - This class is not a JPA model

@XmlRootElement(name = "reportSetting")
@XmlAccessorType(XmlAccessType.NONE)
public class ReportSettingDto extends BaseDto {

   private static final long serialVersionUID = -8674631878561413502L;

   /**
    * The XML element takes its name, isLegacy, from this field, while the Java methods are
    * isLegacy and setLegacy; renaming the field changes the XML.
    */
   @XmlElement private boolean isLegacy;
   @XmlElement private String  key;
   @XmlElement private String  name;
   @XmlElement private String  description;
   @XmlElement private String  persistenceKey;
   @XmlElement private String  resourceName;
   @XmlElement private String  roles;
   @XmlElement private String  category;
   
   @XmlElement
   private ViewsDto views;

   @XmlElement
   private ParametersDto parameters;   
   
   public String getName() {
      return name;
   }
   public void setName(String name) {
      this.name = name;
   }

   public String getCategory() {
      return category;
   }
   public void setCategory(String category) {
      this.category = category;
   }
   
   public boolean isLegacy() {
      return isLegacy;
   }
   public void setLegacy(boolean isLegacy) {
      this.isLegacy = isLegacy;
   }
   
   public String getKey() {
       return key;
   }

   public void setKey(String key) {
       this.key = key;
   }

   public String getPersistenceKey() {
      return persistenceKey;
   }

   public void setPersistenceKey(String persistenceKey) {
      this.persistenceKey = persistenceKey;
   }

   public String getRoles() {
       return roles;
   }

   public void setRoles(String roles) {
       this.roles = roles;
   }
   
   
   public String getDescription() {
      return description;
   }
   public void setDescription(String description) {
      this.description = description;
   }
   

   public String getResourceName() {
      return resourceName;
   }
   public void setResourceName(String resourceName) {
      this.resourceName = resourceName;
   }
      
   
   public ViewsDto getViews() {
      return views;
   }
   public void setViews(ViewsDto views) {
      this.views = views;
   }
   
   
   public ParametersDto getParameters() {
      return parameters;
   }
   public void setParameters(ParametersDto parameters) {
      this.parameters = parameters;
   }
   
   
   @Override
   public String toString() {
       StringBuilder sb = new StringBuilder(500);

       // The Formatter writes into sb, and f.toString() returns that builder's contents; the
       // return value is computed before try-with-resources closes the Formatter.
       try (Formatter f = new Formatter(sb)) {
           f.format("ReportSettingDto.toString()\n");
           f.format(super.toString());
           f.format("%20s = %s\n", "Name", this.getName());
           f.format("%20s = %s\n", "Category", this.getCategory());
           f.format("%20s = %s\n", "Key", this.getKey());
           f.format("%20s = %s\n", "Persistence Key", this.getPersistenceKey());
           f.format("%20s = %s\n", "Roles", this.getRoles());
           // %b prints true or false for the legacy flag; description, resourceName, views and
           // parameters are left out of this text.
           f.format("%20s = %b\n", "Is Legacy", this.isLegacy());

           return f.toString();
       }
   }

}
