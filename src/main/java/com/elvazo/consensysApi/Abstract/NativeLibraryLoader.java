package com.elvazo.consensysApi.Abstract;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.sun.jna.Platform;

/**
 * Utility class for loading the LSL (Lab Streaming Layer) native library.
 * This class handles platform-specific library loading for Windows and macOS.
 */
public final class NativeLibraryLoader {
	
	/**
	 * Loads the LSL native library based on the current operating system.
	 * Determines the correct library file path for Windows (.dll) or macOS (.dylib)
	 * and loads it into the JVM using System.load().
	 */
	public static void loadLslLibrary() {
		String libraryPath = System.getProperty("user.dir");
		// Falls back only when user.dir is empty or "/". If the app is not bundled, the path stays
		// as is, giving "/Consensys_lib/liblsl64.dll" from an empty user.dir.
		if (libraryPath.isEmpty() || libraryPath.equals("/")) {
			// Use the bundled application path if user.dir is invalid
			if (AppConstants.isBundled()) {
				libraryPath = AppUtils.getApplicationPath().toString();
			}
		}

		// Select the appropriate library file based on the operating system
		String libraryFile;
		switch (Platform.getOSType()) {
		case Platform.MAC:
			// macOS uses .dylib files
			libraryFile = libraryPath + "/Consensys_lib/liblsl64.dylib";
			break;
		case Platform.LINUX:
			// On Linux the LSL binding on the class path needs no library loaded here.
			return;
		case Platform.WINDOWS:
		// Every other OS gets the .dll path.
		default:
			// Windows uses .dll files (default fallback)
			libraryFile = libraryPath + "/Consensys_lib/liblsl64.dll";
			break;
		}

		// Load the selected library into the JVM
		System.load(libraryFile);
	}
}
