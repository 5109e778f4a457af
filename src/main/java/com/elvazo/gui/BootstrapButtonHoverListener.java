package com.elvazo.gui;

import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * The BootstrapButtonHoverListener class listens on the add and remove buttons of the bootstrap panel. 
 * While the mouse hovers over one of them, its hover icon and a tooltip are shown.
 *
 */
final class BootstrapButtonHoverListener extends MouseAdapter{

	/** The bootstrap panel. */
	private BootstrapPanel bootstrapPanel;
	
	/**
	 * Instantiates a new bootstrap button hover listener.
	 *
	 * @param bootstrapPanel the bootstrap panel
	 */
	BootstrapButtonHoverListener(BootstrapPanel bootstrapPanel){
		super();
		this.bootstrapPanel = bootstrapPanel;
	
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.MouseAdapter#mouseEntered(java.awt.event.MouseEvent)
	 */
	@Override
	public final void mouseEntered(MouseEvent e) {
		// The source must be a JButton. Names matching buttonNames[0] (add) or [1] (remove) get
		// the orange icon scaled to 16x16; any other name is left as is.
		JButton button = (JButton) e.getSource();
		if(button.getName().equals(bootstrapPanel.buttonNames[0])){
			button.setIcon(new ImageIcon(bootstrapPanel.addIconOrange.getScaledInstance(16,16, Image.SCALE_SMOOTH)));
			// The tooltip is set only on entry and remains after the mouse leaves.
			button.setToolTipText("Import bootstrap file into application");
		}
		else if(button.getName().equals(bootstrapPanel.buttonNames[1])){
			button.setIcon(new ImageIcon(bootstrapPanel.removeIconOrange.getScaledInstance(16,16, Image.SCALE_SMOOTH)));
			button.setToolTipText("Remove selected bootstrap file");
		}
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.MouseAdapter#mouseExited(java.awt.event.MouseEvent)
	 */
	@Override
	public final void mouseExited(MouseEvent e) {
		// On exit the grey icon is restored, scaled to 16x16 again on every event.
		JButton button = (JButton) e.getSource();
		if(button.getName().equals(bootstrapPanel.buttonNames[0])){
			button.setIcon(new ImageIcon(bootstrapPanel.addIconGrey.getScaledInstance(16,16, Image.SCALE_SMOOTH)));
			
		}
		else if(button.getName().equals(bootstrapPanel.buttonNames[1])){
			button.setIcon(new ImageIcon(bootstrapPanel.removeIconGrey.getScaledInstance(16,16, Image.SCALE_SMOOTH)));
		}
	}
}
