/*
 * Opens a blocking information dialog with SensorHealthCheck.heartRateWarning, titled with the
 * sensor view's hint title, each time the heart rate hint button fires.
 */
package com.elvazo.neuhome;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class HeartRateHintListener implements ActionListener {
	private PanelTestSensorView view;
	HeartRateHintListener(PanelTestSensorView apanelTestSensorView){
		view=apanelTestSensorView;
	}
	public final void actionPerformed(ActionEvent e) {
		   JOptionPane.showMessageDialog(null,SensorHealthCheck.heartRateWarning,view.hintsTitle,JOptionPane.INFORMATION_MESSAGE);
	}
}
