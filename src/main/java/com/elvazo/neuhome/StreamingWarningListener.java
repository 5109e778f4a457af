/*
 * Listens for actions and, on any action, shows an information dialog with the streaming-check
 * warning text under the sensor view's hints title, without a parent window.
 */
package com.elvazo.neuhome;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class StreamingWarningListener implements ActionListener {

	private PanelTestSensorView view;

	StreamingWarningListener(PanelTestSensorView panelTestSensorView) {
		view = panelTestSensorView;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		//Show hint
		JOptionPane.showMessageDialog(null, SensorHealthCheck.streamingWarning, PanelTestSensorView.hintsTitle, JOptionPane.INFORMATION_MESSAGE);
	}
}
