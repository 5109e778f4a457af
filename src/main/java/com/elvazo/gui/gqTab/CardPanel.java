/*
 * A JPanel built with a given layout manager that holds its webcam panel; painting simply defers
 * to JPanel.
 */
package com.elvazo.gui.gqTab;

import java.awt.Graphics;
import java.awt.LayoutManager;

import javax.swing.JPanel;

final class CardPanel extends JPanel {

	private WebcamPanel owner;
	
	CardPanel(WebcamPanel owner, LayoutManager manager) {
		super(manager);
		
		this.owner = owner;
	}
	
	@Override
	protected final void paintComponent(Graphics g) {
		
		super.paintComponent(g);
		
	}
	
}
