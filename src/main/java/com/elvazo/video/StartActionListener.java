/*
 * On a click, starts the device the window holds at that moment, so a device swapped in after this
 * listener was built is the one started.
 */
package com.elvazo.video;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StartActionListener implements ActionListener {
	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public final void actionPerformed(ActionEvent arg0) {
		owner.device.start();
	}

	/**
	 * @param owner
	 */
	StartActionListener(VideoWindow owner) {
		super();
		this.owner = owner;
	}
	
	private VideoWindow owner;

}
