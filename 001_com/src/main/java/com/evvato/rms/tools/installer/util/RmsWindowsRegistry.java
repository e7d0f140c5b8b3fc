/*
 * Exposes the installed server application's registry data as strings: each getter passes one
 * value name under AMX_RMS_REGISTRY to the inherited reg-query lookup, so a missing value or a
 * failed query yields an empty string.
 */
package com.evvato.rms.tools.installer.util;

public class RmsWindowsRegistry extends WindowsRegistry {
	public String getRmsAppDescription() {
		return getRegistryValue(AMX_RMS_REGISTRY, AMX_RMS_REGISTRY_DESCRIPTION_KEY);
	}
	public String getRmsAppInstallDate() {
		return getRegistryValue(AMX_RMS_REGISTRY, AMX_RMS_REGISTRY_INSTALL_DATE_KEY);
	}
	public String getRmsAppInstallPath() {
		return getRegistryValue(AMX_RMS_REGISTRY, AMX_RMS_REGISTRY_INSTALL_PATH_KEY);
	}
	public String getRmsAppManufacturer() {
		return getRegistryValue(AMX_RMS_REGISTRY, AMX_RMS_REGISTRY_MANUFACTURER_KEY);
	}
	public String getRmsAppName() {
		return getRegistryValue(AMX_RMS_REGISTRY, AMX_RMS_REGISTRY_NAME_KEY);
	}
	public String getRmsAppVersion() {
		return getRegistryValue(AMX_RMS_REGISTRY, AMX_RMS_REGISTRY_VERSION_KEY);
	}
	public String getRmsAppWebUpdateId() {
		return getRegistryValue(AMX_RMS_REGISTRY, AMX_RMS_REGISTRY_WEB_UPDATE_ID_KEY);
	}
	
	/**
	 * The system folder comes from shell32 rather than the registry, and the result is null off
	 * Windows or when the call does not return S_OK.
	 */
	public String getSystemDllPath() {
		WindowsShell32 shell = new WindowsShell32();
		return shell.getValue(WindowsShell32.Shell32.CSIDL_SYSTEM);
	}
}
