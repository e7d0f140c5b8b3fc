/*
 * Root reportSettings XML element holding a list of ReportSettingDto entries, each written as a
 * reportSetting element.
 */
package com.evvato.rms.dto.report;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "reportSettings")
@XmlAccessorType(XmlAccessType.NONE)
public class ReportSettingsDto implements Serializable {

   private static final long serialVersionUID = 1913242041304531195L;

   private List<ReportSettingDto> reports;

   @XmlElement(name = "reportSetting")
   public List<ReportSettingDto> getReportsList() {
      // Creates the list on first access, so the getter never returns null; with no setter, JAXB
      // fills this same list when unmarshalling.
      if (reports == null) {
         reports = new ArrayList<ReportSettingDto>();
      }

      return reports;
   }

}
