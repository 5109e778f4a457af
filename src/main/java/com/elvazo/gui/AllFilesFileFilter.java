/*
 * Chooser filter that accepts every file. Each call to getDescription also moves the
 * TrialSessionPanel's chooser to the shared lastDirectory and resets the folder field.
 */
package com.elvazo.gui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

final class AllFilesFileFilter extends FileFilter {
	private TrialSessionPanel trialSessionPanel;

	AllFilesFileFilter(TrialSessionPanel trialSessionPanel) {
		this.trialSessionPanel = trialSessionPanel;
	}

	/**
	 * Reading the description has side effects. Each call re-applies
	 * TrialSessionPanel.lastDirectory to the chooser and writes exportFolder into folderNameField
	 * before it returns the directory's absolute path.
	 */
	public final String getDescription() {
		trialSessionPanel.fileChooser.setCurrentDirectory(TrialSessionPanel.lastDirectory);
		File lastDir = trialSessionPanel.fileChooser.getCurrentDirectory();
		trialSessionPanel.folderNameField.setText(trialSessionPanel.exportFolder);
		return lastDir.getAbsolutePath();
	}

	public final boolean accept(File folder) {
		return true;
	}
}
