package com.elvazo.gui;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;

import com.elvazo.consensys.common.AppConstants;

final class ExperimentalFeatureListener extends MouseAdapter {
	final LiveDataPanel gui;

	ExperimentalFeatureListener(LiveDataPanel gui) {
		this.gui = gui;
	}

	@Override
	public final void mousePressed(MouseEvent e) {

		// Display a confirmation dialog
		int response = JOptionPane.showConfirmDialog(
			null,
			"<html>This is an <b>experimental feature</b>.<br>" +
			"<br>" +
			"<b>Requirements:</b>" +
			"<ul>" +
				"<li>Verisense device needs to be paired</li>" +
				"<li>This application must be run with administrator privileges for syncing</li>" +
			"</ul><br>" +
			"<b>Limitations:</b>" +
			"<ul>" +
				"<li>Limited configuring functionality</li>" +
				"<li>Limited recording to database functionality</li>" +
				"<li>Limited multi device functionality</li>" +
			"</ul><br>" +
			"Do you want to proceed?</html>",
			"Experimental Feature",
			JOptionPane.YES_NO_OPTION,
			JOptionPane.WARNING_MESSAGE
		);

		// Only Yes goes on. No or a closed dialog returns without setting the flag.
		if (response == JOptionPane.YES_OPTION) {
			// User chose to proceed
			gui.verisenseEnabled = true;

			System.out.println("User chose to proceed.");

			// Create and show the modal dialog
			JDialog dialog = new JDialog();
			dialog.setIconImage(AppConstants.appIcon);
			dialog.setLayout(new BorderLayout());
			dialog.setModal(true);
			dialog.setAlwaysOnTop(true);
			// With modal set and close disabled, the user is blocked until the worker's done()
			// disposes the dialog.
			dialog.setModal(true);
			dialog.setTitle("Loading.. see available devices");
			// Block the user from closing the dialog
			dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

			// Add a progress bar to keep the user informed
			JProgressBar progressBar = new JProgressBar();
			// Indeterminate because how long reading takes is unknown.
			progressBar.setIndeterminate(true); // Makes the progress bar spin
			dialog.add(progressBar, BorderLayout.CENTER);

			// Set dialog size and position
			dialog.setSize(400, 50);
			dialog.setLocationRelativeTo(null); // Center the dialog

			// Start the background task
			DeviceInfoWorker task = new DeviceInfoWorker(this, dialog);
			// The worker is started before the final show, so it runs while the loading dialog is
			// up.
			task.execute();

			// Show the dialog
			dialog.setVisible(true);

		} else {
			// User chose not to proceed
			return;
		}
	}
}
