/*
 * Sets the IMU panel's three angles, then collects its chart panels from the Swing component tree
 * and checks which angle each chart's dataset holds.
 */
package com.elvazo.managers.plotPanelManager;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.CompassPlot;
import org.jfree.chart.plot.dial.DialPlot;
import org.junit.jupiter.api.Test;

/**
 * The IMU panel shows roll, pitch and yaw (degrees) on its two dials and its compass.
 */
class PanelImuTest {

	/**
	 * Walks the tree depth-first in component order and does not descend into a ChartPanel,
	 * although it is a Container. The test relies on this order to tell the two dials and the
	 * compass apart.
	 */
	private static void charts(Container root, List<ChartPanel> found) {
		for (Component child : root.getComponents()) {
			if (child instanceof ChartPanel) {
				found.add((ChartPanel) child);
			} else if (child instanceof Container) {
				charts((Container) child, found);
			}
		}
	}

	@Test
	void eachAngleGoesToItsDial() {
		PanelImu panel = new PanelImu();
		panel.setAngles(30, -45, 270);
		List<ChartPanel> charts = new ArrayList<ChartPanel>();
		charts(panel, charts);
		assertEquals(3, charts.size());
		DialPlot roll = (DialPlot) charts.get(0).getChart().getPlot();
		DialPlot pitch = (DialPlot) charts.get(1).getChart().getPlot();
		CompassPlot yaw = (CompassPlot) charts.get(2).getChart().getPlot();
		// setAngles(30, -45, 270) puts its second argument, -45, on the first dial and its first
		// argument, 30, on the second dial; the third, 270, goes to the compass.
		assertEquals(-45, roll.getDataset(0).getValue().doubleValue(), 0);
		assertEquals(30, pitch.getDataset(0).getValue().doubleValue(), 0);
		assertEquals(270, yaw.getDatasets()[0].getValue().doubleValue(), 0);
	}
}
