package com.elvazo.video;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Microphone picker of a webcam window: the selected microphone becomes the device's audio
 * source.
 */
final class AudioSelectionListener implements ItemListener {

	private VideoWindow window;

	AudioSelectionListener(final VideoWindow window) {
		this.window = window;
	}

	@Override
	public void itemStateChanged(ItemEvent event) {
		// The combo also fires DESELECTED for the previous item, which is ignored.
		if (event.getStateChange() == ItemEvent.SELECTED) {
			window.device.setAudioSourceName((String) event.getItem());
		}
	}
}
