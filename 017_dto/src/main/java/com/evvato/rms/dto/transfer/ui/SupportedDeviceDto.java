package com.evvato.rms.dto.transfer.ui;

import com.evvato.rms.dto.BaseDto;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.Formatter;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * dto representing the content of the Supported Device data which is a list of
 * attributes used to uniquely identify the target devices of the firmware.
 * 
 *
 */
@JsonRootName("supportedDevice")
@XmlRootElement(name = "supportedDevice")
@XmlAccessorType(XmlAccessType.NONE)
public class SupportedDeviceDto extends BaseDto {
	private static final long serialVersionUID = 344456521313037333L;

	/**
	 * All three attributes are optional Strings. toString prints "null" for any that is unset.
	 */
	@XmlElement
	private String name;

	@XmlElement
	private String family;

	@XmlElement
	private String category;

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the family
	 */
	public String getFamily() {
		return family;
	}

	/**
	 * @param family
	 *            the family to set
	 */
	public void setFamily(String family) {
		this.family = family;
	}

	/**
	 * @return the category
	 */
	public String getCategory() {
		return category;
	}

	/**
	 * @param category
	 *            the category to set
	 */
	public void setCategory(String category) {
		this.category = category;
	}

	@Override
	public String toString() {
		try (Formatter f = new Formatter(new StringBuilder(500))) {
			f.format("SupportedDeviceDto.toString()\n");
            // BaseDto's text comes first, then this type's fields, each labelled in a
            // right-aligned 20-character column.
            f.format(super.toString());
			f.format("%20s = %s\n", "Name", getName());
			f.format("%20s = %s\n", "Family", getFamily());
			f.format("%20s = %s\n", "Category", getCategory());

			return f.toString();
		}
	}
}
