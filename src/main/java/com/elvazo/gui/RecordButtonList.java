/*
 * Builds the four record button entries, start and stop for SD and for PC. Each entry pairs a
 * name, two icons loaded from the same classpath image and a label. Entries are added in the order
 * Start to SD, Stop to SD, Start to PC, Stop to PC, so indices 0 to 3 follow that order.
 */
package com.elvazo.gui;

import java.awt.Image;
import java.util.ArrayList;

import javax.swing.ImageIcon;

//icons for the start/stop recording buttons (SD and PC)
final class RecordButtonList extends ArrayList {
	private LiveDataPanel gui;
	
	RecordButtonList(LiveDataPanel gui) {
		this.gui = gui;
		// Icons are scaled to rowHeight wide by rowHeightMinimised high; for example, 30 and 20
		// give 30 by 20 icons. A missing image makes getResource return null, and the ImageIcon
		// constructor then throws, so building the list fails.
		this.add(new RecordButtonItem("Start to SD", new ImageIcon(new ImageIcon(getClass().getResource("/record sd green.png")).getImage().getScaledInstance(gui.rowHeight, gui.rowHeightMinimised, Image.SCALE_SMOOTH)), 
														new ImageIcon(new ImageIcon(getClass().getResource("/record sd green.png")).getImage().getScaledInstance(gui.rowHeight, gui.rowHeightMinimised, Image.SCALE_SMOOTH)),"Start to SD"));
		this.add(new RecordButtonItem("Stop to SD", new ImageIcon(new ImageIcon(getClass().getResource("/record sd red.png")).getImage().getScaledInstance(gui.rowHeight, gui.rowHeightMinimised, Image.SCALE_SMOOTH)), 
													new ImageIcon(new ImageIcon(getClass().getResource("/record sd red.png")).getImage().getScaledInstance(gui.rowHeight, gui.rowHeightMinimised, Image.SCALE_SMOOTH)),"Stop to SD"));
		this.add(new RecordButtonItem("Start to PC", new ImageIcon(new ImageIcon(getClass().getResource("/record database green.png")).getImage().getScaledInstance(gui.rowHeight, gui.rowHeightMinimised, Image.SCALE_SMOOTH)), 
													new ImageIcon(new ImageIcon(getClass().getResource("/record database green.png")).getImage().getScaledInstance(gui.rowHeight, gui.rowHeightMinimised, Image.SCALE_SMOOTH)),"Start to PC"));
		this.add(new RecordButtonItem("Stop to PC", new ImageIcon(new ImageIcon(getClass().getResource("/record database red.png")).getImage().getScaledInstance(gui.rowHeight, gui.rowHeightMinimised, Image.SCALE_SMOOTH)), 
													new ImageIcon(new ImageIcon(getClass().getResource("/record database red.png")).getImage().getScaledInstance(gui.rowHeight, gui.rowHeightMinimised, Image.SCALE_SMOOTH)),"Stop to PC"));
	}
}
