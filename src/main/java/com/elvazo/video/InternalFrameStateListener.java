/*
 * Reacts to the video window's internal frame events. Closing the frame starts the window's device
 * if starting is enabled. Restoring the frame from an icon toggles the side panel, iconifying it
 * only prints a line to standard error, and the other events do nothing.
 */
package com.elvazo.video;

import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

final class InternalFrameStateListener implements InternalFrameListener {
	
	/* (non-Javadoc)
	 * @see javax.swing.event.InternalFrameListener#internalFrameActivated(javax.swing.event.InternalFrameEvent)
	 */
	public final void internalFrameActivated(InternalFrameEvent arg0) {
		
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.event.InternalFrameListener#internalFrameClosed(javax.swing.event.InternalFrameEvent)
	 */
	public final void internalFrameClosed(InternalFrameEvent arg0) {
		// startEnabled is read when the close happens, so the device starts only if the window
		// still allows starting at that moment.
		if (owner.startEnabled) {
			owner.startDevice();
		}
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.InternalFrameListener#internalFrameClosing(javax.swing.event.InternalFrameEvent)
	 */
	public final void internalFrameClosing(InternalFrameEvent arg0) {

	}

	/* (non-Javadoc)
	 * @see javax.swing.event.InternalFrameListener#internalFrameDeactivated(javax.swing.event.InternalFrameEvent)
	 */
	public final void internalFrameDeactivated(InternalFrameEvent arg0) {

	}

	/* (non-Javadoc)
	 * @see javax.swing.event.InternalFrameListener#internalFrameDeiconified(javax.swing.event.InternalFrameEvent)
	 */
	public final void internalFrameDeiconified(InternalFrameEvent arg0) {
		// Each restore flips the side panel once, so its state after a restore depends on its
		// state before the frame was iconified.
		owner.toggleSidePanel();
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.InternalFrameListener#internalFrameIconified(javax.swing.event.InternalFrameEvent)
	 */
	public final void internalFrameIconified(InternalFrameEvent arg0) {
		System.err.println("internalFrameIconified");
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.InternalFrameListener#internalFrameOpened(javax.swing.event.InternalFrameEvent)
	 */
	public final void internalFrameOpened(InternalFrameEvent arg0) {

	}

	/**
	 * @param owner
	 */
	InternalFrameStateListener(VideoWindow owner) {
		super();
		this.owner = owner;
	}

	private VideoWindow owner;
}
