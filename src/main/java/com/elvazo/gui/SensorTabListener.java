package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JToggleButton;

/**
 * Sensor tab of the calibration panel: a press highlights the tab and shows the calibration of the
 * tab's sensor (the button's name holds the sensor id). The tab listeners share one slot holding
 * the tab last selected, so pressing the tab already shown does not rebuild it.
 */
final class SensorTabListener extends MouseAdapter {
	private final ConfigurationPanel panel;
	private final JToggleButton[] selectedTab;

	SensorTabListener(ConfigurationPanel panel, JToggleButton[] selectedTab) {
		this.panel = panel;
		this.selectedTab = selectedTab;
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		JToggleButton button = (JToggleButton) e.getSource();
		if (button == selectedTab[0]) {
			return;
		}
		selectedTab[0] = button;
		panel.updateTabHighlight(panel.sensorTabButtons, button);
		panel.showSensorCalibration(panel.device, Integer.valueOf(button.getName()), button);
	}
}
