/*
 * Mirrors edits to the TrialSessionPanel's folder-name field into the panel's tmpFolder, which
 * ChooserPropertyChangeListener later copies into exportFolder. Removals store any non-empty text.
 * Insertions store the text unless it equals the chooser's selected file path, or the current
 * directory path when nothing is selected.
 */
package com.elvazo.gui;

import java.io.File;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

final class FolderNameDocumentListener implements DocumentListener {
	private TrialSessionPanel trialSessionPanel;

	FolderNameDocumentListener(TrialSessionPanel trialSessionPanel) {
		this.trialSessionPanel = trialSessionPanel;
	}

	public final void removeUpdate(DocumentEvent e) {
		Document text = e.getDocument();
		try {
			String s = text.getText(0, text.getLength());

			// An empty field, as after deleting everything, leaves the last non-empty name in
			// tmpFolder.
			if(!s.equals("")) {
				trialSessionPanel.tmpFolder = s;
			}
			trialSessionPanel.logger.log("remove Update");
			trialSessionPanel.logger.log(trialSessionPanel.tmpFolder);
		} catch (BadLocationException exc) {
			exc.printStackTrace();
		}
	}

	public final void changedUpdate(DocumentEvent e) {
	}

	public final void insertUpdate(DocumentEvent e) {
		Document insert = e.getDocument();
		try {
			String s1 = insert.getText(0, insert.getLength());
			File folder = trialSessionPanel.fileChooser.getSelectedFile();
			String participantFolderPath;
			if(folder == null) {
				File pf = trialSessionPanel.fileChooser.getCurrentDirectory();
				participantFolderPath = pf.getAbsolutePath();
			} else {
				participantFolderPath = folder.getAbsolutePath();
			}
			// Text equal to the chooser's path is not taken as a folder name. With "/data/p1"
			// selected, field text "/data/p1" leaves tmpFolder unchanged.
			if(!s1.equals(participantFolderPath)) {
				trialSessionPanel.tmpFolder = s1;
			}
		} catch (BadLocationException exc) {
			exc.printStackTrace();
		}
	}
}
