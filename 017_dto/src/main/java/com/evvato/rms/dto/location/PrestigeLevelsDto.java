/*
 * Wraps a list of PrestigeDto entries as the JAXB root element prestigeLevels, so the whole
 * collection marshals as one XML document or one Java-serialized object.
 */
package com.evvato.rms.dto.location;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "prestigeLevels")
@XmlAccessorType(XmlAccessType.NONE)
public class PrestigeLevelsDto implements Serializable {
	private static final long serialVersionUID = 2106711781630902105L;
	
	private List<PrestigeDto> prestigeLevels;

	@XmlElement(name = "prestigeLevels")
	public List<PrestigeDto> getPrestigeLevels() {
		return this.prestigeLevels;
	}

	public void setPrestigeLevels(List<PrestigeDto> prestigeLevels) {
		this.prestigeLevels = prestigeLevels;
	}
}
