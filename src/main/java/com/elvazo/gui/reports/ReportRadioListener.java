/*
 * When its radio button fires, tells the report's boutChart to show the series named by that
 * button's current text.
 */
package com.elvazo.gui.reports;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButton;

final class ReportRadioListener implements ActionListener {
	private JRadioButton button;
	private DialogActivityReport report;

	ReportRadioListener(DialogActivityReport report, JRadioButton button) {
		this.report = report;
		this.button = button;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		this.report.boutChart.showSeries(this.button.getText());
	}
}
