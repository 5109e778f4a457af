/*
 * On each storage hint button press, shows SensorHealthCheck.storageWarning in a blocking
 * information dialog with no parent window and the sensor view's hint title.
 */
package com.elvazo.neuhome;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class StorageHintListener implements ActionListener {
	private PanelTestSensorView view;
	StorageHintListener(PanelTestSensorView apanelTestSensorView){
		view=apanelTestSensorView;
	}
	public final void actionPerformed(ActionEvent e) {
		JOptionPane.showMessageDialog(null,SensorHealthCheck.storageWarning,view.hintsTitle,JOptionPane.INFORMATION_MESSAGE);
	}
}
