package com.elvazo.plot;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * The "Show DC" / "Hide DC" item of an FFT plot: shows or hides the 0 Hz bin of the spectrum.
 */
final class DcListener extends MouseAdapter {

	private PlotFrame owner;

	DcListener(PlotFrame owner) {
		this.owner = owner;
	}

	@Override
	public final void mousePressed(MouseEvent event) {
		TracePlot plot = owner.getPlotManager();
		plot.setDcVisible(!plot.isDcVisible());
	}
}
