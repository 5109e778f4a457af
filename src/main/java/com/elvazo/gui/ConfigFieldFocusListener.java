package com.elvazo.gui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

/**
 * Leaving one of the configure panel's editable fields commits it the same way as Return: the value
 * is applied to the devices, read back into the field and validated.
 */
final class ConfigFieldFocusListener extends FocusAdapter {
	private PanelConfigure panel;

	ConfigFieldFocusListener(PanelConfigure panel) {
		this.panel = panel;
	}

	@Override
	public final void focusLost(FocusEvent e) {
		panel.restoreFieldText((JTextField) e.getSource());
	}
}
