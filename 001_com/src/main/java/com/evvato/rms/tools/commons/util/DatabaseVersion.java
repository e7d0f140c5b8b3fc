package com.evvato.rms.tools.commons.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An RMS database version: major, minor and build, read from the database's dotted form
 * ("4.2.3") or from an update script's name ("4_2_3", "4_2_3_pre", "4_2_3_post"). Two versions
 * are equal when their numbers are.
 */
public class DatabaseVersion {

	private static final Pattern VERSION = Pattern.compile("(\\d+)[._](\\d+)[._](\\d+)([._](pre|post))?");

	public int major = -1;
	public int minor = -1;
	public int build = -1;

	private final String version;

	public DatabaseVersion(String version) {
		this.version = version;
		Matcher matcher = version == null ? null : VERSION.matcher(version.trim());
		if (matcher != null && matcher.matches()) {
			major = Integer.parseInt(matcher.group(1));
			minor = Integer.parseInt(matcher.group(2));
			build = Integer.parseInt(matcher.group(3));
		}
	}

	/** The version as major.minor.build, or the text it was made from when that was no version. */
	public String getVersion() {
		return major < 0 ? version : major + "." + minor + "." + build;
	}

	public boolean isValidRMS4Version() {
		return major >= 4;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof DatabaseVersion)) {
			return false;
		}
		DatabaseVersion that = (DatabaseVersion) other;
		return major == that.major && minor == that.minor && build == that.build;
	}

	@Override
	public int hashCode() {
		return (major * 31 + minor) * 31 + build;
	}

	@Override
	public String toString() {
		return getVersion();
	}
}
