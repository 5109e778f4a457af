/*
 * Handles the session matching dialog's CLOSE and NEXT buttons, told apart by component name,
 * using the static lists of sessions queued for import or deletion. Close disposes the dialog at
 * once when nothing is queued and otherwise asks for confirmation. Next needs at least one queued
 * entry and a Yes answer before it starts either a new import or an import into existing sessions.
 */
package com.elvazo.gui.progressImport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

final class DialogButtonListener implements ActionListener {

	private JButton button;
	private SessionMatchingPanel owner;

	DialogButtonListener(SessionMatchingPanel owner, JButton button) {
		this.owner = owner;
		this.button = button;
	}

	@Override
	public final void actionPerformed(ActionEvent action) {
		JButton source = (JButton) action.getSource();
		if (source.getName().equals("CLOSE")) {
			// With both lists empty nothing queued would be lost, so the dialog closes without a
			// prompt.
			if (SessionMatchingPanel.getSessionsToImport().size() <= 0 && SessionMatchingPanel.getSessionsToDelete().size() <= 0) {
				this.owner.dialogWindow.dispose();
				this.owner.dialogWindow.setVisible(false);
			} else {
				this.owner.dialogWindow.confirmAndClose(true);
			}

			// Reset after either close path, whether or not the confirmation let the window close.
			this.owner.proceedRequested = false;
		} else if (source.getName().equals("NEXT")) {
			if (SessionMatchingPanel.getSessionsToImport().size() > 0 || SessionMatchingPanel.getSessionsToDelete().size() > 0) {
				// Only Yes goes on. No or closing the dialog returns without any change.
				int result = JOptionPane.showConfirmDialog(SwingUtilities.getWindowAncestor(this.button), "Are you sure you want to proceed?", "Confirm", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
				if (result != JOptionPane.YES_OPTION) {
					return;
				}

				// Set only after the user confirms; importExisting then picks which of the two
				// import paths runs.
				this.owner.proceedRequested = true;
				if (!this.owner.importExisting) {
					this.owner.startImport(SessionMatchingPanel.getAllSessions(), SessionMatchingPanel.getSessionsToImport(), SessionMatchingPanel.getSessionsToDelete());
				} else {
					this.owner.startExistingImport();
				}
			} else {
				JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(this.button), "Select at least one entry before proceeding", "No session selected", JOptionPane.INFORMATION_MESSAGE);
			}
		}

	}
}
