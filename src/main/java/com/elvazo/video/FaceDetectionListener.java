/*
 * Keeps the webcam device's face recognition flag in step with a check box: on every item event it
 * reads the box's current selection rather than the event's state change.
 */
package com.elvazo.video;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

import com.elvazo.managers.video.WebcamDevice;

final class FaceDetectionListener implements ItemListener {
	
	private VideoWindow window;
    private WebcamDevice device;
    private JCheckBox faceCheckBox;

	FaceDetectionListener(final VideoWindow frame, final WebcamDevice device, final JCheckBox faceCheckBox) {
		this.window = frame;
        this.device = device;
        this.faceCheckBox = faceCheckBox;
	}

	@Override
	public void itemStateChanged(ItemEvent arg0) {
		device.setFaceRecognitionEnabled(faceCheckBox.isSelected());
	}
}
