package com.elvazo.consensysApi.GuiExample;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Stores the value of an option's check box into the selected device, then shows the
 * device again, as the other options may follow from it.
 */
final class OptionCheckBoxListener implements ActionListener {

	private ConfigureFrame controller;

	OptionCheckBoxListener(ConfigureFrame frame) {
		this.controller = frame;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		controller.storeComponentValue((Component) e.getSource());
		controller.refreshView();
	}
}
