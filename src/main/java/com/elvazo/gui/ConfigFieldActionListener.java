package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

/**
 * Return in one of the configure panel's editable fields (trial name, device name, sampling rate)
 * commits it: the value is applied to the devices, read back into the field and validated.
 */
final class ConfigFieldActionListener implements ActionListener {
	private PanelConfigure panel;

	ConfigFieldActionListener(PanelConfigure panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		panel.restoreFieldText((JTextField) e.getSource());
	}
}
