package com.elvazo.video;

import com.elvazo.gui.components.Switchable;
import com.elvazo.managers.video.CameraDevice;

/**
 * Switch for face recognition. It casts the window's device to CameraDevice, so it must only be
 * attached when that holds, as the menu builder checks.
 */
final class FaceRecognitionAction extends Switchable {
	
	/* (non-Javadoc)
	 * @see com.elvazo.gui.components.Switchable#setActive(boolean)
	 */
	public final void setActive(boolean enabled) {
		((CameraDevice)parent.videoFrame.device).setFaceRecognitionEnabled(enabled);
	}

	/**
	 * @param parent
	 */
	FaceRecognitionAction(ControlsMenuMouseListener parent) {
		super();
		this.parent = parent;
	}
	private ControlsMenuMouseListener parent;
}
