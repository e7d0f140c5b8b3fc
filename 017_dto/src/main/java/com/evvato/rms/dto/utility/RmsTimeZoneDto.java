/*
 * Serializable JAXB bean for one time zone, written as a root timezone element. It holds names,
 * two int offsets and two daylight-saving flags, each in a private field with a plain getter and
 * setter.
 */
package com.evvato.rms.dto.utility;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "timezone")
@XmlAccessorType(XmlAccessType.NONE)
public class RmsTimeZoneDto implements Serializable {

	private static final long serialVersionUID = 1380770433055669047L;

	@XmlElement
	private String id;

	@XmlElement
	private String displayName;
	
	@XmlElement
	private String shortName;
	
	@XmlElement
	private String dstShortName;
	
	@XmlElement
	private String longName;
	
	@XmlElement
	private String dstLongName;
	
	@XmlElement
	private String utcName;
	
	/**
	 * Both int offsets are stored exactly as given, with no unit conversion or range check here.
	 */
	@XmlElement
	private int rawOffset;
	
	@XmlElement
	private int offset;
	
	/**
	 * Primitive booleans default to false and ints to 0, so an element missing from the XML leaves
	 * that default rather than null.
	 */
	@XmlElement
	private boolean inDST;
	
	@XmlElement
	private boolean usesDST;

	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public String getDstShortName() {
		return dstShortName;
	}

	public void setDstShortName(String dstShortName) {
		this.dstShortName = dstShortName;
	}

	public String getLongName() {
		return longName;
	}

	public void setLongName(String longName) {
		this.longName = longName;
	}

	public String getDstLongName() {
		return dstLongName;
	}

	public void setDstLongName(String dstLongName) {
		this.dstLongName = dstLongName;
	}

	public String getUtcName() {
		return utcName;
	}

	public void setUtcName(String utcName) {
		this.utcName = utcName;
	}

	public int getRawOffset() {
		return rawOffset;
	}

	public void setRawOffset(int rawOffset) {
		this.rawOffset = rawOffset;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public boolean isInDST() {
		return inDST;
	}

	public void setInDST(boolean inDST) {
		this.inDST = inDST;
	}

	public boolean isUsesDST() {
		return usesDST;
	}

	public void setUsesDST(boolean usesDST) {
		this.usesDST = usesDST;
	}
	
}
