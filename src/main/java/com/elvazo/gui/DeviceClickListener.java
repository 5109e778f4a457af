package com.elvazo.gui;

import com.elvazo.driver.ShimmerDevice;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Passes a pressed device to the dock panel's event handler.
 */
final class DeviceClickListener extends MouseAdapter {

    /** The dock panel. */
    private DockCardPanel dockPanel;
    
    /** The device. */
    private ShimmerDevice device;
	
	/**
	 * Instantiates a new device click listener.
	 *
	 * @param dock the dock panel
	 * @param a the device
	 */
	DeviceClickListener(DockCardPanel dock,ShimmerDevice a) {
		this.dockPanel=dock;
		this.device=a;
	}
	
	
	/* (non-Javadoc)
	 * @see java.awt.event.MouseAdapter#mousePressed(java.awt.event.MouseEvent)
	 */
	@Override
	public final void mousePressed(MouseEvent e){
		// Reacts on press, not click, so the device is still selected if the mouse moves before
		// release.
		dockPanel.dockEventHandler.deviceSelected(device);
	}
}
