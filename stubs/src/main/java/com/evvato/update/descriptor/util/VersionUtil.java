package com.evvato.update.descriptor.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the stand-in for the firmware repository library (not served). Firmware reports
 * versions with decorations ("v4.1.400", "4.1.400 (build 3)"); the comparable form is the dotted
 * number.
 */
public final class VersionUtil {
	private static final Pattern DOTTED_NUMBER = Pattern.compile("\\d+(\\.\\d+)*");

	private VersionUtil() {
	}

	public static String sanitizeVersionString(String version) {
		if (version == null) {
			return null;
		}
		Matcher m = DOTTED_NUMBER.matcher(version);
		return m.find() ? m.group() : version.trim();
	}
}
