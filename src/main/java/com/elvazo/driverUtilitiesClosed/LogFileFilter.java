/*
 * Accepts names ending in the case-sensitive "_Log.txt" suffix that startLogging gives its log
 * files.
 */
package com.elvazo.driverUtilitiesClosed;

import java.io.File;
import java.io.FilenameFilter;

final class LogFileFilter implements FilenameFilter {
	@Override
	public final boolean accept(File dir, String name) {
		return name.endsWith("_Log.txt");
	}
}
