/*
 * Button handler that parses the window's frame field as an int and passes it to the playback
 * device's setFrame; empty or non-numeric text makes parseInt throw before the device is called.
 */
package com.elvazo.video;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.elvazo.managers.video.MediaPlayerDevice;

final class SetFrameListener implements ActionListener{

	private VideoWindow controlFrame;
    private MediaPlayerDevice deviceDM;

	SetFrameListener(final VideoWindow frame, final MediaPlayerDevice deviceDM) {
		controlFrame = frame;
        this.deviceDM = deviceDM;
	}

	@Override
	public void actionPerformed(ActionEvent arg0) {
		deviceDM.setFrame(Integer.parseInt(controlFrame.frameField.getText()));
	}
}
