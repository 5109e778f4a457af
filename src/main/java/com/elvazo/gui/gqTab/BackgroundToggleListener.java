/*
 * Gives a clickable label an accent-colour hover highlight. A press flips the panel-wide side-open
 * flag, swaps the arrow icon to match, and has the owning panel redraw its borders.
 */
package com.elvazo.gui.gqTab;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

import com.elvazo.consensys.common.AppConstants;

final class BackgroundToggleListener extends MouseAdapter {
	
	private VisualisationPanel owner;
	
	BackgroundToggleListener(VisualisationPanel n) {
		super();
		
		owner = n;
	}
	
	@Override
	public final void mouseEntered(MouseEvent e) {

		JLabel source;
		
		source = (JLabel) e.getSource();
		source.setBackground(AppConstants.accentColor);
	}
	
	@Override
	public final void mouseExited(MouseEvent e) {
		
		JLabel source;
		
		source = (JLabel) e.getSource();
		// A null background makes the label take its parent's background again.
		source.setBackground(null);
	}
	
	@Override
	public final void mousePressed(MouseEvent e) {

		JLabel source;
		
		// The flag is static, so every panel shares it; it flips before the icon is chosen, so the
		// icon shows the new state.
		VisualisationPanel.sideOpen = !VisualisationPanel.sideOpen;
		
		source = (JLabel) e.getSource();
		source.setIcon((VisualisationPanel.sideOpen)?VisualisationPanel.pointerUpIcon:VisualisationPanel.pointerDownIcon);
		
		owner.updateBorders();
		
	}

}
