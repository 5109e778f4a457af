package com.elvazo.gui;

import com.elvazo.gui.components.LevelMeter;
import com.elvazo.video.PeakMeter;

import javax.swing.SwingUtilities;

/**
 * Audio sink of the source selection panel: shows the peak level of each buffer of the selected
 * audio input on the panel's level meter, on the event thread.
 */
final class WebcamLevelListener implements PeakMeter {
	private final PanelWebcamAndAudioSourceSelect panel;
	private final LevelMeter meter;

	WebcamLevelListener(PanelWebcamAndAudioSourceSelect panel, LevelMeter meter) {
		this.panel = panel;
		this.meter = meter;
	}

	@Override
	public final void onLevel(final double level) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				meter.setLevelPercent(level);
			}
		});
	}
}
