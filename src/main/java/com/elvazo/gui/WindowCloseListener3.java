package com.elvazo.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Notifies the device manager when its window has been closed.
 */
final class WindowCloseListener3 extends WindowAdapter{

	/** The owner. */
	private DeviceManager owner;

	/**
	 * Instantiates a new window close listener3.
	 *
	 * @param deviceManager the device manager
	 */
	WindowCloseListener3(DeviceManager deviceManager) {
		super();
		this.owner=deviceManager;
	}
	
	/**
	 * Lets the owner handle the closed window.
	 *
	 * @param e the e
	 * @see java.awt.event.WindowAdapter#windowClosed(java.awt.event.WindowEvent)
	 */
	@Override
    public final void windowClosed(WindowEvent e) {
		// windowClosed arrives only after the window has been disposed, not when the user asks to
		// close it.
		this.owner.handleWindowClosed();
		super.windowClosed(e);
	}
}
