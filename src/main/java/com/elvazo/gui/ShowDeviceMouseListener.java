package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * A press opens the advanced ECG/EMG options tab of the configure panel. The about icon turns orange while hovered
 * and goes back to grey on exit.
 */
final class ShowDeviceMouseListener extends MouseAdapter {
	private SensorConfigPanel sensorConfigPanel;

	ShowDeviceMouseListener(SensorConfigPanel sensorConfigPanel) {
		this.sensorConfigPanel = sensorConfigPanel;
	}

	public final void mousePressed(MouseEvent don) {
		sensorConfigPanel.configure.addEcgEmgPanel();
	}

	public final void mouseEntered(MouseEvent don) {
		JLabel panel = (JLabel) don.getSource();
		panel.setIcon(new ImageIcon(sensorConfigPanel.aboutOrangeIcon));
	}

	public final void mouseExited(MouseEvent don) {
		JLabel panel = (JLabel) don.getSource();
		panel.setIcon(new ImageIcon(sensorConfigPanel.aboutGreyIcon));
	}
}
