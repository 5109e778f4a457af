/*
 * Filters a Swing file chooser so that only folders and files whose names end in one fixed suffix
 * are shown.
 */
package com.elvazo.video;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public final class ExtensionFileFilter extends FileFilter {
	private String extension, description;

	public ExtensionFileFilter(String extension, String description) {
		this.extension = extension;
		this.description = description;
	}

	@Override
	public final boolean accept(File file) {
		if (file.isDirectory())
			return true;

		// The match is case-sensitive.
		return file.getName().endsWith(extension);
	}

	@Override
	public final String getDescription() {
		// For example, a description of "Video" and an extension of ".x" give "Video (*.x)".
		return description + String.format(" (*%s)", extension);
	}
}
