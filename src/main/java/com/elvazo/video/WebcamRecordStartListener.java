package com.elvazo.video;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.elvazo.managers.video.WebcamDevice;

/**
 * Record Start button of a webcam window: records the webcam's pictures to its file.
 */
final class WebcamRecordStartListener implements ActionListener {

	private WebcamDevice device;

	/**
	 * The window is taken as the other buttons' listeners take it; starting needs the device only.
	 */
	WebcamRecordStartListener(VideoWindow window, WebcamDevice device) {
		this.device = device;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		device.startRecording();
	}
}
