package com.evvato.rms.dto.controlmacro;

import com.evvato.rms.dto.BaseDto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Under NONE access only value and ordinal are written to XML. The owning argument id stays out.
 */
@XmlRootElement(name = "enumeration")
@XmlAccessorType(XmlAccessType.NONE)
public class ControlMethodArgumentEnumerationDto extends BaseDto {

	private static final long serialVersionUID = -2506777775636581241L;

	/** Control Method Argument */
	private Long controlMethodArgument;

	/** Enumeration Value */
	@XmlElement
	private String value;

	/** Enumeration Order */
	@XmlElement
	private int ordinal;

	/**
	 * @param controlMethodArgument the controlMethodArgument to set
	 */
	public void setControlMethodArgument(Long controlMethodArgument) {
		this.controlMethodArgument = controlMethodArgument;
	}

	/**
	 * @return the controlMethodArgument
	 */
	public Long getControlMethodArgument() {
		return controlMethodArgument;
	}

	/**
	 * @param value the value to set
	 */
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * @return the value
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @param ordinal the ordinal to set
	 */
	public void setOrdinal(int ordinal) {
		this.ordinal = ordinal;
	}

	/**
	 * @return the ordinal
	 */
	public int getOrdinal() {
		return ordinal;
	}
}
