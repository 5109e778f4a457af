/*
 * Mirrors a check box onto the playback device's quick-record setting, passing true when the event
 * reports SELECTED and false for any other state change.
 */
package com.elvazo.video;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.elvazo.managers.video.MediaPlayerDevice;

final class QuickRecordListener implements ItemListener{
	
	private VideoWindow controlFrame;
    private MediaPlayerDevice deviceDM;

	QuickRecordListener(VideoWindow frame, MediaPlayerDevice deviceDM) {
		controlFrame = frame;
        this.deviceDM = deviceDM;
	}

	@Override
	public void itemStateChanged(ItemEvent event) {
		if(event.getStateChange() == ItemEvent.SELECTED){
			deviceDM.setQuickRecord(true);
		} else {
			deviceDM.setQuickRecord(false);
		}
	}

}
