/*
 * On click, disables the source button and queues a controller refresh. It then starts a
 * RefreshButtonWorker, which re-enables the button after its short background sleep.
 */
package com.elvazo.gui.gqTab;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

final class RefreshButtonActionListener implements ActionListener {

	private DeviceListPanel parentPanel;


	RefreshButtonActionListener(DeviceListPanel deviceListPanel) {

		this.parentPanel = deviceListPanel;

	}


	@Override
	public final void actionPerformed(ActionEvent event) {

		JButton button = (JButton) event.getSource();

		button.setEnabled(false);

		parentPanel.controller.refreshLater();

		new RefreshButtonWorker(this, button).execute();

	}

}
