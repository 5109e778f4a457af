package com.elvazo.consensysApi.GuiExample;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Makes the device of the row selected in the configure frame's device table the one being
 * edited.
 */
final class DeviceRowSelectionListener implements ListSelectionListener {

	private ConfigureFrame controller;

	DeviceRowSelectionListener(ConfigureFrame frame) {
		this.controller = frame;
	}

	@Override
	public final void valueChanged(ListSelectionEvent e) {
		int row = controller.deviceTable.getSelectedRow();
		if (!e.getValueIsAdjusting() && row >= 0 && row < controller.displayedDevices.size()
				&& controller.displayedDevices.get(row) != controller.selectedDevice) {
			controller.selectRow(row);
		}
	}
}
