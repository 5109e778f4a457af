/*
 * File filter accepting only directories; DockUtil uses it to walk nested folders.
 */
package com.elvazo.managers.serial;

import java.io.File;
import java.io.FileFilter;

final class DirectoryFilter implements FileFilter {
	
	@Override
	public final boolean accept(File file) {
		return file.isDirectory();
	}
}
