package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

/**
 * Stores the state of the "Enable webcam functionality" box in the webcam setting, as "true" or "false".
 */
final class WebcamBoxListener implements ActionListener {
	private ApplicationSettingsDialog owner;

	WebcamBoxListener(ApplicationSettingsDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		boolean selected = ((AbstractButton) e.getSource()).isSelected();
		MainWindow.webcamSetting.value = Boolean.toString(selected);
	}
}
