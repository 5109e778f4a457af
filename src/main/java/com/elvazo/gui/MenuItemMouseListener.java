/*
 * On a press of a sensor menu item, passes the item to the SensorConfigPanel's configure object to
 * apply the change, then refreshes its panels.
 */
package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;

final class MenuItemMouseListener extends MouseAdapter {
	private SensorConfigPanel sensorConfigPanel;

	MenuItemMouseListener(SensorConfigPanel sensorConfigPanel) {
		this.sensorConfigPanel = sensorConfigPanel;
	}

	public final void mousePressed(MouseEvent don) {
		JMenuItem panel = (JMenuItem) don.getSource();
		sensorConfigPanel.configure.applyComponentChange(panel);
		sensorConfigPanel.configure.refreshPanels();
	}
}
