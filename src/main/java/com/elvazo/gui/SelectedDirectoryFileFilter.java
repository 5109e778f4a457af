/*
 * Filter installed by ChooserPropertyChangeListener after a selection change. It accepts every
 * file and describes itself by the absolute path of the directory current at that moment.
 */
package com.elvazo.gui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

final class SelectedDirectoryFileFilter extends FileFilter {
	private ChooserPropertyChangeListener listener;
	private File directory;

	SelectedDirectoryFileFilter(ChooserPropertyChangeListener listener, File currentDir) {
		this.listener = listener;
		this.directory = currentDir;
	}

	public final String getDescription() {
		return this.directory.getAbsolutePath();
	}

	public final boolean accept(File file) {
		return true;
	}
}
