/*
 * Button handler that, on each click, asks the playback device's plot handler to create a plot
 * manager with both arguments set to zero.
 */
package com.elvazo.video;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.elvazo.managers.video.MediaPlayerDevice;

final class  CreatePlotListener implements ActionListener{
	
	private VideoWindow controlFrame;
    private MediaPlayerDevice deviceDM;

	CreatePlotListener(VideoWindow frame, MediaPlayerDevice deviceDM) {
		this.controlFrame = frame;
        this.deviceDM = deviceDM;
	}

	@Override
	public void actionPerformed(ActionEvent arg0) {
		deviceDM.getPlotHandler().createPlotManager(0,0);
	}
}
