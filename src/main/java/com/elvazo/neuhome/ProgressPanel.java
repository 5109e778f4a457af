/*
 * Stacks a large centred text label above a 0 to 100 progress bar in a vertical box. Callers reach
 * the bar through the public progressBar field to set its value, visibility or indeterminate mode.
 */
package com.elvazo.neuhome;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public final class ProgressPanel extends JPanel {
	/**
	 * Fixed range 0 to 100. StepPanel writes a step's index into it, and values outside the range
	 * are clamped by the bar's model.
	 */
	public JProgressBar progressBar = new JProgressBar(0, 100);

	public ProgressPanel(String label) {
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		JLabel statusLabel = new JLabel(label);
		// Centre alignment keeps the label centred in the single Y-axis column that BoxLayout
		// builds.
		statusLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
		statusLabel.setFont(new Font("Calibri", Font.PLAIN, 25));
		// Add statusLabel
		GridBagConstraints status = new GridBagConstraints();
		status.fill = GridBagConstraints.BOTH;
		status.insets = new Insets(5, 20, 5, 5);
		status.gridx = 0;
		status.gridy = 0;
		this.add(statusLabel, status);
		this.add(progressBar);
	}
}
