/*
 * Runnable that switches a card-layout panel to the named card, then revalidates and repaints the
 * panel so the new card is laid out and drawn.
 */
package com.elvazo.gui;

import java.awt.CardLayout;

import javax.swing.JPanel;

final class ShowCardTask implements Runnable {
	private CardLayout cardLayout;
	private JPanel panel;
 private String cardName;
 private LiveDataPanel owner;
 
	ShowCardTask(LiveDataPanel owner, CardLayout layout, JPanel panel, String s) {
		this.owner = owner;
		this.cardLayout = layout;
		this.panel = panel;
		this.cardName = s;
	}
	
 @Override
 public final void run() {
  this.cardLayout.show(panel, cardName);
  panel.revalidate();
  panel.repaint();
 }
}
