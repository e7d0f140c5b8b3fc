/*
 * Holds the SupportedDeviceDto entries that a FirmwareFileDto references, marshalled as a
 * supportedDevices root with one supportedDevice element each. FirmwareFileDto marks its field
 * JsonUnwrapped, so in JSON this object's property is lifted into the firmware file.
 */
package com.evvato.rms.dto.transfer.ui;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * dto representing a set of Supported Devices used to uniquely 
 * identify the target devices of the firmware
 * 
 *
 */
@XmlRootElement(name = "supportedDevices")
@XmlAccessorType(XmlAccessType.NONE)
public class SupportedDevicesDto implements Serializable {
	private static final long serialVersionUID = 8774576992681157861L;

	private List<SupportedDeviceDto> supportedDevices;

	/**
	 * @return the supportedDevices
	 */
	@XmlElement(name = "supportedDevice")
	public List<SupportedDeviceDto> getSupportedDevices() {
		// Lazily creates an empty list so the loop in toString always has something to iterate.
		if (this.supportedDevices == null) {
			this.supportedDevices = new ArrayList<>();
		}
		return supportedDevices;
	}

	/**
	 * @param supportedDevices
	 *            the supportedDevices to set
	 */
	public void setSupportedDevices(List<SupportedDeviceDto> supportedDevices) {
		this.supportedDevices = supportedDevices;
	}

	@Override
	public String toString() {
		// The builder starts with 2000 characters of capacity and grows as needed.
		try (Formatter f = new Formatter(new StringBuilder(2000))) {
			f.format("SupportedDevicesDto.toString()\n");
			for (SupportedDeviceDto sd : this.getSupportedDevices()) {
				f.format("%s", sd.toString());
			}
			return f.toString();
		}
	}

}
