/*
 * Hover highlight for the settings button: the orange icon on enter and grey on exit, taken from
 * DeviceListPanel's static icons. Clicks are handled separately by SortPopupListener.
 */
package com.elvazo.gui.gqTab;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class SettingsButtonMouseListener extends MouseAdapter {

	private DeviceListPanel parentPanel;


	SettingsButtonMouseListener(DeviceListPanel deviceListPanel) {

		this.parentPanel = deviceListPanel;

	}


	@Override
	public final void mouseEntered(MouseEvent arg0) {

		parentPanel.settingsButton.setIcon(DeviceListPanel.settingsOrangeIcon);

	}

	@Override
	public final void mouseExited(MouseEvent arg0) {

		parentPanel.settingsButton.setIcon(DeviceListPanel.settingsGreyIcon);

	}

}
