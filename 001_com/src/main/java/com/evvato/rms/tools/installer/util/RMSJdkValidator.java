package com.evvato.rms.tools.installer.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Checks that a directory is a Java 11 installation: it has bin/java (or bin/java.exe) and its
 * release file names a JAVA_VERSION of 11.
 */
public class RMSJdkValidator {

	public boolean isValidJdkInstallation(String javaHome) {
		File home = new File(javaHome);
		if (!new File(home, "bin/java").isFile() && !new File(home, "bin/java.exe").isFile()) {
			return false;
		}
		Properties release = new Properties();
		try (InputStream in = new FileInputStream(new File(home, "release"))) {
			release.load(in);
		} catch (IOException e) {
			return false;
		}
		String version = release.getProperty("JAVA_VERSION", "").replace("\"", "");
		return version.equals("11") || version.startsWith("11.");
	}
}
