package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

/**
 * Stores the state of the "Show RSSI plots" box in the RSSI plots setting, as "true" or "false".
 */
final class RssiPlotsBoxListener implements ActionListener {
	private ApplicationSettingsDialog owner;

	RssiPlotsBoxListener(ApplicationSettingsDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		boolean selected = ((AbstractButton) e.getSource()).isSelected();
		MainWindow.rssiPlotsSetting.value = Boolean.toString(selected);
	}
}
