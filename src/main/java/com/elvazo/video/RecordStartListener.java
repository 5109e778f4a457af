/*
 * Button handler that calls startRecording on the playback device each time the button fires, with
 * no check of the current recording state.
 */
package com.elvazo.video;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.elvazo.managers.video.MediaPlayerDevice;

final class RecordStartListener implements ActionListener{
	
	private VideoWindow controlFrame;
    private MediaPlayerDevice deviceDM;

	RecordStartListener(VideoWindow frame, MediaPlayerDevice deviceDM) {
		controlFrame = frame;
        this.deviceDM = deviceDM;
	}

	@Override
	public void actionPerformed(ActionEvent arg0) {
		deviceDM.startRecording();
	}
}
