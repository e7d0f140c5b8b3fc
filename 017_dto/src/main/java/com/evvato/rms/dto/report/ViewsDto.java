/*
 * Pairs the default_ string with the list of views under a views root; the string is bound through
 * its field, while the list is bound through getViews.
 */
package com.evvato.rms.dto.report;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The views of a report; each entry below is written as a "view" element, ViewDto's root name.
 */
@XmlRootElement(name="views")
@XmlAccessorType(XmlAccessType.NONE)
public class ViewsDto implements Serializable {

	private static final long serialVersionUID = 2769652960742131522L;
	
	/**
	 * With no name given, the element takes the field name default_.
	 */
	@XmlElement
	private String default_;
	private List<ViewDto> views;
	
	public ViewsDto() { }
	
	public ViewsDto(String default_, List<ViewDto> views) {
		this.default_ = default_;
		this.views = views;
	}

	public String getDefault_() {
		return default_;
	}

	public void setDefault_(String default_) {
		this.default_ = default_;
	}
	
	/**
	 * The list is created on first access, so this never returns null. With no setter, JAXB
	 * unmarshalling and callers both add entries to the list this returns, as in
	 * getViews().add(view).
	 */
	@XmlElement(name="view")
	public List<ViewDto> getViews() {
		if (views == null)
			views = new ArrayList<ViewDto>();
		
		return views;
	}
	
	
}
