package com.elvazo.consensysApi.GuiExample;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Stores the value of an option's combo box into the selected device, then shows the
 * device again, as the other options may follow from it.
 */
final class OptionComboBoxListener implements ActionListener {

	private ConfigureFrame controller;

	OptionComboBoxListener(ConfigureFrame frame) {
		this.controller = frame;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		controller.storeComponentValue((Component) e.getSource());
		controller.refreshView();
	}
}
