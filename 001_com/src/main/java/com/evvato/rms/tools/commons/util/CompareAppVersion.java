package com.evvato.rms.tools.commons.util;

/**
 * Compares dotted application versions such as "4.8.5.6" part by part; a missing or non-numeric
 * part counts as 0, so "" is older than any real version.
 */
public class CompareAppVersion {

	/** Negative, zero or positive as version1 is older than, equal to or newer than version2. */
	public static int versionCompare(String version1, String version2) {
		String[] parts1 = version1.trim().split("\\.");
		String[] parts2 = version2.trim().split("\\.");
		for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
			int result = Integer.compare(part(parts1, i), part(parts2, i));
			if (result != 0) {
				return result;
			}
		}
		return 0;
	}

	private static int part(String[] parts, int index) {
		try {
			return index < parts.length ? Integer.parseInt(parts[index]) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
