/*
 * Chooser filter that accepts only directories. It describes itself by the TrialSessionPanel
 * chooser's current directory, falling back to "Folders" when that directory is null.
 */
package com.elvazo.gui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

final class DirectoryFileFilter extends FileFilter {
	private TrialSessionPanel trialSessionPanel;

	DirectoryFileFilter(TrialSessionPanel trialSessionPanel) {
		this.trialSessionPanel = trialSessionPanel;
	}

	public final String getDescription() {
		File participantFolder = trialSessionPanel.fileChooser.getCurrentDirectory();
		return participantFolder != null ? participantFolder.getAbsolutePath() : "Folders";
	}

	public final boolean accept(File folder) {
		return folder.isDirectory();
	}
}
