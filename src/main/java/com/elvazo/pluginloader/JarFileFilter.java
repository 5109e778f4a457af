package com.elvazo.pluginloader;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the jar files of a directory (files whose name ends in ".jar", in any case).
 */
final class JarFileFilter implements FileFilter {

	@Override
	public boolean accept(File file) {
		return file.isFile() && file.getName().toLowerCase().endsWith(".jar");
	}
}
