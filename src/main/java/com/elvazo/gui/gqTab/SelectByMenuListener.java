package com.elvazo.gui.gqTab;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.LinkedHashMap;

import javax.swing.JMenuItem;

/**
 * An entry of "Select All By" of the selection menu, named after a signal or a channel: the
 * channels of that signal, or of that channel name, are all ticked, or all unticked when the
 * entry shows they are all ticked already.
 */
final class SelectByMenuListener extends MouseAdapter {

	private static final String ALL_SELECTED_SUFFIX = " \u2713";
	private static final String NOT_ALL_SELECTED_SUFFIX = "  x";

	private final GqTabPanel owner;
	private final String option;

	SelectByMenuListener(GqTabPanel owner, String option) {
		this.owner = owner;
		this.option = option;
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		String text = ((JMenuItem) e.getSource()).getText();
		boolean allSelected = text.endsWith(ALL_SELECTED_SUFFIX);
		String name = text.substring(0, text.length() - (allSelected ? ALL_SELECTED_SUFFIX.length() : NOT_ALL_SELECTED_SUFFIX.length()));
		for (Object signal : owner.channelsBySignal.keySet()) {
			for (Object o : ((LinkedHashMap) owner.channelsBySignal.get(signal)).values()) {
				DeviceChannel channel = (DeviceChannel) o;
				boolean matches = option.equals("Signal Base Name") ? signal.equals(name)
						: channel.getChannelInfo().channelName.equals(name);
				if (matches) {
					channel.setSelected(!allSelected);
					owner.updatePlotSeries(channel);
				}
			}
		}
		owner.refreshControls();
	}
}
