package com.elvazo.consensysApi.GuiExample;

import com.elvazo.driver.ShimmerDevice;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Drops the edits of the selected device: its copy is made again from the device as it was
 * listed.
 */
final class ResetListener implements ActionListener {

	private ConfigureFrame controller;

	ResetListener(ConfigureFrame frame) {
		this.controller = frame;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		int row = controller.displayedDevices.indexOf(controller.selectedDevice);
		if (row >= 0) {
			controller.displayedDevices.set(row, ((ShimmerDevice) controller.allDevices.get(row)).deepClone());
			controller.selectRow(row);
		}
	}
}
