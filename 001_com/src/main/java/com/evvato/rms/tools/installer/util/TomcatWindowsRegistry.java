/*
 * Finds the Tomcat install directory in the registry by trying the fixed version key, then its
 * subkeys, then the Program Files directory. A result equal to that last fallback counts as Tomcat
 * being absent.
 */
package com.evvato.rms.tools.installer.util;

import java.util.List;

public class TomcatWindowsRegistry extends WindowsRegistry {
	private static final String APACHE_TOMCAT_REGISTRY = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Apache Software Foundation\\Tomcat\\10.1";
	private static final String APACHE_TOMCAT_REGISTRY_INSTALL_PATH_KEY = "InstallPath";

	public String getTomcatAppInstallPath() {
		String tomcatPath = getRegistryValue(APACHE_TOMCAT_REGISTRY, APACHE_TOMCAT_REGISTRY_INSTALL_PATH_KEY);

		// An empty string means the direct value was missing or the query failed; subkeys are then
		// tried in order, and the first non-empty InstallPath wins.
		if ("".equals(tomcatPath)) {
			List<String> tomcatSubkeys = getRegistrySubKeys(APACHE_TOMCAT_REGISTRY);
			if (tomcatSubkeys != null && tomcatSubkeys.size() >= 1) {
				for (String tomcatSubkey : tomcatSubkeys) {
					tomcatPath = getRegistryValue(
							APACHE_TOMCAT_REGISTRY + "\\" + tomcatSubkey,
							APACHE_TOMCAT_REGISTRY_INSTALL_PATH_KEY);

					if (!"".equals(tomcatPath))
						break;
				}
			}
		}

		if ("".equals(tomcatPath))
			tomcatPath = getWindowsProgramFilesDirPath();

		return tomcatPath;
	}

	/**
	 * The comparison ignores case, so this is false when the lookup fell through to the Program
	 * Files path.
	 */
	public boolean hasRequiredTomcatVersion() {
		return !(getWindowsProgramFilesDirPath())
				.equalsIgnoreCase((getTomcatAppInstallPath()));
	}
}
