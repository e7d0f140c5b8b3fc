package com.evvato.rms.dto.transfer.ui;

import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Composite dto for a number of matching devices, and for top-level information of a fileTransferJob.
 * 
 *
 */
@JsonRootName("devices")
@XmlRootElement(name = "devices")
@XmlAccessorType(XmlAccessType.NONE)
public class MatchingDevicesDto implements Serializable {
	private static final long serialVersionUID = -3269310373052025956L;

	/**
	 * Bound through the annotated getter. Each device becomes a repeated device element next to
	 * name, description and upgradeOnly.
	 */
	private List<MatchingDeviceDto> devices;
	@XmlElement
	private String name;
	@XmlElement
	private String description;
	@XmlElement
	private boolean upgradeOnly;

	/**
	 * @return the devices
	 */
	@XmlElement(name = "device")
	public List<MatchingDeviceDto> getDevices() {
		// Lazy creation keeps this getter non-null. toString iterates it directly.
		if (devices == null) {
			this.devices = new ArrayList<>();
		}
		return devices;
	}

	/**
	 * @param devices
	 *            the devices to set
	 */
	public void setDevices(List<MatchingDeviceDto> devices) {
		this.devices = devices;
	}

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
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the upgradeOnly
	 */
	public boolean isUpgradeOnly() {
		return upgradeOnly;
	}

	/**
	 * @param upgradeOnly
	 *            the upgradeOnly to set
	 */
	public void setUpgradeOnly(boolean upgradeOnly) {
		this.upgradeOnly = upgradeOnly;
	}

	@Override
	public String toString() {
		// The buffer is larger than in the single-item DTOs because every device's text is
		// appended here. The StringBuilder still grows past 3000 as needed.
		try (Formatter formatter = new Formatter(new StringBuilder(3000))) {
			formatter.format("MatchingDevicesDto.toString()\n");

			formatter.format("%20s = %s\n", "Name", getName());
			formatter.format("%20s = %s\n", "Description", getDescription());
			formatter.format("%20s = %s\n", "Upgrade Only", isUpgradeOnly());

			for (MatchingDeviceDto matchingDeviceDto : this.getDevices()) {
				formatter.format("%s", matchingDeviceDto.toString());
			}

			return formatter.toString();
		}
	}

}
