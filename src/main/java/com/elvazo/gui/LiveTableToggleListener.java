/*
 * Switches the live data table between expanded and contracted, using the table's component name
 * as its state. It also gives the expand/collapse button an orange icon on hover and a grey one on
 * exit, keeping the open or close form the button already has.
 */
package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;

final class LiveTableToggleListener extends MouseAdapter {
	private LiveDataPanel gui;
	
	LiveTableToggleListener(LiveDataPanel gui) {
		this.gui = gui;
	}
	
	//toggles the live data table between maximised and minimised
	@Override
	public final void mousePressed(MouseEvent e) {
		// A name that matches neither string leaves the table unchanged, and a null name throws
		// NullPointerException here.
		if(gui.liveDataTable.getName().equals("Live Data Table Maximised")) {
			gui.contractTable();
		} else if(gui.liveDataTable.getName().equals("Live Data Table Minimised")) {
			gui.expandTable();
		}
	}
	
	//changes icon when mouse enters the button name space
	@Override
	public final void mouseEntered(MouseEvent e) {
		// Icons are compared by reference, so this works only when the button holds the very
		// object stored in plotIcons; any other icon is left as it is.
		if(gui.expandCollapseButton.getIcon() == LiveDataPanel.plotIcons.get(IconKey.CLOSE_TABLE_GREY)) {
			gui.expandCollapseButton.setIcon((Icon) LiveDataPanel.plotIcons.get(IconKey.CLOSE_TABLE_ORANGE));
		} else if(gui.expandCollapseButton.getIcon() == LiveDataPanel.plotIcons.get(IconKey.OPEN_TABLE_GREY)) {
			gui.expandCollapseButton.setIcon((Icon) LiveDataPanel.plotIcons.get(IconKey.OPEN_TABLE_ORANGE));
		}
	}
	
	//reverts icon change that was done in mouseEntered
	@Override
	public final void mouseExited(MouseEvent e) {
		// Only an orange icon is reverted, so a button whose icon changed state during the hover
		// keeps the new icon.
		if(gui.expandCollapseButton.getIcon() == LiveDataPanel.plotIcons.get(IconKey.CLOSE_TABLE_ORANGE)) {
			gui.expandCollapseButton.setIcon((Icon) LiveDataPanel.plotIcons.get(IconKey.CLOSE_TABLE_GREY));
		} else if(gui.expandCollapseButton.getIcon() == LiveDataPanel.plotIcons.get(IconKey.OPEN_TABLE_ORANGE)) {
			gui.expandCollapseButton.setIcon((Icon) LiveDataPanel.plotIcons.get(IconKey.OPEN_TABLE_GREY));
		}
	}
}
