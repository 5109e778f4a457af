/*
 * Handles a camera pick in a combo box by passing the matching device index to the window's device
 * and, when options are shown, re-selecting the matching audio source.
 */
package com.elvazo.video;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.elvazo.video.recording.WebcamSource;

final class CameraSelectionListener implements ItemListener{
	
	private VideoWindow window;

	CameraSelectionListener(final VideoWindow window) {
		this.window = window;
	}

	@Override
	public void itemStateChanged(ItemEvent event) {
		if(event.getStateChange() == ItemEvent.SELECTED) {
			String videoSource = (String)event.getItem();
			int deviceNumber = WebcamSource.getDeviceIndex(videoSource);
			// A negative index leaves the camera setting untouched.
			if(deviceNumber >= 0)
				window.device.setCameraIndex(deviceNumber);
			if(this.window.showOptions) {
				window.selectMatchingAudio();
			}
		}
	}

}
