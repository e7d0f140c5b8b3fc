/*
 * Holds one saved-report parameter as a key/value string pair plus a Long savedReport value, and
 * is usable with JAXB XML and Jackson JSON. Three constructors give an empty instance, a bare
 * key/value pair, or a pair with savedReport set. toString lists all three after the BaseDto text.
 */
package com.evvato.rms.dto.report;

import com.evvato.rms.dto.BaseDto;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.Formatter;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@JsonRootName(value = "savedReportParameter")
@XmlRootElement(name = "savedReportParameter")
@XmlAccessorType(XmlAccessType.NONE)
public class SavedReportParameterDto extends BaseDto {

    private static final long serialVersionUID = -2000835738485011348L;

    @XmlElement        private String key;
    @XmlElement        private String value;
    private Long savedReport;
    
    public SavedReportParameterDto() {
    }

    public SavedReportParameterDto(String key, String value) {
        this.key = key;
        this.value = value;
    }   
        
    public SavedReportParameterDto(String key, String value, Long savedReport) {
        this.key = key;
        this.value = value;
        this.savedReport = savedReport;
    }
 
    public Long getSavedReport() {
        return savedReport;
    }
    public void setSavedReport(Long savedReport) {
        this.savedReport = savedReport;
    }
    
    
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    
	@Override
	public String toString() {

		try (Formatter f = new Formatter(new StringBuilder(2000))) {

			f.format("SavedReportParameterDto.toString()\n");
			f.format(super.toString());
			f.format("%20s = %s\n", "Key", this.getKey());
			f.format("%20s = %s\n", "Value", this.getValue());
			// %d accepts the Long directly; when savedReport is null, Formatter prints null rather
			// than throwing.
			f.format("%20s = %d\n", "SavedReport", this.getSavedReport());

			return f.toString();
		}
	}

}
