/*
 * Drives an info icon label: hovering swaps between the owner's orange and grey info icons, and a
 * press keeps it orange and shows the owner's about dialog in visualisation mode.
 */
package com.elvazo.gui.gqTab;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

final class DialogOpenListener extends MouseAdapter {

	private VisualisationPanel owner;
	
	DialogOpenListener(VisualisationPanel n) {
		
		super();
		
		owner = n;
	}
	
	@Override
	public final void mouseEntered(MouseEvent e) {
		
		JLabel source;
		
		source = (JLabel) e.getSource();
		source.setIcon(owner.infoOrangeIcon);
	}
	
	@Override
	public final void mouseExited(MouseEvent e) {
		
		JLabel source;
		
		source = (JLabel) e.getSource();
		source.setIcon(owner.infoGreyIcon);
	}
	
	@Override
	public final void mousePressed(MouseEvent e) {
		
		JLabel source;
		
		source = (JLabel) e.getSource();
		source.setIcon(owner.infoOrangeIcon);
		
		// The dialog is built on the first press and kept on the owner, so later presses show the
		// same instance.
		if (owner.aboutDialog == null)
			owner.aboutDialog = new DialogAboutGSRGroupMetrics(AboutDialogMode.VISUALISATIONS);
		
		owner.aboutDialog.setVisible(true);
		
	}
	
}
