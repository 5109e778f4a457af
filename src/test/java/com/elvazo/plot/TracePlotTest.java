package com.elvazo.plot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import info.monitorenter.gui.chart.Chart2D;
import info.monitorenter.gui.chart.ITrace2D;
import info.monitorenter.gui.chart.ITracePoint2D;

import java.util.ArrayList;
import java.util.Iterator;

import org.junit.jupiter.api.Test;

/**
 * Down-sampling a trace's buffer thins the points it holds, keeping each change of an event
 * marker trace.
 */
class TracePlotTest {

	@Test
	void resamplingKeepsEveryNthPointAndTheMarkerChanges() {
		TracePlot plot = new TracePlot(new ArrayList(), 600, new Chart2D());
		ITrace2D signal = plot.addTrace(new String[] { "Shimmer_A", "Accel_X", "CAL" }, plot.getChart(), 600);
		ITrace2D marker = plot.addTrace(new String[] { "Shimmer_A", "Event_Marker", "CAL" }, plot.getChart(), 600);
		for (int i = 0; i < 600; i++) {
			signal.addPoint(i, i);
			// Marker 7 is set for five samples that all fall between the kept (every 6th) ones.
			marker.addPoint(i, i >= 301 && i <= 305 ? 7 : -1);
		}
		plot.resampleTraces(100 / 600.0, "Shimmer_A");
		assertEquals(100, signal.getMaxSize());
		assertEquals(100, signal.getSize());
		for (Iterator<ITracePoint2D> i = signal.iterator(); i.hasNext();) {
			ITracePoint2D point = i.next();
			assertEquals(0, point.getX() % 6, 0);
		}
		boolean markerKept = false;
		for (Iterator<ITracePoint2D> i = marker.iterator(); i.hasNext();) {
			ITracePoint2D point = i.next();
			markerKept |= point.getX() == 301 && point.getY() == 7;
		}
		assertTrue(markerKept, "the first sample of the marker is kept");
		assertEquals(100, marker.getMaxSize());
	}
}
