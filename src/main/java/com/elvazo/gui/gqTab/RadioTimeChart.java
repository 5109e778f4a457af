package com.elvazo.gui.gqTab;

import com.elvazo.driver.DataSet;
import com.elvazo.driver.SensorChannel;
import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.managers.queue.SpanManager;
import com.elvazo.plot.TracePlot;

import info.monitorenter.gui.chart.Chart2D;
import info.monitorenter.gui.chart.ITrace2D;

import java.util.ArrayList;

/**
 * The Class RadioTimeChart.
 */
public final class RadioTimeChart extends TracePlot {

	/** The chart. */
	public static final Chart2D chart = new Chart2D();

	/** The buffer size. */
	private static final int bufferSize = SpanManager.maxSamples + 7;

	/** The time step. */
	private static final double timeStep = 1.0 / SpanManager.sampleRate;

	/** The max time. */
	private static double maxTime = SpanManager.maxDeviceId + 1;

	/**
	 * Instantiates a new radio time chart.
	 */
	public RadioTimeChart() {
		// Capacity is SpanManager.maxSamples plus 7 points. chart is static, so every instance
		// draws on the same Chart2D.
		super(new ArrayList<>(), bufferSize, chart);
		// X spans one sample period, 1/sampleRate; the double casts stop integer division. At a
		// rate of 100 this gives 0.01.
		this.setXAxisRange(0, timeStep);
		// The top is one above the largest device ID, so that device's trace stays inside the
		// axis.
		this.setYAxisRange(0, maxTime);
		this.initAxes();
		this.setXAxisTitle("Time (ms)", null);
		this.setYAxisTitle("Radio device ID", null);
		this.applySettings();
	}

	/**
	 * Update.
	 *
	 * @param data the data
	 */
	@Override
	public final void update(Object data) {
		// update the maxTime if needed
		if (maxTime != SpanManager.maxDeviceId + 1) {
			// maxDeviceId can grow at run time; the axis is rescaled only when it changes.
			maxTime = SpanManager.maxDeviceId + 1;
			this.setYAxisRange(0, maxTime);
		}
		// A single DataSet is appended. An array replaces everything on the plot.
		if (data instanceof DataSet) {
			addSample((DataSet) data);
		} else if (data instanceof DataSet[]) {
			// clear all traces in the radio plot
			this.clearTraces();
			for (DataSet d : (DataSet[]) data) {
				addSample(d);
			}
		}
	}

	/**
	 * Adds the sample.
	 *
	 * @param data the data
	 */
	public void addSample(DataSet data) {
		// A failing sample is printed and dropped, so the rest of an array is still added.
		try {
			this.addDataSet(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates the trace.
	 *
	 * @param id the id
	 * @return the created trace
	 */
	public final ITrace2D createTrace(String id) {
		// Every call also points the X axis at this id's TIMESTAMP channel, so the last created
		// trace sets it.
		ITrace2D trace = this.addTrace(new String[] { id, "Radio_Reception", CalibrationMode.CAL.toString() }, chart, true);
		this.setXAxisChannel(new String[] { id, SensorChannel.TIMESTAMP, CalibrationMode.CAL.toString() });
		return trace;
	}
}
