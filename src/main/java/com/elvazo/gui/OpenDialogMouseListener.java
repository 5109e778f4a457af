/*
 * Mouse handler for an info label on a SensorConfigPanel. A press makes the file chooser of
 * MainWindow's static trialSessionPanel visible. Hovering swaps the label between the panel's
 * orange and grey info images.
 */
package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

final class OpenDialogMouseListener extends MouseAdapter {
	private SensorConfigPanel sensorConfigPanel;

	OpenDialogMouseListener(SensorConfigPanel sensorConfigPanel) {
		this.sensorConfigPanel = sensorConfigPanel;
	}

	/**
	 * The chooser is reached through MainWindow's static field, not through sensorConfigPanel, so
	 * that field must be set before any press.
	 */
	public final void mousePressed(MouseEvent don) {
		MainWindow.trialSessionPanel.fileChooser.setVisible(true);
	}

	public final void mouseEntered(MouseEvent don) {
		JLabel infoLabel = (JLabel) don.getSource();
		infoLabel.setIcon(new ImageIcon(sensorConfigPanel.infoOrangeIcon));
	}

	public final void mouseExited(MouseEvent don) {
		JLabel infoLabel = (JLabel) don.getSource();
		infoLabel.setIcon(new ImageIcon(sensorConfigPanel.infoGreyIcon));
	}

}
