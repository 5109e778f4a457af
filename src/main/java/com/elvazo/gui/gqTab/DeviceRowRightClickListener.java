/*
 * Opens the device popup on a right-button press over a row panel, unless MainWindow reports busy.
 * DeviceListPanel.showRowPopup receives the panel's component name, which refresh set to the node
 * id.
 */
package com.elvazo.gui.gqTab;

import com.elvazo.gui.MainWindow;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

final class DeviceRowRightClickListener extends MouseAdapter {

	private DeviceListPanel parentPanel;


	DeviceRowRightClickListener(DeviceListPanel deviceListPanel) {

		this.parentPanel = deviceListPanel;
	}


	@Override
	public final void mousePressed(MouseEvent e) {

		JPanel panel = (JPanel) e.getSource();
		String key = panel.getName();

		if (SwingUtilities.isRightMouseButton(e)) {
			if (!MainWindow.isBusy()) {

				MainWindow mainWindow = parentPanel.mainWindow;
				DeviceListPanel.showRowPopup(key, e);
			}
		}
	}

}
