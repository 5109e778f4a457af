/*
 * Accepts only entries whose name has no dot, whether file or directory.
 */
package com.elvazo.managers.serial;

import java.io.File;
import java.io.FileFilter;

final class NoExtensionFilter implements FileFilter {
	
	@Override
	public final boolean accept(File file) {
		return !file.getName().contains(".");
	}
}
