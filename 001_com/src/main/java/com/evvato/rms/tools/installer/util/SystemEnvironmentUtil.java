/*
 * Classifies the JVM's os.arch property as 32-bit or 64-bit by exact string match, so an unset
 * property or any other value makes both checks false.
 */
package com.evvato.rms.tools.installer.util;

public class SystemEnvironmentUtil {
	private final static String X86 = "x86";
	private final static String X86_64 = "x86_64";
	private final static String AMD64 = "amd64";
	
	public static boolean is32BitSystem() {
		String osArch = System.getProperty("os.arch");
		if (osArch != null && osArch.equals(X86)) {
				return true;
		}
		
		return false;
	}
	
	public static boolean is64BitSystem() {
		String osArch = System.getProperty("os.arch");
		if (osArch != null && (osArch.equals(X86_64) || osArch.equals(AMD64))) {
				return true;
		}
		
		return false;
	}
}
