/*
 * Button handler that calls stopRecording on the playback device each time it fires; the window
 * adds it only among the debug-mode playback controls.
 */
package com.elvazo.video;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.elvazo.managers.video.MediaPlayerDevice;

final class RecordStopListener implements ActionListener{
	
	private VideoWindow controlFrame;
    private MediaPlayerDevice deviceDM;

	RecordStopListener(VideoWindow frame, MediaPlayerDevice deviceDM) {
		controlFrame = frame;
        this.deviceDM = deviceDM;
	}

	@Override
	public void actionPerformed(ActionEvent arg0) {
		deviceDM.stopRecording();
	}

}
