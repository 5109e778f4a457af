/*
 * Drives a live-data plot panel end to end. A CallbackHandler plays the host and sends one-sample
 * data sets as MSG_DATA messages, and the test polls the trace of one plot window's channel until
 * the down-sampled points arrive. The channel has to be added to the plot before data is sent,
 * because that is what creates the trace being filled.
 */
package com.elvazo.managers.plotPanelManager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.elvazo.driver.CallbackHandler;
import com.elvazo.driver.DataSet;
import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.driverUtilities.ConfigValue;
import com.elvazo.plot.ChannelGroup;
import com.elvazo.plot.PlotFrame;
import com.elvazo.plot.TraceEntry;
import com.elvazo.plot.ViewType;

import java.util.Arrays;
import java.util.concurrent.ConcurrentSkipListMap;

import org.junit.jupiter.api.Test;

/**
 * A plot panel passes its host's data sets on to its plot windows, which draw every n-th sample of
 * a device at down sampling ratio n.
 */
class PlotPanelTest {

	/**
	 * Wraps one calibrated channel in a one-entry group for the device and adds it to the named
	 * plot. The returned entry is where the plot keeps that channel's trace.
	 */
	static TraceEntry addChannel(PlotPanel panel, String plotName, String device, String channel) {
		ConfigValue config = new ConfigValue(channel, channel, "m/s^2", Arrays.asList(CalibrationMode.CAL));
		TraceEntry entry = new TraceEntry(device, config);
		ChannelGroup group = new ChannelGroup(device, device, 51.2);
		group.entries.add(entry);
		ConcurrentSkipListMap groups = new ConcurrentSkipListMap();
		groups.put(device, group);
		panel.addChannels(plotName, groups);
		return entry;
	}

	static DataSet sample(String device, String channel, long time, double value) {
		DataSet dataSet = new DataSet(device, device);
		dataSet.setTimestamp(time);
		dataSet.addSample(channel, "CAL", "m/s^2", value);
		return dataSet;
	}

	/**
	 * Polls up to 200 times at 20 ms, about 4 s, until the trace holds size points. It then waits
	 * 200 ms more, so any surplus points would also have arrived and fail the exact size check.
	 */
	static void waitForSize(TraceEntry entry, int size) throws InterruptedException {
		for (int i = 0; i < 200 && entry.trace.getSize() < size; i++) {
			Thread.sleep(20);
		}
		Thread.sleep(200);
	}

	@Test
	void hostDataReachesThePlotAtTheDownSamplingRatio() throws Exception {
		CallbackHandler device = new CallbackHandler();
		PlotPanel panel = new PlotPanel(ViewType.LIVE_DATA, device);
		String name = panel.createPlot("Plot ");
		// createPlot appends a number to the given prefix; the first plot of a new panel gets 1.
		assertEquals("Plot 1", name);
		PlotFrame plot = panel.getPlot(name);
		TraceEntry entry = addChannel(panel, name, "Shimmer_A", "Accel_X");
		assertNotNull(entry.trace);
		plot.setDownSampleRatio(4);
		// Forty samples 20 ms apart starting at 1020, valued 1 to 40, so a point's y value tells
		// which sample it came from.
		for (int i = 1; i <= 40; i++) {
			device.sendCallBackMsg(PlotPanel.MSG_DATA, sample("Shimmer_A", "Accel_X", 1000 + i * 20, i));
		}
		waitForSize(entry, 10);
		// Samples 4, 8, ... 40 are drawn.
		assertEquals(10, entry.trace.getSize());
		assertEquals(4, entry.trace.iterator().next().getY(), 0);
	}
}
