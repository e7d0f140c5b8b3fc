/*
 * JAXB root timeZones element holding a list of RmsTimeZoneDto, each written as a repeated
 * timeZone element.
 */
package com.evvato.rms.dto.utility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "timeZones")
@XmlAccessorType(XmlAccessType.NONE)
public class RmsTimeZonesDto implements Serializable {

	private static final long serialVersionUID = -2563095519064360042L;
	
	private List<RmsTimeZoneDto> timeZones;

	/**
	 * Creates the list on first call and never returns null. Since there is no setter, JAXB fills
	 * the list through this getter while unmarshalling.
	 */
	@XmlElement(name = "timeZone")
	public List<RmsTimeZoneDto> getTimeZones() {
		if(timeZones == null){
			timeZones = new ArrayList<>();
		}
		return timeZones;
	}
}
