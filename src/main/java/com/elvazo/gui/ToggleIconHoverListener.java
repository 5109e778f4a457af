package com.elvazo.gui;

import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

/**
 * To support a default icon for a toggle and an alternative icon on hover. The
 * default icon is not restored while the toggle is selected
 */
final class ToggleIconHoverListener extends MouseAdapter {

	/** The owner. */
	private DeviceManager owner;

	/**
     * Instantiates a new toggle icon hover listener.
     *
     * @param deviceManager the device manager
     */
    ToggleIconHoverListener(DeviceManager deviceManager) {
		super();
		this.owner=deviceManager;
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.MouseAdapter#mouseEntered(java.awt.event.MouseEvent)
	 */
	@Override
    public final void mouseEntered(MouseEvent e) {
		JToggleButton button = (JToggleButton) e.getSource();
		// The hover image is scaled to 17×17 and wrapped in a new icon on every entry.
		button.setIcon(new ImageIcon(this.owner.toggleHoverImage.getScaledInstance(17, 17, Image.SCALE_SMOOTH)));
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.MouseAdapter#mouseExited(java.awt.event.MouseEvent)
	 */
	@Override
	public final void mouseExited(MouseEvent e) {
		JToggleButton button = (JToggleButton) e.getSource();
		// A selected toggle keeps the hover icon after the pointer leaves, which marks its
		// selected state.
		if(!button.isSelected()){
			// The default image is scaled to the same 17×17 as the hover icon, so the button keeps
			// its size.
			button.setIcon(new ImageIcon(this.owner.toggleImage.getScaledInstance(17, 17, Image.SCALE_SMOOTH)));
		}
	}
}
