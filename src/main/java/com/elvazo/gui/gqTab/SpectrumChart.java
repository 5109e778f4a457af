package com.elvazo.gui.gqTab;

import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.plot.TracePlot;

import info.monitorenter.gui.chart.Chart2D;
import info.monitorenter.gui.chart.ITrace2D;

import java.util.ArrayList;

/**
 * The Class SpectrumChart.
 */
public final class SpectrumChart extends TracePlot {

	/** The chart. */
	public static final Chart2D chart = new Chart2D();

	/**
	 * Instantiates a new spectrum chart.
	 */
	public SpectrumChart() {
		// Capacity is 2485 points, the same number as the top of the MHz axis.
		super(new ArrayList<>(), 2485, chart);
		this.setXAxisRange(2400, 2485);
		this.setYAxisRange(-20, -120);
		this.initAxes();
		this.setXAxisTitle("Freq (MHz)", null);
		this.setYAxisTitle("Power (dB)", null);
		this.applySettings();
	}

	/**
	 * Creates the trace.
	 *
	 * @param id the id
	 * @return the created trace
	 */
	public final ITrace2D createTrace(String[] id) {
		ITrace2D trace = null;
		// Only the id "SpanManager-85" gets false for the third addTrace argument.
		if (id[0].equals("SpanManager-85")) {
			trace = super.addTrace(id, chart, false);
		} else {
			trace = super.addTrace(id, chart, true);
		}
		// X axis uses the Frequency channel of id[0]; id must have at least one element.
		super.setXAxisChannel(new String[] { id[0], "Frequency", CalibrationMode.CAL.toString() });
		return trace;
	}
}
