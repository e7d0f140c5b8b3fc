package com.evvato.update.descriptor;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in for the firmware repository library (not served): a group of constraints
 * (VersionConstraint, DeviceConstraint) checked in one scope.
 */
public class Prerequisite {
	private final PrerequisiteScope scope;
	private final List<Object> constraints = new ArrayList<Object>();

	public Prerequisite(PrerequisiteScope scope) {
		this.scope = scope;
	}

	public PrerequisiteScope getScope() {
		return scope;
	}

	public List<Object> getConstraints() {
		return constraints;
	}

	@Override
	public String toString() {
		return scope + " " + constraints;
	}
}
