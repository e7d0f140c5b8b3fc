/*
 * Reads Windows registry data by running the reg command-line tool and parsing its text output,
 * and defines the key paths and value names the installer subclasses query. getRegistryValue
 * returns one value's data, with an empty string standing for both absent data and any failure.
 * getRegistrySubKeys returns the last path segment of each key line that reg prints. Every query
 * starts its own process, so calls share no state.
 */
package com.evvato.rms.tools.installer.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class WindowsRegistry {	
	/**
	 * TomcatWindowsRegistry redeclares private fields with these same names and values, which hide
	 * these within that class.
	 */
	public static final String APACHE_TOMCAT_REGISTRY = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Apache Software Foundation\\Tomcat\\10.1";
	public static final String APACHE_TOMCAT_REGISTRY_INSTALL_PATH_KEY = "InstallPath";
	
	public static final String AMX_RMS_REGISTRY = "HKEY_LOCAL_MACHINE\\SOFTWARE\\AMX Corp.\\Resource Management Suite\\Server";
	public static final String AMX_RMS_REGISTRY_COMMON_APP_PATH_KEY = "Common App Path";
	public static final String AMX_RMS_REGISTRY_COMMON_APP_REMOTE_PATH_KEY = "Common App Remote Path";
	public static final String AMX_RMS_REGISTRY_CONFIGURATION_PATH_KEY = "Configuration Path";
	public static final String AMX_RMS_REGISTRY_DATA_PATH_KEY = "Data Path";
	public static final String AMX_RMS_REGISTRY_DATA_REMOTE_PATH_KEY = "Data Remote Path";
	public static final String AMX_RMS_REGISTRY_DESCRIPTION_KEY = "Description";
	public static final String AMX_RMS_REGISTRY_INSTALL_DATE_KEY = "Install Date";
	public static final String AMX_RMS_REGISTRY_INSTALL_PATH_KEY = "Install Path";
	public static final String AMX_RMS_REGISTRY_LOG_PATH_KEY = "Log Path";
	public static final String AMX_RMS_REGISTRY_LOG_REMOTE_PATH_KEY = "Log Remote Path";
	public static final String AMX_RMS_REGISTRY_MANUFACTURER_KEY = "Manufacturer";
	public static final String AMX_RMS_REGISTRY_NAME_KEY = "Name";
	public static final String AMX_RMS_REGISTRY_VERSION_KEY = "Version";
	public static final String AMX_RMS_REGISTRY_WEB_UPDATE_ID_KEY = "WebUpdateID";

	public static final String AMX_RMS_REGISTRY_LEGACY_ENABLED_KEY = "Legacy Enabled";
	public static final String AMX_RMS_REGISTRY_MULTI_SERVER_ENABLED_KEY = "Multi-Server Enabled";
	public static final String AMX_RMS_REGISTRY_MEMBERSHIP_ADDRESS_KEY = "Membership Address";
	public static final String AMX_RMS_REGISTRY_MEMBERSHIP_PORT_KEY = "Membership Port";
	public static final String AMX_RMS_REGISTRY_MEMBERSHIP_FREQUENCY_KEY = "Membership Frequency";
	public static final String AMX_RMS_REGISTRY_MEMBERSHIP_DROP_TIME_KEY = "Membership Drop Time";
	
	/**
	 * This is the same path that SHELL_FOLDERS_REGISTRY assembles from its parts below.
	 */
	public static final String MICROSOFT_WINDOWS_ENVIRONMENT_REGISTRY = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\explorer\\Shell Folders";
	public static final String MICROSOFT_WINDOWS_ENVIRONMENT_REGISTRY_COMMON_APP_DATA_PATH_KEY = "Common AppData";
	
	public static final String MICROSOFT_WINDOWS_SYSTEM_REGISTRY_LOCATION = "HKEY_LOCAL_MACHINE\\SYSTEM\\CurrentControlSet\\Control\\Windows";
	public static final String MICROSOFT_WINDOWS_SYSTEM_REGISTRY_KEY = "SystemDirectory";
	
	public static final String MICROSOFT_WINDOWS_REGISTRY_ROOT = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows";
	/**
	 * Both paths are built by concatenation from the root, so changing the root moves both.
	 */
	public static final String CURRENT_VERSION_REGISTRY = MICROSOFT_WINDOWS_REGISTRY_ROOT + "\\CurrentVersion";
	public static final String SHELL_FOLDERS_REGISTRY = CURRENT_VERSION_REGISTRY + "\\explorer\\Shell Folders";
	
	public static final String COMMON_APP_DATA = "Common AppData";
	public static final String PROGRAM_FILES_DIR_KEY = "ProgramFilesDir";
	
	public String getWindowsCommonAppDataPath() {
		return getRegistryValue(SHELL_FOLDERS_REGISTRY, COMMON_APP_DATA);
	}
	
	/**
	 * TomcatWindowsRegistry uses this value both as its last-resort path and as the marker for a
	 * missing Tomcat install.
	 */
	public String getWindowsProgramFilesDirPath() {
		return getRegistryValue(CURRENT_VERSION_REGISTRY, PROGRAM_FILES_DIR_KEY);
	}
	
	protected String getRegistryValue(String registryKey, String valueKey) {
	    Process process = null;
	    try {
	        // Key and value names are wrapped in literal double quotes because names such as
	        // Install Path contain spaces.
	        ProcessBuilder processBuilder = new ProcessBuilder("reg", "query", "\"" + registryKey + "\"", "/v", "\"" + valueKey + "\"");
	        process = processBuilder.start();

	        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
	        
	        String line;
	        // reg prints the key path and then a line of name, type and data, and the first line
	        // containing valueKey is taken as the value line.
	        while ((line = reader.readLine()) != null) {
	            if (line.contains(valueKey)) {
	            	// Skips the type token by offset: for "    Install Path    REG_SZ    C:\RMS",
	            	// indexOf("REG_") + 8 lands two characters past REG_SZ, and trim leaves
	            	// "C:\RMS". The offset of 8 fits six-character type names such as REG_SZ.
	            	return line.substring(line.indexOf("REG_") + 8).trim();
	            }
	        }
	        }
	    } catch (Exception ex) {
	        return "";
	    } finally {
	        // Destroying the process in finally ends reg on every path, including the early return
	        // of a found value.
	        if (process != null) {
	            process.destroy();
	        }
	    }
	    
	    // Reached when no output line matches, for example when the value or the key does not
	    // exist.
	    return "";
	}
	
	protected List<String> getRegistrySubKeys(String registryKey) {
		List<String> registrySubkeys = new ArrayList<String>();
		
		try {
			// Without /v, reg lists the key's values and, on lines starting with HKEY_, the full
			// paths of its subkeys.
			String regQueryCommand = "reg query \"" + registryKey + "\"";
			Process process = Runtime.getRuntime().exec(regQueryCommand);
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				
				// Value lines start with the value name, so only key-path lines pass. Splitting on
				// a backslash and keeping the last part turns "HKEY_LOCAL_MACHINE\SOFTWARE\X\Y"
				// into "Y".
				if (line.startsWith("HKEY_")) {
					String[] parts = line.split("\\\\");
					
					if (parts.length > 0) {
						String subkey = parts[parts.length - 1];
						registrySubkeys.add(subkey);
					}
				}
			}

			// The output is read to the end before waiting, so reg cannot block on a full pipe.
			process.waitFor();
			reader.close();
		} catch (Exception ex) {
			//Nothing to do here
		}
		
		return registrySubkeys;
	}
}
