package com.elvazo.plot;

import javax.swing.JLabel;

/**
 * Holds one row's display values and info icon for a named series.
 */
public final class ChannelRow {
	private PlotFrame owner;
	String[] values;
	private String seriesName;
	JLabel iconLabel;
	
	public ChannelRow(PlotFrame owner, String[] values, String seriesName, JLabel iconLabel) {
		this.owner = owner;
		this.values = values;
		this.seriesName = seriesName;
		this.iconLabel = iconLabel;
	}
}
