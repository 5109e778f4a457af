/*
 * Accepts names starting "calib_" and ending ".ini", case-sensitively; the directory argument is
 * ignored.
 */
package com.elvazo.managers.serial;

import java.io.File;
import java.io.FilenameFilter;

final class CalibFileFilter implements FilenameFilter {
	
	@Override
	public final boolean accept(File dir, String name) {
		if (name.startsWith("calib_") && name.endsWith(".ini")) {
			return true;
		}
		return false;
	}
}
