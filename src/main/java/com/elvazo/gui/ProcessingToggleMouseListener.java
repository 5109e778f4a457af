package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;
import javax.swing.JToggleButton;

/**
 * The "Add Signals" and "Remove Signals" buttons of the processing panel. Add builds processors for
 * the signals selected on the left with the chosen filters (filter mode) or algorithms (algorithm
 * mode), once their settings are valid, and lists their outputs on the right; Remove takes the
 * outputs selected on the right away with their processors.
 */
final class ProcessingToggleMouseListener extends MouseAdapter {
	private final SignalProcessingConfigPanel panel;
	private final JToggleButton toggleButton;
	private final ExpansionItem item;

	ProcessingToggleMouseListener(SignalProcessingConfigPanel panel, JToggleButton toggleButton, ExpansionItem item) {
		this.panel = panel;
		this.toggleButton = toggleButton;
		this.item = item;
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		if (item.title.equals("Add Signals")) {
			panel.collectSelectedSignals();
			if (panel.processingMode == ProcessCategory.FILTERS) {
				if (!panel.hasFilterSelected()) {
					JOptionPane.showMessageDialog(null, "Please select a filter to apply to the signals", "No filter selected", JOptionPane.INFORMATION_MESSAGE);
					return;
				}
				if (!panel.validateFilterParams()) {
					return;
				}
				panel.addFilterProcessors();
			} else {
				if (!panel.hasAlgorithmSelected()) {
					JOptionPane.showMessageDialog(null, "Please select an algorithm to apply to the signals", "No algorithm selected", JOptionPane.INFORMATION_MESSAGE);
					return;
				}
				if (!panel.isBeatsValid()) {
					return;
				}
				panel.readAlgorithmOptions();
				panel.addAlgorithmProcessors();
			}
			panel.mergeProcessedChannels();
		} else {
			panel.collectSelectedProcessed();
			panel.removeProcessors();
			panel.removeSdChannels();
		}
		panel.refreshSignalsOut();
		toggleButton.setSelected(false);
	}
}
