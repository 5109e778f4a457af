/*
 * Collects the three user details from the dialog's text fields and rejects them when any is blank
 * or the address fails the dialog's check. A valid press marks the dialog done, builds one
 * plain-text message and sends it on a SwingWorker thread. Back on the event thread, a confirmed
 * send writes the same message to the user details file; sent or not, the dialog then hides. The
 * shared dialog fields are the only state between presses.
 */
package com.elvazo.gui;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.licensing.EmailSender;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;
import javax.swing.text.JTextComponent;

/**
 * The CONTINUE button of the user-details dialog: checks the entered name, organisation and
 * e-mail address, sends them to the maker through the e-mail service, records them in the user
 * details file once sent (so they are not asked for again) and closes the details dialog.
 */
final class EmailDetailsContinueListener extends MouseAdapter {

	private static DebugLogger logger = new DebugLogger("EmailDetailsContinueListener", true);
	/**
	 * The dialog owns the field map, the colours and the done, name, organisation and email fields
	 * that this listener reads and writes.
	 */
	private DialogEmailUserDetails details;

	EmailDetailsContinueListener(DialogEmailUserDetails details) {
		this.details = details;
	}

	@Override
	public final void mouseEntered(MouseEvent e) {
		((JButton) e.getSource()).setBackground(details.accentColorLight);
	}

	@Override
	public final void mouseExited(MouseEvent e) {
		((JButton) e.getSource()).setBackground(details.accentColor);
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		// Once a valid press has started a send, every later press returns here; this listener
		// never clears done.
		if (details.done) {
			return;
		}
		// Values are trimmed, so a field holding only spaces counts as empty below.
		details.name = fieldText("Name");
		details.organisation = fieldText("Organisation");
		details.email = fieldText("Email");
		if (details.name.isEmpty() || details.organisation.isEmpty() || details.email.isEmpty()) {
			JOptionPane.showMessageDialog(details, "Please fill in all of the details.", "Enter Details", JOptionPane.ERROR_MESSAGE);
			return;
		}
		if (!DialogEmailUserDetails.isValidEmail(details.email)) {
			JOptionPane.showMessageDialog(details, "Please enter a valid email address.", "Enter Details", JOptionPane.ERROR_MESSAGE);
			return;
		}
		// Set before the worker starts, so presses made while the message is being sent are
		// ignored.
		details.done = true;
		details.setWaiting(false);
		// Each value sits on its own labelled line, and the application name is added last.
		final String message = "Name: " + details.name + "\nOrganisation: " + details.organisation + "\nEmail: " + details.email
				+ "\nApplication: " + AppConstants.appName;
		new SwingWorker<Boolean, Object>() {
			@Override
			protected Boolean doInBackground() {
				return Boolean.valueOf(new EmailSender(details.userTitle, message).send());
			}

			@Override
			protected void done() {
				boolean sent = false;
				try {
					// get() throws when doInBackground threw or the wait was interrupted; sent
					// then stays false.
					sent = get().booleanValue();
				} catch (Exception ex) {
					logger.log("Sending user details failed: " + ex.getMessage());
				}
				// Only a confirmed send is recorded; after a failure the dialog still hides and
				// nothing is written.
				if (sent) {
					saveDetails(message);
				}
				details.setWaiting(true);
				details.setVisible(false);
			}
		}.execute();
	}

	private String fieldText(String fieldName) {
		return ((JTextComponent) details.fieldsByName.get(fieldName)).getText().trim();
	}

	/**
	 * Replaces any earlier file content with the message; a write error is only logged.
	 */
	private static void saveDetails(String message) {
		try {
			FileWriter writer = new FileWriter(AppConstants.userDetailsFilePath);
			writer.write(message);
			writer.close();
		} catch (IOException e) {
			logger.log("User details file not written: " + e.getMessage());
		}
	}
}
