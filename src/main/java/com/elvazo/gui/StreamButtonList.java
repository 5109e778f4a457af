/*
 * Raw list that holds two stream buttons, Start and Stop. The constructor builds them with icons
 * loaded from classpath images and scaled smoothly.
 */
package com.elvazo.gui;

import java.awt.Image;
import java.util.ArrayList;

import javax.swing.ImageIcon;

final class StreamButtonList extends ArrayList {
 private LiveDataPanel owner;
 
 StreamButtonList(LiveDataPanel owner) {
 	this.owner = owner;
 	// Start icons are scaled to the owner's rowHeight wide by rowHeightMinimised high, so those
 	// owner fields must be set before this list is built.
 	this.add(new StreamButton("Start", new ImageIcon(new ImageIcon(getClass().getResource("/streaming green.png")).getImage().getScaledInstance(owner.rowHeight, owner.rowHeightMinimised, Image.SCALE_SMOOTH)),
 			new ImageIcon(new ImageIcon(getClass().getResource("/streaming green.png")).getImage().getScaledInstance(owner.rowHeight, owner.rowHeightMinimised, Image.SCALE_SMOOTH)),
 			"Start"));
 	// Stop icons use a fixed 30 by 30 size instead of the owner's row sizes.
 	this.add(new StreamButton("Stop", new ImageIcon(new ImageIcon(getClass().getResource("/streaming red.png")).getImage().getScaledInstance(30, 30, Image.SCALE_SMOOTH)),
 			new ImageIcon(new ImageIcon(getClass().getResource("/streaming red.png")).getImage().getScaledInstance(30, 30, Image.SCALE_SMOOTH)),
 			"Stop"));
 	
 }
}
