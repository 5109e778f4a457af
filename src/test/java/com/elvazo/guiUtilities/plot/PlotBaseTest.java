/*
 * Checks PlotBase without showing it. Each test builds a plot on a new Chart2D, adds traces keyed
 * by device, channel, format and units, then feeds data sets through addData. The results are read
 * back from the trace points and from the latestValues and fftResults maps. The sample helper
 * gives every data set both a CAL and an UNCAL value of one channel, so the format is what has to
 * pick the trace.
 */
package com.elvazo.guiUtilities.plot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.driver.DataSet;
import com.elvazo.driverUtilities.FftResult;

import info.monitorenter.gui.chart.Chart2D;
import info.monitorenter.gui.chart.ITrace2D;
import info.monitorenter.gui.chart.ITracePoint2D;
import info.monitorenter.gui.chart.rangepolicies.RangePolicyUnbounded;

import java.util.ArrayList;
import java.util.Iterator;

import org.junit.jupiter.api.Test;

/**
 * The rules the plots rest on: which trace a data set's values land on, pausing, the trace buffer
 * length and its resizing, the y-axis settings, and the FFT of a known sine.
 */
class PlotBaseTest {

	/**
	 * The two keys differ only in the device, so a value from one device must not reach the other
	 * device's trace.
	 */
	private static final String[] ACCEL = { "Shimmer_A", "Accel_X", "CAL", "m/s^2", "" };
	private static final String[] OTHER = { "Shimmer_B", "Accel_X", "CAL", "m/s^2", "" };

	private static DataSet sample(String device, double time, double value) {
		DataSet dataSet = new DataSet(device, device);
		dataSet.setTimestamp(time);
		dataSet.addSample("Accel_X", "CAL", "m/s^2", value);
		// The UNCAL value is 100 times the CAL one, so a point taken from the wrong format would
		// show in the asserts.
		dataSet.addSample("Accel_X", "UNCAL", "no units", value * 100);
		return dataSet;
	}

	@Test
	void valuesLandOnTheTraceOfTheirDeviceChannelAndFormat() {
		PlotBase plot = new PlotBase(new ArrayList(), 100, new Chart2D());
		ITrace2D a = plot.addTrace(ACCEL, plot.getChart(), 100);
		ITrace2D b = plot.addTrace(OTHER, plot.getChart(), 100);
		plot.addData(sample("Shimmer_A", 1000, 2.5));
		assertEquals(1, a.getSize());
		assertEquals(0, b.getSize());
		ITracePoint2D point = a.iterator().next();
		assertEquals(1000, point.getX(), 0);
		assertEquals(2.5, point.getY(), 0);
		// latestValues is keyed by the trace's first four key parts joined with spaces.
		assertEquals(2.5, (Double) plot.latestValues.get("Shimmer_A Accel_X CAL m/s^2"), 0);
	}

	@Test
	void aTraceNamedAfterNoDeviceTakesTheChannelOfAnyDataSet() {
		PlotBase plot = new PlotBase(new ArrayList(), 100, new Chart2D());
		// "Plot EventMarker" names no device, yet this trace takes the Accel_X CAL value of a
		// Shimmer_A data set.
		ITrace2D marker = plot.addTrace(new String[] { "Plot EventMarker", "Accel_X", "CAL" }, plot.getChart(), 100);
		plot.addData(sample("Shimmer_A", 1000, 4));
		assertEquals(1, marker.getSize());
	}

	@Test
	void nothingIsAddedWhilePaused() {
		PlotBase plot = new PlotBase(new ArrayList(), 100, new Chart2D());
		ITrace2D a = plot.addTrace(ACCEL, plot.getChart(), 100);
		plot.setPaused(true);
		plot.addData(sample("Shimmer_A", 1000, 1));
		assertEquals(0, a.getSize());
		plot.setPaused(false);
		plot.addData(sample("Shimmer_A", 1010, 1));
		assertEquals(1, a.getSize());
	}

	@Test
	void aTraceKeepsItsBufferLengthAndResizesByTheSamplingMultiplier() {
		PlotBase plot = new PlotBase(new ArrayList(), 100, new Chart2D());
		ITrace2D a = plot.addTrace(ACCEL, plot.getChart(), 600);
		for (int i = 0; i < 700; i++) {
			plot.addData(sample("Shimmer_A", i * 10, i));
		}
		assertEquals(600, a.getSize());
		// 700 points went into a 600-point buffer, so the 100 oldest (y = 0 to 99) were dropped
		// and the first kept point has y = 100.
		assertEquals(100, a.iterator().next().getY(), 0);
		// 10 s of a 600-point (60 s) buffer: round(600 * 10 / 60) = 100 points, the newest kept.
		plot.setTraceSamplingRate(10 / 60.0, "Shimmer_A");
		assertEquals(100, a.getMaxSize());
		assertEquals(100, a.getSize());
		assertEquals(600, a.iterator().next().getY(), 0);
		plot.setSamplingRate(0.5);
		// 300 = 600 * 0.5, so the resize is measured from the 600 points given to addTrace, not
		// from the current 100.
		assertEquals(300, a.getMaxSize());
	}

	@Test
	void yAxisSettingsFixKeepAndFreeTheRange() {
		PlotBase plot = new PlotBase(new ArrayList(), 100, new Chart2D());
		plot.addTrace(ACCEL, plot.getChart(), 100);
		plot.updateSetting(true, PlotDefaults.FIXED, -5.0, 5.0);
		// FIXED sets the y range to exactly -5 to 5.
		assertEquals(-5, plot.getChart().getAxisY().getRangePolicy().getRange().getMin(), 0);
		assertEquals(5, plot.getChart().getAxisY().getRangePolicy().getRange().getMax(), 0);
		// A custom range with no lower bound keeps the one shown.
		plot.updateSetting(true, PlotDefaults.CUSTOM, null, 20.0);
		assertEquals(-5, plot.getChart().getAxisY().getRangePolicy().getRange().getMin(), 0);
		assertEquals(20, plot.getChart().getAxisY().getRangePolicy().getRange().getMax(), 0);
		plot.updateSetting(true, PlotDefaults.AUTO, null, null);
		// AUTO replaces the range policy with an unbounded one, dropping both bounds.
		assertTrue(plot.getChart().getAxisY().getRangePolicy() instanceof RangePolicyUnbounded);
	}

	@Test
	void theSpectrumOfASinePeaksAtItsFrequency() {
		PlotBase plot = new PlotBase(new ArrayList(), 100, new Chart2D());
		ITrace2D a = plot.addTrace(ACCEL, plot.getChart(), 100);
		plot.setFftPlot(true);
		plot.setTimeWindow(1.0);
		// DC is expected to start hidden. The sine's offset of 3 makes the 0 Hz bin large, and the
		// loop below checks that it never reaches the trace.
		assertFalse(plot.isDcVisible());
		// 10 Hz sine sampled at 256 Hz (x in ms) for 2 s.
		for (int i = 0; i <= 512; i++) {
			double t = i / 256.0;
			plot.addData(sample("Shimmer_A", t * 1000, 3 + Math.sin(2 * Math.PI * 10 * t)));
		}
		// fftResults uses the same key as latestValues; the median frequency must fall within 1 Hz
		// of the sine's 10 Hz.
		FftResult result = (FftResult) plot.fftResults.get("Shimmer_A Accel_X CAL m/s^2");
		assertEquals(10, result.getMedian(), 1.0);
		ITracePoint2D peak = null;
		for (Iterator<ITracePoint2D> i = a.iterator(); i.hasNext();) {
			ITracePoint2D point = i.next();
			// Once the plot is in FFT mode, the trace holds spectrum points whose x is a
			// frequency, and none may be at 0 Hz.
			assertTrue(point.getX() > 0, "the 0 Hz bin is hidden");
			if (peak == null || point.getY() > peak.getY()) {
				peak = point;
			}
		}
		assertEquals(10, peak.getX(), 1.0);
	}
}
