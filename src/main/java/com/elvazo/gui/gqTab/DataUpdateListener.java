/*
 * Receives plotted values as a double array and feeds them to every channel of every signal on the
 * tab so each updates its statistics. It then rebuilds the tab's channel list.
 */
package com.elvazo.gui.gqTab;

import com.elvazo.plot.ValueListener;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Set;

public final class DataUpdateListener implements ValueListener {

	private GqTabPanel tab;

	DataUpdateListener(GqTabPanel tab) {
		this.tab = tab;
	}

	@Override
	public final void accept(Object data) {
		double[] da;
		da = (double[]) data;

		for (String signal : (Set<String>) this.tab.channelsBySignal.keySet()) {
			for (DeviceChannel c : (Collection<DeviceChannel>) ((LinkedHashMap) this.tab.channelsBySignal
					.get(signal)).values()) {
				c.updateStats(da);
			}
		}
		this.tab.rebuildChannelList();
	}
}
