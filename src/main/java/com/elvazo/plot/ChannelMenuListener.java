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
	public final void menuCanceled(MenuEvent arg0) {
	}

	@Override
	public final void menuDeselected(MenuEvent arg0) {
	}

	/**
	 * The submenu is cleared and rebuilt on every open, so items never pile up and the panel is
	 * always newly created.
	 */
	@Override
	public final void menuSelected(MenuEvent arg0) {
		((JMenu)arg0.getSource()).removeAll();
		((JMenu)arg0.getSource()).add(owner.createThicknessPanel(seriesName));
	}
}
