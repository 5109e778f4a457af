package com.elvazo.gui.gqTab;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

final class LabelIconListener extends MouseAdapter {

	private JLabel label;
	// owner panel reference
	private VisualisationPanel owner;
	
	LabelIconListener(VisualisationPanel n, JLabel label) {
		super();
		
		owner = n;
		this.label = label;
	}
	
	@Override
	public final void mousePressed(MouseEvent e) {
	
		// A press only opens the main window's clear-plots dialog; the icons are left to the hover
		// handlers.
		owner.mainWindow.openDialog();
		
	}
	
	@Override
	public final void mouseEntered(MouseEvent e) {

		JLabel source;
		
		source = (JLabel) e.getSource();
		source.setIcon(VisualisationPanel.brushOrangeIcon);
	}
	
	@Override
	public final void mouseExited(MouseEvent e) {

		JLabel source;
		
		source = (JLabel) e.getSource();
		// Hover sets the orange brush on the event source, while exit restores the grey brush on
		// the label given at construction.
		label.setIcon(VisualisationPanel.brushGreyIcon);
	}
	
}
