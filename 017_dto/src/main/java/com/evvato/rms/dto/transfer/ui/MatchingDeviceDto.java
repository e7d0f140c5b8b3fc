package com.evvato.rms.dto.transfer.ui;

import com.evvato.rms.dto.BaseDto;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Dto which ties an online asset to details which can be used to match the asset
 * with logical assets, and the results of comparing that online asset against a targeted fileTransferJob.
 * 
 *
 */

@JsonRootName("device")
@XmlRootElement(name = "device")
@XmlAccessorType(XmlAccessType.NONE)
public class MatchingDeviceDto extends BaseDto {
	private static final long serialVersionUID = -8781190197092281713L;

	/**
	 * These are the allowed values of valid. Nothing enforces the range, and setValid takes any
	 * int.
	 */
	public static final int VALID = 1;
	public static final int WARNING = 2;
	public static final int NOT_VALID = 3;

	/**
	 * With XmlAccessType.NONE only these annotated fields reach XML. JSON goes through the getters
	 * instead.
	 */
	@XmlElement
	private String assetName;
	@XmlElement
	private Long assetId;

	/**
	 * The default is NOT_VALID, so a device counts as not valid until something sets it.
	 */
	@XmlElement
	private int valid = NOT_VALID;

	@XmlElement
	private String location;

	@XmlElement
	private String group;

	@XmlElement
	private String fullyQualifiedGroup;

	@XmlElement
	private String model;

	@XmlElement
	private String device;

	@XmlElement
	private String firmwareVersion;

	/**
	 * Starts empty so callers can add codes directly. setPreconditionCodes can still replace it
	 * with null.
	 */
	@XmlElement
	private List<Integer> preconditionCodes = new ArrayList<>();

	@XmlElement
	private String failedConstraintMessage;

	/**
	 * @return the assetId
	 */
	public Long getAssetId() {
		return assetId;
	}

	/**
	 * @param assetId
	 *            the assetId to set
	 */
	public void setAssetId(Long assetId) {
		this.assetId = assetId;
	}

	/**
	 * @return the assetName
	 */
	public String getAssetName() {
		return assetName;
	}

	/**
	 * @param assetName
	 *            the assetName to set
	 */
	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}

	/**
	 * @return the location
	 */
	public String getLocation() {
		return location;
	}

	/**
	 * @param location
	 *            the location to set
	 */
	public void setLocation(String location) {
		this.location = location;
	}

	/**
	 * @return the group
	 */
	public String getGroup() {
		return group;
	}

	/**
	 * @param group
	 *            the group to set
	 */
	public void setGroup(String group) {
		this.group = group;
	}

	/**
	 * @return the model
	 */
	public String getModel() {
		return model;
	}

	/**
	 * @param model
	 *            the model to set
	 */
	public void setModel(String model) {
		this.model = model;
	}

	/**
	 * @return the device
	 */
	public String getDevice() {
		return device;
	}

	/**
	 * @param device
	 *            the device to set
	 */
	public void setDevice(String device) {
		this.device = device;
	}

	/**
	 * @return the firmwareVersion
	 */
	public String getFirmwareVersion() {
		return firmwareVersion;
	}

	/**
	 * @param firmwareVersion
	 *            the firmwareVersion to set
	 */
	public void setFirmwareVersion(String firmwareVersion) {
		this.firmwareVersion = firmwareVersion;
	}

	/**
	 * @return the preconditionCodes
	 */
	public List<Integer> getPreconditionCodes() {
		return preconditionCodes;
	}

	/**
	 * @param preconditionCodes
	 *            the preconditionCodes to set
	 */
	public void setPreconditionCodes(List<Integer> preconditionCodes) {
		this.preconditionCodes = preconditionCodes;
	}

	/**
	 * Gets the valid state of the matching device. The values of this are defined
	 * by the valid constants of this class.
	 * 
	 * @return the valid
	 */
	public int getValid() {
		return valid;
	}

	public void setValid(int valid) {
		this.valid = valid;
	}

	/**
	 * @return the failedConstraintMessage
	 */
	public String getFailedConstraintMessage() {
		return failedConstraintMessage;
	}

	/**
	 * @param failedConstraintMessage
	 *            the failedConstraintMessage to set
	 */
	public void setFailedConstraintMessage(String failedConstraintMessage) {
		this.failedConstraintMessage = failedConstraintMessage;
	}

	/**
	 * @return the fullyQualifiedGroup
	 */
	public String getFullyQualifiedGroup() {
		return fullyQualifiedGroup;
	}

	/**
	 * @param fullyQualifiedGroup the fullyQualifiedGroup to set
	 */
	public void setFullyQualifiedGroup(String fullyQualifiedGroup) {
		this.fullyQualifiedGroup = fullyQualifiedGroup;
	}


	@Override
	public String toString() {
		try (Formatter formatter = new Formatter(new StringBuilder(500))) {
			formatter.format("MatchingDeviceDto.toString()\n");
			formatter.format(super.toString());

			// valid prints as a raw int, not a constant name. assetId and preconditionCodes are
			// not printed.
			formatter.format("%20s = %s\n", "Asset name", getAssetName());
			formatter.format("%20s = %s\n", "Online", getValid());
			formatter.format("%20s = %s\n", "Location", getLocation());
			formatter.format("%20s = %s\n", "Group", getGroup());
			formatter.format("%20s = %s\n", "Fully Qual Group", getFullyQualifiedGroup());
			formatter.format("%20s = %s\n", "Model", getModel());
			formatter.format("%20s = %s\n", "Device", getDevice());
			formatter.format("%20s = %s\n", "Firmware version", getFirmwareVersion());
			formatter.format("%20s = %d\n", "Valid", getValid());
			formatter.format("%20s = %s\n", "Constraint Fail Msg", getFailedConstraintMessage());

			return formatter.toString();
		}
	}
}
