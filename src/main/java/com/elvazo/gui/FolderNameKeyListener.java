/*
 * After each key release, strips the characters / : \ * ? " < > | from the TrialSessionPanel's
 * folder-name field. If any were found, it writes the cleaned text back and shows an information
 * dialog.
 */
package com.elvazo.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JOptionPane;

final class FolderNameKeyListener extends KeyAdapter {
	private TrialSessionPanel trialSessionPanel;

	FolderNameKeyListener(TrialSessionPanel trialSessionPanel) {
		this.trialSessionPanel = trialSessionPanel;
	}

	public final void keyReleased(KeyEvent e) {
		String text = trialSessionPanel.folderNameField.getText();
		// The field is rewritten only when one of these characters is present. For example,
		// "run/1?" becomes "run1" and the dialog appears once; text without them is left alone.
		if (text.contains("/") || text.contains(":") || text.contains("\\") || text.contains("*") || text.contains("?") || text.contains("\"") || text.contains("<") || text.contains(">") || text.contains("|")) {
			text = text.replace("/", "");
			text = text.replace(":", "");
			text = text.replace("\\", "");
			text = text.replace("*", "");
			text = text.replace("?", "");
			text = text.replace("\"", "");
			text = text.replace("<", "");
			text = text.replace(">", "");
			text = text.replace("|", "");
			trialSessionPanel.folderNameField.setText(text);

			JOptionPane.showMessageDialog(null, "The folder name must not contain the following characters: / : \\ * ? \" < > | \n Please select another name for the folder", "Invalid name", JOptionPane.INFORMATION_MESSAGE);
		}
	}
}
