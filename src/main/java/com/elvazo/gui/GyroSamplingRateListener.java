/*
 * On an action in the gyro sampling-rate field, rewrites the field with the device's configured
 * rate to two decimals. It then refreshes the configuration panels.
 */
package com.elvazo.gui;

import com.elvazo.guiComponents.LimitedTextField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class GyroSamplingRateListener implements ActionListener {
	private SensorConfigPanel sensorConfigPanel;

	GyroSamplingRateListener(SensorConfigPanel sensorConfigPanel) {
		this.sensorConfigPanel = sensorConfigPanel;
	}

	public final void actionPerformed(ActionEvent ae) {
		LimitedTextField sourceField = (LimitedTextField) ae.getSource();
		// The panel's rate document listener is detached around setText so the rewrite does not
		// fire it, then reattached. The value is formatted with two decimals in the default
		// locale.
		sourceField.getDocument().removeDocumentListener(sensorConfigPanel.rateListener);
		sourceField.setText(String.format("%.2f",sensorConfigPanel.device.getConfigValue("Gyro Sampling Rate Hertz")));
		sourceField.getDocument().addDocumentListener(sensorConfigPanel.rateListener);
		sensorConfigPanel.configure.refreshPanels();
	}
}
