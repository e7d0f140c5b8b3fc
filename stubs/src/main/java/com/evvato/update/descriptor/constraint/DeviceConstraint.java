package com.evvato.update.descriptor.constraint;

/**
 * Part of the stand-in for the firmware repository library (not served): a device (by device id,
 * and firmware id when given) that must, or may, sit beside the target, inside a version range.
 */
public class DeviceConstraint {
	private final Integer id;
	private final Integer fwid;
	private final boolean required;
	private final String range;

	public DeviceConstraint(Integer id, Integer fwid, boolean required, String range) {
		this.id = id;
		this.fwid = fwid;
		this.required = required;
		this.range = range;
	}

	public boolean getRequired() {
		return required;
	}

	public Integer getId() {
		return id;
	}

	public Integer getFwid() {
		return fwid;
	}

	public ConstraintResult validate(int deviceId, Integer firmwareId, String version) {
		ConstraintResult result;
		if (deviceId != id.intValue() || (fwid != null && !fwid.equals(firmwareId))) {
			result = ConstraintResult.FAIL("Device ${VALIDATE.ID} / ${VALIDATE.FWID} does not match the constraint.");
		} else {
			result = VersionConstraint.check(version, range);
		}
		return result.with("RANGE", range).with("VALIDATE.ID", deviceId).with("VALIDATE.FWID", firmwareId);
	}

	@Override
	public String toString() {
		return "device " + id + (fwid != null ? "/" + fwid : "") + " " + range + (required ? " required" : "");
	}
}
