/*
 * Wraps control methods as a methods XML element with one method element per entry, mapped through
 * the annotated getter.
 */
package com.evvato.rms.dto.controlmacro;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "methods")
@XmlAccessorType(XmlAccessType.NONE)
public class ControlMethodsDto {

	private List<ControlMethodDto> controlMethods;

	@XmlElement(name = "method")
	public List<ControlMethodDto> getControlMethodList() {
		// A null list, even one set through the setter, becomes an empty list here, so the getter
		// never returns null.
		if (controlMethods == null)
			controlMethods = new ArrayList<>();
		return controlMethods;
	}

	public void setControlMethodList(List<ControlMethodDto> controlMethods) {
		this.controlMethods = controlMethods;
	}
}
