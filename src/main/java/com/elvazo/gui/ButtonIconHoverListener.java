package com.elvazo.gui;

import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * To support a default icon for a button and an alternative icon on hover. The
 * default icon is not restored while the button is selected
 */
final class ButtonIconHoverListener extends MouseAdapter {

	/** The owner. */
	private DeviceManager owner;

	/**
     * Instantiates a new button icon hover listener.
     *
     * @param deviceManager the device manager
     */
    ButtonIconHoverListener(DeviceManager deviceManager) {
		super();
		this.owner=deviceManager;
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.MouseAdapter#mouseEntered(java.awt.event.MouseEvent)
	 */
	@Override
	public final void mouseEntered(MouseEvent e) {
		JButton button = (JButton) e.getSource();
		// The hover image is scaled to 17×17 and wrapped in a new icon on every entry.
		button.setIcon(new ImageIcon(this.owner.buttonHoverImage.getScaledInstance(17, 17, Image.SCALE_SMOOTH)));
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.MouseAdapter#mouseExited(java.awt.event.MouseEvent)
	 */
	@Override
	public final void mouseExited(MouseEvent e) {
		JButton button = (JButton) e.getSource();
		// While the button model reports selected, the hover icon stays after the pointer leaves.
		if(!button.isSelected()){
			// The default image is scaled to the same 17×17 as the hover icon, so the button keeps
			// its size.
			button.setIcon(new ImageIcon(this.owner.buttonImage.getScaledInstance(17, 17, Image.SCALE_SMOOTH)));
		}
	}
}
