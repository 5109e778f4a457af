package com.elvazo.gui.gqTab;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedHashMap;

import javax.swing.JCheckBox;

/**
 * The check box of one channel of the plot manager: ticking shows the channel's trace in the
 * aggregation plot, unticking hides it.
 */
final class ChannelCheckListener implements ActionListener {

	private final GqTabPanel owner;
	private final JCheckBox checkBox;
	private final String signalName;

	ChannelCheckListener(GqTabPanel owner, JCheckBox checkBox, String signalName) {
		this.owner = owner;
		this.checkBox = checkBox;
		this.signalName = signalName;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		LinkedHashMap channels = (LinkedHashMap) owner.channelsBySignal.get(signalName);
		if (channels != null) {
			for (Object o : channels.values()) {
				DeviceChannel channel = (DeviceChannel) o;
				if (channel.getCheckBox() == checkBox) {
					owner.updatePlotSeries(channel);
				}
			}
		}
		owner.refreshControls();
	}
}
