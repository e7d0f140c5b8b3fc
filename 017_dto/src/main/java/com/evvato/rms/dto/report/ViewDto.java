/*
 * Describes one report view by id, display name, design file and resource name, exchanged as a
 * "view" XML element whose four children carry these field names; XmlAccessType.NONE limits
 * binding to the annotated fields.
 */
package com.evvato.rms.dto.report;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name="view")
@XmlAccessorType(XmlAccessType.NONE)
public class ViewDto {

	@XmlElement
	private String id;
	@XmlElement
	private String name;
	@XmlElement
	private String designFile;
	@XmlElement
	private String resourceName;
	
	/**
	 * JAXB needs this no-arg constructor to create instances when unmarshalling; the fields stay
	 * null until elements fill them.
	 */
	public ViewDto() { }
	
	public ViewDto(String id, String name, String designFile, String resourceName) {
		this.id = id;
		this.name = name;
		this.designFile = designFile;
		this.resourceName = resourceName;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesignFile() {
		return designFile;
	}

	public void setDesignFile(String designFile) {
		this.designFile = designFile;
	}

	public String getResourceName() {
		return resourceName;
	}

	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}
}
