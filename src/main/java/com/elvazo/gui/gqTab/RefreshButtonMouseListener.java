/*
 * Swaps the static refresh button between the panel's grey and hover icons as the pointer enters
 * and leaves. A press restores the grey icon and queues a controller refresh, in addition to the
 * action listener's own.
 */
package com.elvazo.gui.gqTab;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class RefreshButtonMouseListener extends MouseAdapter {

	private DeviceListPanel parentPanel;


	RefreshButtonMouseListener(DeviceListPanel deviceListPanel) {

		this.parentPanel = deviceListPanel;

	}


	@Override
	public final void mouseEntered(MouseEvent arg0) {

		DeviceListPanel.refreshButton.setIcon(parentPanel.refreshHoverIcon);

	}

	@Override
	public final void mouseExited(MouseEvent arg0) {


		DeviceListPanel.refreshButton.setIcon(parentPanel.refreshIcon);


	}

	@Override
	public final void mousePressed(MouseEvent arg0) {

		DeviceListPanel.refreshButton.setIcon(parentPanel.refreshIcon);

		parentPanel.controller.refreshLater();

	}

}
