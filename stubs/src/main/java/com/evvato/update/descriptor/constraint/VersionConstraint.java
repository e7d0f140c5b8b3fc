package com.evvato.update.descriptor.constraint;

import org.apache.maven.artifact.versioning.DefaultArtifactVersion;
import org.apache.maven.artifact.versioning.InvalidVersionSpecificationException;
import org.apache.maven.artifact.versioning.VersionRange;

/**
 * Part of the stand-in for the firmware repository library (not served): a component (such as
 * TARGET or RMS-SERVER) must run a version inside a Maven version range, e.g. "[4.0,5.0)".
 */
public class VersionConstraint {
	private final String component;
	private final String range;

	public VersionConstraint(String component, String range) {
		this.component = component;
		this.range = range;
	}

	public boolean isComponent(String name) {
		return component.equalsIgnoreCase(name);
	}

	public ConstraintResult validate(String version, String name) {
		return check(version, range).with("RANGE", range);
	}

	static ConstraintResult check(String version, String range) {
		if (range == null || range.isEmpty()) {
			return ConstraintResult.PASS().with("VERSION", version);
		}
		try {
			boolean inside = version != null && !version.isEmpty()
					&& VersionRange.createFromVersionSpec(range).containsVersion(new DefaultArtifactVersion(version));
			return (inside ? ConstraintResult.PASS()
					: ConstraintResult.FAIL("${VERSION} is outside the required range ${RANGE}.")).with("VERSION", version);
		} catch (InvalidVersionSpecificationException ex) {
			return ConstraintResult.FAIL("Invalid version range " + range + ": " + ex.getMessage()).with("VERSION", version);
		}
	}

	@Override
	public String toString() {
		return "version " + component + " " + range;
	}
}
