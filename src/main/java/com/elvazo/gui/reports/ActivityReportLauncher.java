/*
 * Opens the activity report dialog with no owner, application-modal and on a white content pane.
 * The dialog is sized to DialogActivityReport.windowSize and centred on screen, and exceptions are
 * printed.
 */
package com.elvazo.gui.reports;

import java.awt.Color;
import java.awt.Dialog;

import javax.swing.WindowConstants;

final class ActivityReportLauncher implements Runnable {
	@Override
	public final void run() {
		try {
			DialogActivityReport report;
			(report = new DialogActivityReport(null)).setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
			report.getContentPane().setBackground(Color.white);
			report.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			report.setSize(DialogActivityReport.windowSize);
			// Centring uses the current size, so it must follow setSize.
			report.setLocationRelativeTo(null);
			report.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
