package com.elvazo.gui.reports;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

/**
 * The buttons of a report: CLOSE closes the report, EXPORT asks where and how to export it.
 */
final class ButtonListener extends MouseAdapter {

	private final ActivityReportDialog report;
	private final JButton button;

	ButtonListener(ActivityReportDialog report, JButton button) {
		this.report = report;
		this.button = button;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (!button.isEnabled()) {
			return;
		}
		if ("CLOSE".equals(button.getText())) {
			report.dispose();
		} else if ("EXPORT".equals(button.getText())) {
			report.showExportDialog();
		}
	}
}
