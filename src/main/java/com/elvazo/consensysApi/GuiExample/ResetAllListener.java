package com.elvazo.consensysApi.GuiExample;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Drops the edits of every device listed: the copies are made again from the devices as they
 * were listed.
 */
final class ResetAllListener implements ActionListener {

	private ConfigureFrame controller;

	ResetAllListener(ConfigureFrame frame) {
		this.controller = frame;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		controller.setDevices(controller.allDevices);
	}
}
