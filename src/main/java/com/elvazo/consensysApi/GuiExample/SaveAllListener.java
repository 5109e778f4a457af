package com.elvazo.consensysApi.GuiExample;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

/**
 * Sends the edited configuration of every device listed in the configure frame to its device.
 */
final class SaveAllListener implements ActionListener {

	private ConfigureFrame controller;

	SaveAllListener(ConfigureFrame frame) {
		this.controller = frame;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		controller.sendConfigToDevices(new ArrayList(controller.displayedDevices));
	}
}
