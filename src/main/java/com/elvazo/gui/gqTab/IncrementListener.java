package com.elvazo.gui.gqTab;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class IncrementListener implements ActionListener {
	
	/** Reference to {@link PanelConfigureSpanChannels} */
	private PanelConfigureSpanChannels channels;
	
	/**
	 * Primary constructor
	 * 
	 * @param channels
	 *            reference to configure span channels
	 */
	IncrementListener(PanelConfigureSpanChannels channels) {
		this.channels = channels;
	}
	
	@Override
	public final void actionPerformed(ActionEvent evt) {
		// Each action event recomputes the table from the current sampling rate and a fixed
		// frequency of 0.004.
		double samplingRate = channels.getSamplingRate();
		double frequency = 0.004;
		channels.updateTableValues(samplingRate, frequency);
	}
}
