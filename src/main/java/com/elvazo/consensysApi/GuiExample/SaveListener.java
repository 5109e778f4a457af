package com.elvazo.consensysApi.GuiExample;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends the edited configuration of the selected device to the device.
 */
final class SaveListener implements ActionListener {

	private ConfigureFrame controller;

	SaveListener(ConfigureFrame frame) {
		this.controller = frame;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		List devices = new ArrayList();
		devices.add(controller.selectedDevice);
		controller.sendConfigToDevices(devices);
	}
}
