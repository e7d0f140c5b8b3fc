/*
 * Resolves a Windows special folder path by calling SHGetFolderPath in shell32 through JNA.
 * Shell32.INSTANCE is bound on first use of the interface, after the static block has filled
 * OPTIONS with the Unicode mappers. That makes the call reach the wide-character entry point and
 * the char buffer carry UTF-16 text. getValue passes a CSIDL constant and converts the filled
 * buffer to a String.
 */
package com.evvato.rms.tools.installer.util;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.NativeMapped;
import com.sun.jna.Platform;
import com.sun.jna.PointerType;
import com.sun.jna.win32.W32APIFunctionMapper;
import com.sun.jna.win32.W32APITypeMapper;

import java.util.HashMap;
import java.util.Map;

public class WindowsShell32 {
	public String getValue(int key) {
	    if (Platform.isWindows()) {
	    	// A null owner and token with flags 0, which is SHGFP_TYPE_CURRENT, ask for the
	    	// folder's current path.
	    	HWND hwndOwner = null;
	        int nFolder = key;
	        HANDLE hToken = null;                 // Access token
	        int dwFlags = 0;

	        char[] pszPath = new char[WindowsShell32.Shell32.MAX_PATH];
	        int hResult = Shell32.INSTANCE.SHGetFolderPath(hwndOwner, nFolder, hToken, dwFlags, pszPath);

	        if (WindowsShell32.Shell32.S_OK == hResult) {
	            String path = new String(pszPath);
	            // The API writes a NUL-terminated path into the MAX_PATH buffer, so the text is
	            // cut at the first '\0'.
	            int len = path.indexOf('\0');
	            path = path.substring(0, len);
	            return path;
	        }
	    }
	    
	    return null;
	}

	private static Map<String, Object> OPTIONS = new HashMap<>();

	static {
		OPTIONS.put(Library.OPTION_TYPE_MAPPER, W32APITypeMapper.UNICODE);
		OPTIONS.put(Library.OPTION_FUNCTION_MAPPER, W32APIFunctionMapper.UNICODE);
	}

	static class HANDLE extends PointerType implements NativeMapped {
	}

	static class HWND extends HANDLE {
	}

	interface Shell32 extends Library {

		int MAX_PATH = 260;
		int CSIDL_LOCAL_APPDATA = 0x001c;
		int CSIDL_COMMON_APPDATA = 0x0023;
		int CSIDL_SYSTEM = 0x0025;

		int SHGFP_TYPE_CURRENT = 0;
		int SHGFP_TYPE_DEFAULT = 1;

		int S_OK = 0;

		WindowsShell32.Shell32 INSTANCE = Native.loadLibrary("shell32", WindowsShell32.Shell32.class, OPTIONS);

		int SHGetFolderPath(WindowsShell32.HWND hwndOwner,
				int nFolder,
				WindowsShell32.HANDLE hToken,
				int dwFlags,
				char[] pszPath
		);
	}
}
