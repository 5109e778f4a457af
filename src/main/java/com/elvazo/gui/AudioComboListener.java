package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A choice in the audio source box opens that audio line for recording and its level meter.
 */
final class AudioComboListener implements ActionListener {
	private PanelWebcamAndAudioSourceSelect panel;

	AudioComboListener(PanelWebcamAndAudioSourceSelect panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		panel.applyAudioSelection((String) panel.audioComboBox.getSelectedItem());
	}
}
