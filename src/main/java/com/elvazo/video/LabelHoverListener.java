/*
 * Makes a label act as a toggle for the video window's options. Hovering paints the label light
 * grey and leaving clears its background. Pressing the label flips whether the options are shown.
 */
package com.elvazo.video;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

import com.elvazo.plot.WindowState;

final class LabelHoverListener extends MouseAdapter {
	
	/* (non-Javadoc)
	 * @see java.awt.event.MouseAdapter#mouseEntered(java.awt.event.MouseEvent)
	 */
	public final void mouseEntered(MouseEvent event) {
		// The cast assumes this listener is only attached to JLabel components.
		JLabel label = (JLabel)event.getSource();
		label.setBackground(new Color(220, 220, 220));
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseAdapter#mouseExited(java.awt.event.MouseEvent)
	 */
	public final void mouseExited(MouseEvent event) {
		JLabel label = (JLabel)event.getSource();
		label.setBackground(null);
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseAdapter#mousePressed(java.awt.event.MouseEvent)
	 */
	public final void mousePressed(MouseEvent event) {
		owner.optionsVisible = !owner.optionsVisible;
		JLabel label = (JLabel)event.getSource();
		label.setIcon(owner.optionsVisible ? IconResources.pointerUpIcon : IconResources.pointerDownIcon);
		// The display mode is set to NORMAL before option visibility is updated and the children
		// are laid out again, so both of those steps see the new mode.
		owner.displayMode = WindowState.NORMAL;
		owner.updateOptionsVisibility();
		owner.relayoutChildren();
	}

	/**
	 * @param owner
	 */
	LabelHoverListener(VideoWindow owner) {
		super();
		this.owner = owner;
	}
	private VideoWindow owner;
}
