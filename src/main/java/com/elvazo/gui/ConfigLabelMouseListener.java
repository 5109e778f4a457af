package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

/**
 * Label-stack mouse events
 * 
 *
 */
final class ConfigLabelMouseListener extends MouseAdapter {

	/**
	 * Hover border on the start/stop panel marks it as clickable; mouseExited puts the normal
	 * border back.
	 */
	private PanelConfigure panel;

	ConfigLabelMouseListener(PanelConfigure panel) {
		this.panel = panel;
	}

	@Override
	public final void mouseEntered(MouseEvent e) {
		panel.startStopPanel.setBorder(panel.tabBorder);
	}

	@Override
	public final void mouseExited(MouseEvent e) {
		panel.startStopPanel.setBorder(panel.sectionBorder);
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		JLabel label = (JLabel) e.getSource();
		
		panel.applyComponentChange(label);
		
		// Only in the two multi-device diff-trial modes does a press mark the label setting as
		// differing between devices.
		if (PanelConfigure.operation == ConfigOperation.DOCKED_MULTIPLE_DEVICES_DIFF_TRIAL_SETTINGS ||
			    PanelConfigure.operation == ConfigOperation.BLUETOOTH_MULTIPLE_DEVICES_DIFF_TRIAL_SETTINGS){
				panel.samplingMulti = true; // the user tried to edit so set differ to true
			}
		
		// Cleared after the change is applied and before the panels are rebuilt.
		panel.pendingChange = false;
		panel.refreshPanels();

	}

}
