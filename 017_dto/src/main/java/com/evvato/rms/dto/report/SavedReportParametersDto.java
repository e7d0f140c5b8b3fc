/*
 * Root wrapper for a list of SavedReportParameterDto entries in XML and JSON. XML binding goes
 * through the annotated getter, so each entry appears as a savedReportParameter element. The
 * setter replaces the whole list.
 */
package com.evvato.rms.dto.report;

import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.Serializable;
import java.util.Formatter;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "savedReportParameters")
@JsonRootName(value = "savedReportParameters")
@XmlAccessorType(XmlAccessType.NONE)
public class SavedReportParametersDto implements Serializable {

	private static final long serialVersionUID = 7102714689643258334L;
	
	private List<SavedReportParameterDto> savedReportParameters;
	
	@XmlElement(name = "savedReportParameter")
	public List<SavedReportParameterDto> getSavedReportParameters() {
		return savedReportParameters;
	}
	
	public void setSavedReportParameters(List<SavedReportParameterDto> savedReportParameters) {
		this.savedReportParameters = savedReportParameters;
	}
	
	
	@Override
	public String toString() {

		try (Formatter f = new Formatter(new StringBuilder(2000))) {

			f.format("SavedReportParametersDto.toString()\n");
			// The list is null if it was never set, so it is checked before the loop; then each
			// entry's own multi-line toString is appended in order.
			if (this.getSavedReportParameters() != null) {
				for(SavedReportParameterDto ap : this.getSavedReportParameters()) {
				    f.format("%s", ap);  
				}
			}

			return f.toString();
		}
	}
	

}
