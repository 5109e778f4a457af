/*
 * Reacts to a JFileChooser's directory and selected-file changes, keeping the TrialSessionPanel's
 * export folder and folder-name field in step. Both branches log the tmp, current and export
 * folders and may copy tmpFolder into exportFolder. They then write exportFolder into
 * folderNameField and reinstall a filter. In single-filter mode that filter is the stored
 * directory filter; otherwise it is a fresh per-directory filter installed after the choosable
 * filters are cleared. A selection also records the chosen file and its parent in
 * TrialSessionPanel's static lastSelectedFile and lastDirectory.
 */
package com.elvazo.gui;

import com.elvazo.consensys.common.AppConstants;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

final class ChooserPropertyChangeListener implements PropertyChangeListener {
	/**
	 * The filter given at construction, reused whenever single-filter mode is on.
	 */
	private FileFilter fileFilter;
	private TrialSessionPanel trialSessionPanel;

	ChooserPropertyChangeListener(TrialSessionPanel trialSessionPanel, DirectoryFileFilter directoryFileFilter) {
		this.trialSessionPanel = trialSessionPanel;
		this.fileFilter = directoryFileFilter;
	}

	public final void propertyChange(PropertyChangeEvent pce) {
		JFileChooser chooser = (JFileChooser) pce.getSource();
		String prop = pce.getPropertyName();
		File currentDir = chooser.getCurrentDirectory();
		String abs = currentDir.getAbsolutePath();
		if(JFileChooser.DIRECTORY_CHANGED_PROPERTY.equals(prop)) {
			trialSessionPanel.logger.log("tmp folder = " + trialSessionPanel.tmpFolder);
			trialSessionPanel.logger.log("abs path = " + currentDir.getAbsoluteFile());
			trialSessionPanel.logger.log("export folder = " + trialSessionPanel.exportFolder);
			// tmpFolder replaces exportFolder only if it differs from exportFolder and is not the
			// chooser's current directory path. For example, tmp "run2", export "run1" and
			// directory "/data" give export "run2".
			if(!trialSessionPanel.tmpFolder.equals(trialSessionPanel.exportFolder) && !trialSessionPanel.tmpFolder.equals(abs)) {
				trialSessionPanel.exportFolder = trialSessionPanel.tmpFolder;
			}

			trialSessionPanel.folderNameField.setText(trialSessionPanel.exportFolder);
			if(AppConstants.isSingleFilterMode()) {
				chooser.setFileFilter(this.fileFilter);
			} else {
				// Clearing the choosable filters first leaves only the new filter, whose
				// description is currentDir's absolute path.
				chooser.resetChoosableFileFilters();
				chooser.setFileFilter(new CurrentDirectoryFileFilter(this, currentDir));
			}
		}

		if(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals(prop)) {
			trialSessionPanel.logger.log("tmp folder = " + trialSessionPanel.tmpFolder);
			trialSessionPanel.logger.log("abs path = " + currentDir.getAbsoluteFile());
			File file = chooser.getSelectedFile();

			// A null selection keeps the previously stored file and directory.
			if(file != null) {
				TrialSessionPanel.lastSelectedFile = file;
				TrialSessionPanel.lastDirectory = file.getParentFile();
			}

			trialSessionPanel.logger.log("export folder = " + trialSessionPanel.exportFolder);
			// Unlike the directory branch, any difference from exportFolder is enough here.
			if(!trialSessionPanel.tmpFolder.equals(trialSessionPanel.exportFolder)) {
				trialSessionPanel.exportFolder = trialSessionPanel.tmpFolder;
			}

			trialSessionPanel.folderNameField.setText(trialSessionPanel.exportFolder);
			if(AppConstants.isSingleFilterMode()) {
				chooser.setFileFilter(this.fileFilter);
			} else {
				chooser.resetChoosableFileFilters();
				chooser.setFileFilter(new SelectedDirectoryFileFilter(this, currentDir));
			}
		}
	}
}
