/*
 * Button handler that parses the window's timestamp field as a long and passes it to the playback
 * device's setTimeStamp; empty or non-numeric text makes parseLong throw before the device is
 * called.
 */
package com.elvazo.video;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.elvazo.managers.video.MediaPlayerDevice;

final class SetTimeStampListener implements ActionListener{
	
	private VideoWindow controlFrame;
    private MediaPlayerDevice deviceDM;

	SetTimeStampListener(VideoWindow frame, MediaPlayerDevice deviceDM) {
		controlFrame = frame;
        this.deviceDM = deviceDM;
	}

	@Override
	public void actionPerformed(ActionEvent arg0) {
		deviceDM.setTimeStamp(Long.parseLong(controlFrame.timeStampField.getText()));
	}
}
