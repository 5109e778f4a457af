/*
 * Fills a channel's submenu each time it is selected: old items are cleared and a new thickness
 * panel for the series is added, so the panel is rebuilt on every opening.
 */
package com.elvazo.plot;

import javax.swing.JMenu;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

final class ChannelMenuListener implements MenuListener {
	private PlotFrame owner;
	private String seriesName;
	
	ChannelMenuListener(PlotFrame owner, String seriesName) {
		this.owner = owner;
		this.seriesName = seriesName;
	}
	
	@Override
	public final void menuCanceled(MenuEvent event) {
	}

	@Override
	public final void menuDeselected(MenuEvent event) {
	}

	@Override
	public final void menuSelected(MenuEvent event) {
		((JMenu)event.getSource()).removeAll();
		((JMenu)event.getSource()).add(owner.createThicknessPanel(seriesName));
	}
}
