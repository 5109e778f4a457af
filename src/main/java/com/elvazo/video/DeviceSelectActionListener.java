package com.elvazo.video;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.elvazo.managers.video.CameraDevice;

/**
 * Selects the CameraDevice that was bound when the listener was built, not whichever device the
 * window holds at click time.
 */
final class DeviceSelectActionListener implements ActionListener {
	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public final void actionPerformed(ActionEvent event) {
		device.select();
	}

	/**
	 * @param owner
	 * @param device
	 */
	DeviceSelectActionListener(VideoWindow owner, CameraDevice device) {
		super();
		this.owner = owner;
		this.device = device;
	}
	
	private CameraDevice device;
	
	private VideoWindow owner;

}
