/*
 * Highlights an info label on hover: the label given at construction shows the settings dialog's
 * orange info icon while the pointer is over it and the grey one after it leaves.
 */
package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

final class HoverIconLabelListener extends MouseAdapter {

	private ApplicationSettingsDialog owner;
	private JLabel label;
	
	HoverIconLabelListener(ApplicationSettingsDialog owner, JLabel label) {
		this.owner = owner;
		this.label = label;
	}
	
	@Override
	public final void mouseEntered(MouseEvent e) {
		label.setIcon(owner.infoOrangeIcon);
	}
	
	@Override
	public final void mouseExited(MouseEvent e) {
		label.setIcon(owner.infoGreyIcon);
	}

}
