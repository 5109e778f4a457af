package com.elvazo.managerPlatformHw;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The operating system the program runs on, and the characters it does not allow in file and
 * folder names (trial names become folder names).
 */
public final class ShimmerOsInfo {

	/** Operating systems the program tells apart. */
	public enum OS {
		WINDOWS, LINUX, MAC, OTHER
	}

	/** Characters a Windows file name may not hold. */
	private static final String WINDOWS_RESERVED = "<>:\"/\\|?*";
	/** Characters a macOS file name may not hold. */
	private static final String MAC_RESERVED = "/:";
	/** Characters a Linux (or other Unix) file name may not hold. */
	private static final String UNIX_RESERVED = "/";

	private ShimmerOsInfo() {
	}

	/**
	 * The operating system named by the {@code os.name} system property.
	 */
	public static OS getOs() {
		String name = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
		if (name.startsWith("windows")) {
			return OS.WINDOWS;
		} else if (name.startsWith("mac") || name.startsWith("darwin")) {
			return OS.MAC;
		} else if (name.startsWith("linux")) {
			return OS.LINUX;
		}
		return OS.OTHER;
	}

	/**
	 * The characters of {@code name} that a file name may not hold on the given system, each once,
	 * in the order they first appear; empty when the name is allowed.
	 */
	public static List<String> getListOfSystemUnsupportedChars(OS os, String name) {
		String reserved;
		if (os == OS.WINDOWS) {
			reserved = WINDOWS_RESERVED;
		} else if (os == OS.MAC) {
			reserved = MAC_RESERVED;
		} else {
			reserved = UNIX_RESERVED;
		}
		List<String> found = new ArrayList<String>();
		if (name == null) {
			return found;
		}
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			String s = String.valueOf(c);
			boolean control = os == OS.WINDOWS ? c < 32 : c == 0;
			if ((reserved.indexOf(c) >= 0 || control) && !found.contains(s)) {
				found.add(s);
			}
		}
		return found;
	}
}
