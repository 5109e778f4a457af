package com.elvazo.video;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.elvazo.managers.video.WebcamDevice;

/**
 * Record Stop button of a webcam window: stops recording and closes the file.
 */
final class WebcamRecordStopListener implements ActionListener {

	private VideoWindow window;
	private WebcamDevice device;

	WebcamRecordStopListener(VideoWindow window, WebcamDevice device) {
		this.window = window;
		this.device = device;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		device.stopRecording();
		window.setRecorded(true);
	}
}
