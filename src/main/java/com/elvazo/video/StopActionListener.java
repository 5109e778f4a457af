/*
 * On a click, stops whichever device the window holds at that moment, not one that was fixed when
 * the listener was built.
 */
package com.elvazo.video;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StopActionListener implements ActionListener {
	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public final void actionPerformed(ActionEvent arg0) {
		owner.device.stop();
	}

	/**
	 * @param owner
	 */
	StopActionListener(VideoWindow owner) {
		super();
		this.owner = owner;
	}
	
	private VideoWindow owner;
}
