package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Selects every device of the device manager panel when its "Select All" box is checked, and
 * deselects every device when it is cleared.
 */
final class DeviceManagerSelectAllListener implements ActionListener {
	private final DeviceManagerPanel panel;

	DeviceManagerSelectAllListener(DeviceManagerPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		panel.setAllSelected(panel.selectAllCheckBox.isSelected());
	}
}
