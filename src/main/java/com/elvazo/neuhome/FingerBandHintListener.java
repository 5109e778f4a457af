/*
 * Handles a finger band hint button press by opening a blocking information dialog that shows
 * SensorHealthCheck.gsrWarning under the sensor view's shared hint title.
 */
package com.elvazo.neuhome;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class FingerBandHintListener implements ActionListener {
	private PanelTestSensorView view;
	FingerBandHintListener(PanelTestSensorView apanelTestSensorView){
		view=apanelTestSensorView;
	}
	public final void actionPerformed(ActionEvent e) {
		JOptionPane.showMessageDialog(null,SensorHealthCheck.gsrWarning,view.hintsTitle,JOptionPane.INFORMATION_MESSAGE);
	}
}
