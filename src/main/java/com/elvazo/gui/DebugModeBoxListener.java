package com.elvazo.gui;

import com.elvazo.managers.queue.SpanManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

/**
 * Stores the state of the "Enable debug mode" box in the debug mode setting, as "true" or "false",
 * and switches the logging of every received packet to match at once.
 */
final class DebugModeBoxListener implements ActionListener {

	private final ApplicationSettingsDialog owner;

	DebugModeBoxListener(ApplicationSettingsDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		boolean selected = ((AbstractButton) e.getSource()).isSelected();
		MainWindow.debugModeSetting.value = Boolean.toString(selected);
		SpanManager.setDebugModeReception(selected);
	}
}
