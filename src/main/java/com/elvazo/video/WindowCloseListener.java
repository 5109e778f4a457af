package com.elvazo.video;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 * Listener for the main window. Only closing does any work, and the other callbacks are left
 * empty.
 */
final class WindowCloseListener implements WindowListener {
	
	/* (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowActivated(java.awt.event.WindowEvent)
	 */
	public final void windowActivated(WindowEvent arg0) {

	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowClosed(java.awt.event.WindowEvent)
	 */
	public final void windowClosed(WindowEvent arg0) {

	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowClosing(java.awt.event.WindowEvent)
	 */
	public final void windowClosing(WindowEvent arg0) {
		
		// Stops the video panel's device, then ends the JVM with status 0. videoPanel is
		// already set at this point because main builds it before adding this listener.
		panel.videoPanel.device.stop();
		System.exit( 0 );
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowDeactivated(java.awt.event.WindowEvent)
	 */
	public final void windowDeactivated(WindowEvent arg0) {

	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowDeiconified(java.awt.event.WindowEvent)
	 */
	public final void windowDeiconified(WindowEvent arg0) {

	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowIconified(java.awt.event.WindowEvent)
	 */
	public final void windowIconified(WindowEvent arg0) {

	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowOpened(java.awt.event.WindowEvent)
	 */
	public final void windowOpened(WindowEvent arg0) {

	}

	/**
	 * @param panel
	 */
	WindowCloseListener(VideoInternalFrameWithPlotManagerEnabledPC panel) {
		super();
		this.panel = panel;
	}
	private VideoInternalFrameWithPlotManagerEnabledPC panel;
}
