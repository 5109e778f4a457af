package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A choice in the webcam box becomes the selected webcam, and the audio box moves to the audio
 * input that belongs to that webcam.
 */
final class WebcamComboListener implements ActionListener {
	private final PanelWebcamAndAudioSourceSelect panel;

	WebcamComboListener(PanelWebcamAndAudioSourceSelect panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		panel.applyWebcamSelection((String) panel.webcamComboBox.getSelectedItem());
	}
}
